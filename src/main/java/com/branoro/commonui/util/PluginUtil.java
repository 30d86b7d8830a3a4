package com.branoro.commonui.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.branoro.commonui.CommonApplication;
import com.drarezo.util.BuildConfigHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hands what a scanned code carried to the web module it opens: the code's values (extras) and
 * the raw code (scan extras). The module's page reads them through IPlugin once and they are
 * cleared.
 */
public class PluginUtil {
    private static PluginUtil instance;
    private JSONObject extras;
    private String scanExtras;

    private PluginUtil() {
    }

    public static synchronized PluginUtil getInstance(Context context) {
        if (instance == null) instance = new PluginUtil();
        return instance;
    }

    /** Keeps the values of a scanned code for the module it opens. */
    public void createExtra(Map<String, String> values) {
        extras = values == null ? null : new JSONObject(values);
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public String getScanExtras() {
        return scanExtras;
    }

    public void setScanExtras(String scanExtras) {
        this.scanExtras = scanExtras;
    }

    /** The sign-in page of a scanned code, told who is signed in here when it is on the app's own server. */
    public String getScanLoginUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (!Uri.parse(BuildConfigHelper.api()).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) return url;
        CommonApplication app = CommonApplication.getAppContext();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (app != null && !TextUtils.isEmpty(app.getLastUid())) builder.appendQueryParameter("uid", app.getLastUid());
        if (app != null && !TextUtils.isEmpty(app.getAccessToken())) builder.appendQueryParameter("accessToken", app.getAccessToken());
        return builder.build().toString();
    }
}
