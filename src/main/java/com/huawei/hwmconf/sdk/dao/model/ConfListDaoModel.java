/*
 * Holds a list of ConfInfoDaoModel entries and converts it to and from the JSON forms the private
 * database uses. toJSONArray builds the array that is stored as the value of the "confInfoList"
 * config key. newInstance reads that array back from a TupResult query reply: it finds the key
 * among the returned config entries and parses the key's value with Gson. Any failure to find or
 * parse the list ends in a model whose list is null, not in an exception.
 */
package com.huawei.hwmconf.sdk.dao.model;

import com.google.gson.Gson;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.base.BaseModel;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ConfListDaoModel extends BaseModel {
    private static final String TAG = ConfListDaoModel.class.getSimpleName();
    private List<ConfInfoDaoModel> confInfoDaoModels;

    public List<ConfInfoDaoModel> getConfInfoDaoModels() {
        return confInfoDaoModels;
    }

    public void setConfInfoDaoModels(List<ConfInfoDaoModel> confInfoDaoModels) {
        this.confInfoDaoModels = confInfoDaoModels;
    }

    /**
     * Reads nothing unless _retlen is present and nonzero; a missing _retlen makes getInt throw,
     * and the catch handles it. The user list wins over the system list. For example, if
     * _userconfiglist is empty and _sysconfiglist has entries, the system list is parsed.
     */
    public static ConfListDaoModel newInstance(TupResult tupResult) {
        try {
            if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().getInt("_retlen") != 0) {
                if (tupResult != null && tupResult.getParam() != null && !tupResult.getParam().isNull("_userconfiglist")
                        && tupResult.getParam().getJSONArray("_userconfiglist") != null
                        && tupResult.getParam().getJSONArray("_userconfiglist").length() > 0) {
                    return newInstance(tupResult.getParam().getJSONArray("_userconfiglist"));
                }
                if (tupResult != null && tupResult.getParam() != null && !tupResult.getParam().isNull("_sysconfiglist")
                        && tupResult.getParam().getJSONArray("_sysconfiglist") != null
                        && tupResult.getParam().getJSONArray("_sysconfiglist").length() > 0) {
                    return newInstance(tupResult.getParam().getJSONArray("_sysconfiglist"));
                }
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "ConfListDaoModel newInstance " + e.toString());
        }
        // Reached when both lists are absent or empty, or after a JSONException. Callers get a
        // model with a null list, never null itself.
        return new ConfListDaoModel();
    }

    /**
     * Returns at the first entry whose strkey is "confInfoList" and whose strvalue is non-null, so
     * later duplicates are ignored. That strvalue is itself a JSON array string, and each of its
     * elements becomes one ConfInfoDaoModel.
     */
    public static ConfListDaoModel newInstance(JSONArray jonArray) throws JSONException {
        ConfListDaoModel confListDaoModel = new ConfListDaoModel();
        if (jonArray != null && jonArray.length() > 0) {
            for (int i = 0; i < jonArray.length(); i++) {
                JSONObject jsonObject = jonArray.getJSONObject(i);
                if (jsonObject != null && jsonObject.has("strkey") && !jsonObject.isNull("strkey")
                        && jsonObject.has("strvalue") && !jsonObject.isNull("strvalue")) {
                    String strKey = jsonObject.getString("strkey");
                    String strValue = jsonObject.getString("strvalue");
                    if (strKey.equals("confInfoList")) {
                        JSONArray confListArray = NBSJSONArrayInstrumentation.init(strValue);
                        // An empty stored array leaves the list null, so callers must handle null
                        // as well as an empty list.
                        if (confListArray.length() > 0) {
                            List<ConfInfoDaoModel> confInfoDaoModels = new ArrayList<>();
                            for (int j = 0; j < confListArray.length(); j++) {

                                Gson gson = new Gson();
                                String json = String.valueOf(confListArray.getJSONObject(j));

                                // gson was just created, so the instanceof test holds and parsing
                                // runs through NBSGsonInstrumentation.fromJson.
                                ConfInfoDaoModel confInfoDaoModel = (ConfInfoDaoModel)(!(gson instanceof Gson) ? gson.fromJson(json, ConfInfoDaoModel.class) : NBSGsonInstrumentation.fromJson((Gson) gson,json, ConfInfoDaoModel.class));
                                confInfoDaoModels.add(confInfoDaoModel);
                            }
                            confListDaoModel.setConfInfoDaoModels(confInfoDaoModels);
                        }
                        if (confListDaoModel.getConfInfoDaoModels() != null) {
                            HCLog.i(TAG, " confListDaoModel size: " + confListDaoModel.getConfInfoDaoModels().size());
                        }
                        return confListDaoModel;
                    }
                }
            }
        }
        // A null or empty input, or one with no matching entry, yields a model with a null list.
        return confListDaoModel;
    }

    @Override
    public String toString() {
        return "ConfListDaoModel{" +
                "confInfoDaoModels=" + confInfoDaoModels +
                '}';
    }

    /**
     * Writes only confName and confId, so other ConfInfoDaoModel fields are lost after a save and
     * read-back. An entry that throws JSONException is logged and skipped, and the rest keep their
     * order. For example, two entries give [{"confName":…,"confId":…},{…}].
     */
    public JSONArray toJSONArray() {
        JSONArray jsonArray = new JSONArray();
        if (confInfoDaoModels != null) {
            for (int i = 0; i < confInfoDaoModels.size(); i++) {
                try {
                    jsonArray.put(new JSONObject().put("confName", confInfoDaoModels.get(i).getConfName())
                            .put("confId", confInfoDaoModels.get(i).getConfId()));
                } catch (JSONException e) {
                    HCLog.e(TAG, " toJSONArray err " + e.toString());
                }
            }
        }
        return jsonArray;
    }
}
