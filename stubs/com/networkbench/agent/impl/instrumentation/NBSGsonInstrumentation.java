/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.Reader;
import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
    public static <T> T fromJson(Gson gson, String json, Class<T> type) { return gson.fromJson(json, type); }
    public static <T> T fromJson(Gson gson, String json, Type type) { return gson.fromJson(json, type); }
    public static <T> T fromJson(Gson gson, JsonElement json, Class<T> type) { return gson.fromJson(json, type); }
    public static <T> T fromJson(Gson gson, JsonElement json, Type type) { return gson.fromJson(json, type); }
    public static <T> T fromJson(Gson gson, Reader json, Class<T> type) { return gson.fromJson(json, type); }
    public static <T> T fromJson(Gson gson, Reader json, Type type) { return gson.fromJson(json, type); }
    public static String toJson(Gson gson, Object src) { return gson.toJson(src); }
}
