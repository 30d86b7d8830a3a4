/*
 * Fetches a pending-task count for one module over HTTP and hands it to a caller callback.
 * getTaskCount looks up the module's task-count URL, makes it absolute, and queues a GET on a
 * lazily built shared OkHttpClient whose network interceptor appends the current access token. The
 * response JSON is parsed with Gson into TaskCountResult and its count passed on; errors are
 * logged and shown as toasts.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.rest.result.TaskCountResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class TaskCountBean {
    /**
     * Shared by all calls once built; initClient must run before it is used.
     */
    private static OkHttpClient okHttpClient;
    private static void initClient(Context context){
        // Builds the client only on the first call, so the interceptor is attached once.
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Without a token the request goes out unchanged; otherwise accessToken is
                    // added as a query parameter to each network request.
                    if (!TextUtils.isEmpty(MucSdk.accessToken())) {
                        HttpUrl url = request.url().newBuilder()
                                .addQueryParameter("accessToken", MucSdk.accessToken())
                                .build();
                        request = request.newBuilder().url(url).build();
                    }
                    return  chain.proceed(request);
                }
            });
           okHttpClient = builder.build();
        }
    }

    public static void getTaskCount(final Context context, String identifier, final CallBack callBack){
        String url = null;
        try {
            // If the module row or its URL is missing, the resulting exception lands in the outer
            // catch and the callback is never called.
            url = ModuleDao.getInstance(context).queryForIdentifier(identifier).getTaskCountUrl();
            // Relative paths get the API base prepended: "/task/count" becomes api() +
            // "/task/count"; anything starting with http is kept as is.
            if(!url.startsWith("http")){
                url = BuildConfigHelper.Companion.api() + url;
            }
            initClient(context);
            final Request request = new Request.Builder()
                    .url(url)
                    .build();

            // Asynchronous; both callbacks run on an OkHttp worker thread, not the caller's
            // thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MLog.e(e);
                    ToastUtils.showShort(context, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Reads the body once; a parse failure or a null parsed result lands in
                        // the catch below.
                        String json = response.body().string();
                        Gson gson = new Gson();
                        TaskCountResult taskCountResult = gson.fromJson(json, TaskCountResult.class);
                        Gson gson1 = new Gson();
                        String logResponse = gson1.toJson(taskCountResult);
                        MLog.i(logResponse);
                        // No data object means no callback, so callers must not rely on count
                        // being called.
                        if (taskCountResult.getData() != null) {
                            if (callBack != null) {
                                callBack.count(taskCountResult.getData().getCount());
                            }
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                        ToastUtils.showShort(context, e.getMessage());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public  interface CallBack{
        void count(String count);
    }
}
