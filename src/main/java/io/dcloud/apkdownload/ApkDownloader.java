/*
 * Downloads an APK whose address and notification texts arrive together as a JSON string. The
 * download waits until the network type check passes, and a connectivity receiver resumes it
 * later. startDownload either saves the JSON under the "wait_apk_data" bundle key or, on a
 * background thread, streams the file into StorageUtils.FILE_ROOT, naming it by the hash of its
 * URL. Once a complete file exists, notifyDownloadFinished skips it if an equal or newer version
 * is installed; otherwise it broadcasts the path or posts a notification that starts
 * DownloadService. The shared pendingUrl field marks the JSON being downloaded, so a repeat call
 * for it is ignored.
 */
package io.dcloud.apkdownload;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.dcloud.RInformation;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.NetworkTypeUtil;
import io.dcloud.common.util.NotificationUtil;
import io.dcloud.streamdownload.DownloadService;
import io.dcloud.streamdownload.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ApkDownloader {
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static ApkDownloader instance;
    private Context context;
    private BroadcastReceiver connectivityReceiver;
    /**
     * The JSON string currently downloading, or null. It is set on the worker thread and reset to
     * null on each return and catch path after that, so the same request can run again later.
     */
    private String pendingUrl;

    /**
     * Only the first context passed in is kept; later ones are ignored, and its receiver stays
     * registered until unregisterReceiver is called.
     */
    public static ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    private ApkDownloader(Context context) {
        this.context = context;
        // Resumes a deferred download. When connectivity changes to an available Wi-Fi network, it
        // reads the JSON stored under "wait_apk_data" and passes it to startDownload, which
        // applies its own network check again.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) ApkDownloader.this.context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()
                            && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        String apkData = PlatformUtil.getBundleData("pdr", "wait_apk_data");
                        if (!TextUtils.isEmpty(apkData)) {
                            startDownload(apkData);
                        }
                    }
                }
            }

        };
        pendingUrl = null;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens once per instance, so connectivity events arrive as soon as the
        // singleton exists.
        this.context.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Failures, such as a receiver that is no longer registered, are printed and swallowed.
     */
    public void unregisterReceiver() {
        if (connectivityReceiver != null) {
            try {
                context.unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument is a JSON string with "url", "message", "notify" and "title" fields, not a
     * plain URL. It is also the value saved for a later retry.
     */
    public void startDownload(final String url) {
        int networkType = NetworkTypeUtil.getNetworkType(context);
        // any network type other than 3 defers the download
        if (networkType != 3) {
            PlatformUtil.setBundleData("pdr", "wait_apk_data", url.toString());
            return;
        }
        // Skips a second call while the same JSON is downloading. pendingUrl is only set once the
        // worker thread starts running.
        if (pendingUrl != null && pendingUrl.equals(url)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                HttpURLConnection conn = null;
                OutputStream output = null;
                InputStream input = null;
                try {
                    pendingUrl = url;
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(url);
                    String newUrl = jsonObject.optString("url");
                    String downloadMsg = jsonObject.optString("message");
                    String showMsg = jsonObject.optString("notify");
                    String showTitle = jsonObject.optString("title");
                    // The local name depends only on the download URL. For example, a URL whose
                    // hashCode is 12345 is stored as FILE_ROOT + "/12345.apk", so a repeat
                    // download finds the earlier copy.
                    String filePath = "/" + newUrl.hashCode() + ".apk";
                    URL rUrl = new URL(newUrl);
                    URLConnection urlConnection = rUrl.openConnection();
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(urlConnection);
                    int totalBytes = conn.getContentLength();
                    // getContentLength returns -1 when the server sends no length. Without a size
                    // the partial-file check below cannot work, so the request is saved for retry
                    // instead.
                    if (totalBytes < 1) {
                        PlatformUtil.setBundleData("pdr", "wait_apk_data", url.toString());
                        pendingUrl = null;
                        return;
                    }
                    String filePathAndName = StorageUtils.FILE_ROOT + filePath;
                    File file = new File(filePathAndName);
                    input = conn.getInputStream();
                    // A shorter file is treated as an incomplete earlier attempt and removed. A
                    // file of equal length counts as complete and goes straight to notification. A
                    // longer file matches neither case and is overwritten, because
                    // FileOutputStream truncates it.
                    if (file.exists() && file.length() < totalBytes) {
                        file.delete();
                    } else if (file.exists() && file.length() == totalBytes) {
                        notifyDownloadFinished(file.getPath(), downloadMsg, showMsg, showTitle);
                        pendingUrl = null;
                        return;
                    }
                    file.createNewFile();
                    output = new FileOutputStream(file);

                    byte[] buffer = new byte[4096];
                    int s;
                    while ((s = input.read(buffer)) != -1) {
                        output.write(buffer, 0, s);
                    }
                    // Flushed before notifying so that the package check reads the whole archive.
                    output.flush();
                    notifyDownloadFinished(file.getPath(), downloadMsg, showMsg, showTitle);
                    pendingUrl = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    PlatformUtil.setBundleData("pdr", "wait_apk_data", url.toString());
                    pendingUrl = null;
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                        if (null != conn) {
                            conn.disconnect();
                        }
                        if (null != input) {
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * Does nothing when this APK's version is already installed. While the stream app runs, it
     * broadcasts "apk_download_end" with the path and message, but only if the message is not
     * empty. Otherwise it saves the path and message under "install_apk" and posts a notification
     * whose tap starts DownloadService with the action "install_apk".
     */
    private void notifyDownloadFinished(String path, String msg, String showMsg, String showTitle) {
        if (isApkUpToDate(this.context, path)) {
            return;
        }
        if (BaseInfo.isStreamAppRuning) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Intent intent = new Intent("apk_download_end");
            intent.putExtra("apkPath", path);
            intent.putExtra("msg", msg);
            this.context.sendBroadcast(intent);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("apkPath", path);
                jsonObject.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PlatformUtil.setBundleData("pdr", "install_apk", NBSJSONObjectInstrumentation.toString(jsonObject));
            Intent intent = new Intent(this.context, DownloadService.class);
            intent.setAction("install_apk");
            intent.putExtra("apkPath", path);
            intent.putExtra("msg", msg);
            VdsAgent.onPendingIntentGetServiceBefore(this.context, 0, intent, 0);
            PendingIntent pendingIntent = PendingIntent.getService(this.context, 0, intent, 0);
            VdsAgent.onPendingIntentGetServiceAfter(this.context, 0, intent, 0, pendingIntent);
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.context.getResources(), RInformation.DRAWABLE_ICON);
            // The notification is keyed by the path's hash. An empty title falls back to a fixed
            // title, and empty notify text falls back to the message.
            NotificationUtil.createCustomNotification(this.context, "", iconBitmap,
                    TextUtils.isEmpty(showTitle) ? "流应用" : showTitle, TextUtils.isEmpty(showMsg) ? msg : showMsg,
                    path.hashCode(), pendingIntent);
        }

    }

    /**
     * Returns true only when the archive can be parsed and the installed package of the same name
     * has a versionCode at least as high. getPackageInfo throws when the package is not installed,
     * which leads to the catch and returns false, so a package that is not yet installed is never
     * treated as up to date.
     */
    private boolean isApkUpToDate(Context context, String apkFilePath) {
        File file = new File(apkFilePath);
        if (!file.exists()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String apkPackageName = packageInfo.packageName;
                int apkVersionCode = packageInfo.versionCode;
                PackageInfo installedInfo = manager.getPackageInfo(apkPackageName, 0);
                if (installedInfo != null && installedInfo.versionCode >= apkVersionCode) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
