/*
 * Exposes file-system operations to the hybrid page under the name "file", passing each disk
 * action to the shared FileUtil file operator. Parameters come from the JSON payload. Methods that
 * use getString or getBoolean fail through the callback with the JSONException text when a key is
 * missing or of the wrong type. Results go back as small maps holding one named entry. The two
 * path queries also check the returned string, while openFile and rename read their inputs
 * leniently with optString.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.file.FileInfo;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件能力接口
 */
public class FileApi implements IBridgeImpl {
    private static final String TAG = "FileApi";

    public static String RegisterName = "file";

    //判断文件是否存在
    public static void isExist(GalaxyHybridViewController mWebController,
                               WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String path = data.getString("path");
            // The existence check comes back as true or false inside a success reply; a missing
            // path key is the only failure this method reports.
            boolean isExist = FileUtil.getfileOpt().isExist(path);
            Map<String, Object> reply = new HashMap<>();
            reply.put("isExist", isExist);
            callbackContext.applySuccess(reply);
        } catch (JSONException e) {
            callbackContext.applyFail(e.toString());
        }
    }

    //获取文件信息
    public static void getFileinfo(GalaxyHybridViewController mWebController,
                                   WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String filePath = data.getString("filePath");
            FileInfo fileInfo = FileUtil.getfileOpt().getFileinfo(filePath);
            Map<String, Object> reply = new HashMap<>();
            // The FileInfo object goes into the reply map as it is; turning it into JSON is left
            // to the Callback.
            reply.put("fileInfo", fileInfo);
            callbackContext.applySuccess(reply);
        } catch (JSONException e) {
            callbackContext.applyFail(e.toString());
        }
    }

    //写入文件
    public static void writeFile(GalaxyHybridViewController mWebController,
                                 WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String filePath = data.getString("filePath");
            String fileData = data.getString("data");
            // encoding and isAppend are both required. Omitting either, or sending an isAppend
            // that org.json cannot read as a boolean, fails before anything is written.
            String encoding = data.getString("encoding");
            boolean isAppend = data.getBoolean("isAppend");
            // Only JSONException is caught here, so applyFail is sent only for bad parameters.
            // Success is sent once writeFile returns normally.
            FileUtil.getfileOpt().writeFile(filePath, fileData, encoding, isAppend);
            callbackContext.applySuccess();
        } catch (JSONException e) {
            callbackContext.applyFail(e.toString());
        }
    }

    //复制文件
    public static void copyFile(GalaxyHybridViewController mWebController,
                                WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String srcPath = data.getString("srcPath");
            String destPath = data.getString("destPath");
            FileUtil.getfileOpt().copyFile(srcPath, destPath);
            callbackContext.applySuccess();
        } catch (JSONException e) {
            // copyFile is the one method in this class that also logs the parameter error before
            // failing.
            HCLog.e(TAG, "[copyFile]: " + e.toString());
            callbackContext.applyFail(e.toString());
        }
    }

    //创建文件夹
    public static void mkDir(GalaxyHybridViewController mWebController,
                             WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String dirPath = data.getString("dirPath");
            // recursive must be present as a boolean; it is passed straight to mkDir.
            boolean recursive = data.getBoolean("recursive");
            FileUtil.getfileOpt().mkDir(dirPath, recursive);
            callbackContext.applySuccess();
        } catch (JSONException e) {
            callbackContext.applyFail(e.toString());
        }
    }

    //获取文件列表
    public static void listDir(GalaxyHybridViewController mWebController,
                               WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String dirPath = data.getString("dirPath");
            // The File array is put into the reply unchanged.
            File[] files = FileUtil.getfileOpt().listDir(dirPath);
            Map<String, Object> reply = new HashMap<>();
            reply.put("files", files);
            callbackContext.applySuccess(reply);
        } catch (JSONException e) {
            callbackContext.applyFail(e.toString());
        }
    }

    //删除文件
    public static void rmFile(GalaxyHybridViewController mWebController,
                              WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String filePath = data.getString("filePath");
            FileUtil.getfileOpt().rmFile(filePath);
            callbackContext.applySuccess();
        } catch (JSONException e) {
            callbackContext.applyFail(e.toString());
        }
    }

    //删除文件夹
    public static void rmDir(GalaxyHybridViewController mWebController,
                             WebView jsWebView, JSONObject data, Callback callbackContext) {
        try {
            String dirPath = data.getString("dirPath");
            boolean recursive = data.getBoolean("recursive");
            FileUtil.getfileOpt().rmDir(dirPath, recursive);
            callbackContext.applySuccess();
        } catch (JSONException e) {
            callbackContext.applyFail(e.toString());
        }
    }

    public static void getAppExtPath(GalaxyHybridViewController mWebController,
                                     WebView jsWebView, JSONObject data, Callback callbackContext) {
        // The context comes from the WebView, not from the controller's activity.
        Context context = jsWebView.getContext();
        String result = FileUtil.getfileOpt().getExternalFilesDir(context);
        Map<String, Object> reply = new HashMap<>();
        reply.put("appExtPath", result);
        // TextUtils.isEmpty treats both null and "" as empty, so either result becomes a failure.
        // The reply map is sent only when a path was found.
        if (!TextUtils.isEmpty(result)) {
            callbackContext.applySuccess(reply);
        } else {
            callbackContext.applyFail("getAppExtPath error");
        }
    }

    public static void getAppDataPath(GalaxyHybridViewController mWebController,
                                      WebView jsWebView, JSONObject data, Callback callbackContext) {
        Context context = jsWebView.getContext();
        String result = FileUtil.getfileOpt().getFilesDirPath(context);
        Map<String, Object> reply = new HashMap<>();
        reply.put("appDataPath", result);
        if (!TextUtils.isEmpty(result)) {
            callbackContext.applySuccess(reply);
        } else {
            callbackContext.applyFail("getAppDataPath error");
        }
    }

    public static void openFile(GalaxyHybridViewController mWebController,
                                WebView jsWebView, JSONObject data, Callback callbackContext) {
        Context context = jsWebView.getContext();
        // optString gives an empty path when filePath is absent, and that path is passed to
        // FileUtil.openFile rather than failing early. The outcome reaches the page as openResult,
        // always through the success callback.
        String path = data.optString("filePath");
        boolean result = FileUtil.openFile(context, path);
        Map<String, Object> reply = new HashMap<>();
        reply.put("openResult", result);
        callbackContext.applySuccess(reply);
    }

    public static void rename(GalaxyHybridViewController mWebController,
                              WebView jsWebView, JSONObject data, Callback callbackContext) {
        // Paths are read leniently, so missing keys become empty strings.
        String oldPath = data.optString("oldPath");
        String newPath = data.optString("newPath");
        // Unlike the other methods, this try wraps the disk operation itself, so any exception
        // rename throws is reported through applyFail with its text.
        try {
            FileUtil.getfileOpt().rename(oldPath, newPath);
            callbackContext.applySuccess();
        } catch (Exception e) {
            callbackContext.applyFail(e.toString());
        }
    }
}
