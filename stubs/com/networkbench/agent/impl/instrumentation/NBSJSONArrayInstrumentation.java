/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException { return new JSONArray(json); }
    public static String toString(JSONArray array) { return array.toString(); }
}
