/* Stand-in for the mobile-operations (MOP) client SDK (com.drarezo.mop: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mop.api;

import android.content.Context;
import android.os.Build;

import com.drarezo.log.MLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports to the mobile-operations server which employee is signed in on which device: a
 * "login" when the user signs in, a "logout" when the user leaves. Reports go out in the
 * background; a failed one is logged.
 */
public final class MopSdk {
    private static final MopSdk INSTANCE = new MopSdk();
    private final OkHttpClient client = new OkHttpClient();
    private String api;
    private String appKey;
    private MopFetcher fetcher;
    private String lastEmpId;

    private MopSdk() {
    }

    public static void init(Context context, String mopApi, String appKey) {
        INSTANCE.api = mopApi == null || mopApi.endsWith("/") ? mopApi : mopApi + "/";
        INSTANCE.appKey = appKey;
    }

    public static MopSdk getInstance() {
        return INSTANCE;
    }

    public void setup(MopFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void onLogin() {
        if (fetcher == null) return;
        lastEmpId = fetcher.fetchEmpId();
        report("v5/device/login", lastEmpId, fetcher.fetchDeviceId());
    }

    public void onLogout() {
        if (fetcher == null || lastEmpId == null) return;
        report("v5/device/logout", lastEmpId, fetcher.fetchDeviceId());
        lastEmpId = null;
    }

    private void report(String path, String empId, String deviceId) {
        if (api == null) return;
        FormBody.Builder body = new FormBody.Builder()
                .add("appKey", appKey == null ? "" : appKey)
                .add("empId", empId == null ? "" : empId)
                .add("deviceId", deviceId == null ? "" : deviceId)
                .add("platform", "android")
                .add("model", Build.MODEL == null ? "" : Build.MODEL);
        client.newCall(new Request.Builder().url(api + path).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.e(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
