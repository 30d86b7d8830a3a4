/*
 * Builds a request message as a JSON object with the keys cmd, sno, description and param. Each
 * instance draws a new sno from Sno.buildSno, so two requests with the same cmd still get
 * different response keys from getRspKey.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TupParam extends JSONObject {

    private static final String TAG = "TupParam";

    private int sno;
    private int cmd;
    private String description;
    private JSONObject param;

    public static TupParam newInstance(int cmd, String description, JSONObject param) {
        return new TupParam(cmd, description, param);
    }

    public TupParam(int cmd, String description, JSONObject param) {
        this.cmd = cmd;
        this.sno = Sno.buildSno();
        this.description = description;
        this.param = param;
        // If a put fails, the error is only logged. The object keeps whatever keys were written
        // before the failure, and the constructor still finishes.
        try {
            this.put("cmd", cmd);
            this.put("sno", sno);
            this.put("description", description);
            this.put("param", param);
        } catch (JSONException e) {
            HCLog.e(TAG, "[TupParam]: " + e.toString());
        }
    }

    /**
     * 构建请求的rspKey
     */
    public String getRspKey() {
        return CallBackId.buildNativeCallbackId(cmd, sno);
    }

    @Override
    public String toString() {
        // Turns every \/ escape in the serialized text back into a plain slash, so a path written
        // as a\/b prints as a/b.
        return super.toString().replace("\\/", "/");
    }
}
