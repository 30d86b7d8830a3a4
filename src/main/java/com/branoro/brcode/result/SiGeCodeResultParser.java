/*
 * Recognises SiGe codes from the scanned text alone and returns a SiGeCodeParsedResult typed
 * SIGE_JSON or SIGE_URL, or null when the text does not match. The checks run in a fixed order,
 * and the first branch whose marker appears decides the outcome.
 */
package com.branoro.brcode.result;

import android.text.TextUtils;

import com.google.zxing.Result;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 四格业务二维码：
 * 含 "type" 与 "code" 字段的 JSON，
 * 或包含 getVistCustInfoByLogId 的链接，
 * 或包含 qrInfoApi/service.json 且 type=express 的链接
 */
@NBSInstrumented
public class SiGeCodeResultParser extends ResultParser {

    @Override
    public ParsedResult parse(Result result) {
        String text = result.getText();
        // Quoted type and code keys only make the text a candidate; it must also parse as JSON
        // with both values non-empty, otherwise null is returned and the URL checks below are not
        // tried.
        if (text.contains("\"type\"") && text.contains("\"code\"")) {
            //type code title subtitle font编码
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(text);
                if (!TextUtils.isEmpty(json.optString("type")) && !TextUtils.isEmpty(json.optString("code"))) {
                    return new SiGeCodeParsedResult(text, ParsedResultType.SIGE_JSON);
                }
            } catch (Exception e) {
            }

            return null;
        } else if (text.contains("getVistCustInfoByLogId")) {
            return new SiGeCodeParsedResult(text, ParsedResultType.SIGE_URL);
        }
        else if (text.contains("qrInfoApi/service.json")) {

            // A service.json link counts only when type=express appears somewhere in the text; a
            // link with any other type returns null.
            if (text.contains("type=express")) {
                return new SiGeCodeParsedResult(text, ParsedResultType.SIGE_URL);
            }
            return null;
        } else {
            return null;
        }
    }
}
