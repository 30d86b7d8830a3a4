package com.huawei.hwmclink.jsbridge.api;

import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.media.util.PhotoUtil;
import com.huawei.hwmcommonui.media.util.UmUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Pictures on the device: size of a picture, a smaller copy of it.
 */
public class ImageApi implements IBridgeImpl {
    public static String RegisterName = "image";
    private static final int DEFAULT_SIZE = 1280;

    /**
     * width and height of the picture at args.path.
     */
    public static void getImageInfo(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(args.optString("path"), options);
        if (options.outWidth <= 0) {
            callback.applyFail("not a picture");
            return;
        }
        try {
            callback.applySuccess(new JSONObject().put("width", options.outWidth).put("height", options.outHeight));
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * A copy of args.path with its longer side at most args.size (1280) pixels; answers its path.
     */
    public static void compressImage(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        String path = args.optString("path");
        if (!new File(path).isFile()) {
            callback.applyFail("file not exist");
            return;
        }
        String dest = new File(controller.getCurActivity().getCacheDir(),
                "compress_" + System.currentTimeMillis() + (UmUtil.isSavePng(path) ? ".png" : ".jpg")).getPath();
        if (PhotoUtil.zoomPicture(path, dest, UmUtil.isSavePng(path), args.optInt("size", DEFAULT_SIZE))) {
            callback.applySuccess(dest);
        } else {
            callback.applyFail("compress failed");
        }
    }
}
