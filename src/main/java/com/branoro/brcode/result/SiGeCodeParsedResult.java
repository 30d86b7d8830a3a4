/*
 * Holds the raw text of a SiGe code along with its parsed type, shows it with a fixed label and
 * the type, and exposes it as a JSON object.
 */
package com.branoro.brcode.result;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SiGeCodeParsedResult extends ParsedResult {

    private String result;

    public SiGeCodeParsedResult(String result, ParsedResultType type) {
        super(type);
        this.result = result;
    }

    @Override
    public String getDisplayResult() {
        return "四格(" + getType() + "):" + this.result;
    }

    /**
     * Returns the text parsed as JSON; if parsing fails, returns a new empty object with the whole
     * text stored under "result".
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(this.result);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                jsonObject.put("result", this.result);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject;
    }
}
