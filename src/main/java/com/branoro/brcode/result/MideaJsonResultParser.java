package com.branoro.brcode.result;

import com.google.zxing.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON codes with an "action": a service-account code (its text names ServiceNumber) or an app
 * action such as scan_login or open_h5.
 */
class MideaJsonResultParser extends ResultParser {
    @Override
    public ParsedResult parse(Result result) {
        String text = result.getText().trim();
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            if (!new JSONObject(text).has("action")) {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        return new TextParsedResult(text, text.contains("ServiceNumber") ? ParsedResultType.MXP : ParsedResultType.MIDEA_JSON);
    }
}
