/*
 * Parses a native response or notification string into a JSONObject. newInstance also copies the
 * top-level result, rsp, sno, notify, description and param values into typed fields.
 * getCallbackKey combines rsp and sno through CallBackId. The public constructor keeps the JSON
 * but leaves those fields at 0 or null. The setters change only the fields, never the JSON text
 * that toString prints.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TupResult extends JSONObject {

    private static final String TAG = "com.huawei.cloudlink.tup.model.TupResult";

    private int result;
    private int rsp;
    private int sno;
    private int notify;
    private String description;
    private JSONObject param;

    public String getCallbackKey() {
        return CallBackId.buildId(rsp, sno);
    }

    public TupResult(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    public static TupResult newInstance(String jsonString) {
        try {
            // The string is parsed a second time into json, which is only read to fill the fields.
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonString);
            TupResult msgModel = new TupResult(jsonString);
            // A missing key leaves its field at 0, or at null for the object fields. A value that
            // cannot be read as an int raises JSONException, which ends up in the catch below.
            if (json.has("result")) {
                msgModel.result = json.getInt("result");
            }
            if (json.has("rsp")) {
                msgModel.rsp = json.getInt("rsp");
            }
            if (json.has("sno")) {
                msgModel.sno = json.getInt("sno");
            }
            if (json.has("notify")) {
                msgModel.notify = json.getInt("notify");
            }
            if (json.has("description")) {
                msgModel.description = json.getString("description");
            }
            // A missing param or a JSON null param leaves the field null, so callers must check
            // getParam before using it.
            if (json.has("param") && !json.isNull("param")) {
                msgModel.param = json.getJSONObject("param");
            }
            return msgModel;
        } catch (JSONException e) {
            HCLog.e(TAG, "TupResult newInstane exception : " + e.toString());
            // The checked JSONException becomes an unchecked IllegalArgumentException that carries
            // the raw input text. Callers do not need to declare it, but malformed input still
            // stops them unless they catch it.
            throw new IllegalArgumentException("tup ret is not json: " + jsonString);
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRsp() {
        return rsp;
    }

    public void setRsp(int rsp) {
        this.rsp = rsp;
    }

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    @Override
    public String toString() {
        // Returns JSONObject's compact text. Unlike TupParam, it does not rewrite \/ escapes.
        return super.toString();
    }
}
