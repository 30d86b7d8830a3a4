/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient.Builder builderInit() { return new OkHttpClient.Builder(); }
    public static Call newCall(OkHttpClient client, Request request) { return client.newCall(request); }
    public static Response.Builder newBuilder(Response response) { return response.newBuilder(); }
}
