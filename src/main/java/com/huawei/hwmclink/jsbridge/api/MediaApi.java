/*
 * Opens native media features for the page: camera capture, the image picker, saving an image to
 * the gallery, reading an image's rotation degree, and picking a dominant color. Camera and picker
 * are configured from the JSON arguments and then started on the UI thread. sendSuccessCallback
 * serializes their MediaModel results with Gson and packs them into {'medias': [...]}. pickColor
 * decodes its file on a worker thread from Foundation, while saveImageToGallery and
 * readPictureDegree work from the 'path' argument directly.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.cloudlink.permission.R;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.media.Camera;
import com.huawei.hwmcommonui.media.DICMHelper;
import com.huawei.hwmcommonui.media.ImagePicker;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.MediaModel;
import com.huawei.hwmcommonui.media.util.MediaUtil;
import com.huawei.hwmcommonui.utils.colorpick.ColorPicker;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片处理类
 */
@NBSInstrumented
public class MediaApi implements IBridgeImpl {

    /**
     * Used as the log tag of the camera and picker callbacks.
     */
    public static String RegisterName = "media";

    public static void takeCamera(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        // Mode 1 selects recording only and 2 selects both capture and recording; 0, a missing
        // value or any other number keeps capture only.
        int cameraMode = data.optInt("mode");

        MediaConstant.CameraMode mode = MediaConstant.CameraMode.ONLY_CAPTURE;
        if (cameraMode == 1) {
            mode = MediaConstant.CameraMode.ONLY_RECORDER;
        } else if (cameraMode == 2) {
            mode = MediaConstant.CameraMode.BOTH;
        }
        Activity activity = webViewController.getCurActivity();
        // The Camera is built here on the calling thread, because build() is evaluated when the
        // method reference is created; only takeCamera itself is posted to the UI thread.
        activity.runOnUiThread(new Camera.Builder(activity).setMode(mode)
                .setTipText(activity.getResources().getString(R.string.hwmconf_take_pic_or_video))
                .setTipDuration(3000)
                .setCompleteListener(new HwmCallback<MediaModel>() {
                    @Override
                    public void onSuccess(MediaModel result) {
                        HCLog.i(RegisterName, "take camera  result ");
                        // A single capture is wrapped in a list so the page gets the same 'medias'
                        // array shape as from the picker.
                        List<MediaModel> mediaModelList = new ArrayList<>();
                        mediaModelList.add(result);
                        sendSuccessCallback(mediaModelList, callback);
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                        HCLog.i(RegisterName, "take camera fail");
                        callback.applyFail(description);
                    }
                })
                .build()::takeCamera);
    }

    public static void pickerImage(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        // maxLimit is clamped to at most 9, and 0 or a missing value becomes 1; for example, 12
        // gives 9 and 4 stays 4.
        int maxLimit = data.optInt("maxLimit");
        if (maxLimit == 0) {
            maxLimit = 1;
        }
        if (maxLimit > 9) {
            maxLimit = 9;
        }
        int actionType = data.optInt("actionType");
        int filterType = data.optInt("filterType");
        Activity activity = webViewController.getCurActivity();
        // filterType 0, also when missing, lets the picker include videos; actionType 1 labels the
        // confirm button as complete, and anything else labels it as send. As with the camera, the
        // picker is built now and only start runs on the UI thread.
        activity.runOnUiThread(new ImagePicker.Builder(activity).setContainVideo(filterType == 0)
                .setMaxLimit(maxLimit)
                .setRightBtnText(
                        activity.getResources().getString(actionType == 1 ? R.string.hwmconf_complete :
                                R.string.hwmconf_send))
                .setCompleteListener(new HwmCallback<List<MediaModel>>() {
                    @Override
                    public void onSuccess(List<MediaModel> result) {
                        HCLog.i(RegisterName, "picker image  result size:" + result.size());
                        sendSuccessCallback(result, callback);
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                        HCLog.i(RegisterName, "take camera fail");
                        callback.applyFail(description);
                    }
                })
                .build()::start);
    }

    /**
     * Fails with 'args error' on a missing or empty path; otherwise the DICMHelper outcome is
     * forwarded, and its Integer result is not passed to the page.
     */
    public static void saveImageToGallery(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        String path = data.optString("path");
        if (TextUtils.isEmpty(path)) {
            callback.applyFail("args error");
        } else {
            DICMHelper dicmHelper = new DICMHelper(webViewController.getCurActivity());
            dicmHelper.saveImageToGallery(path, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    callback.applySuccess();
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    callback.applyFail(description);
                }
            });
        }
    }

    /**
     * Runs on the calling thread and answers {'path': path, 'degree': n} with the degree from
     * MediaUtil; read errors and JSON errors map to fixed failure texts.
     */
    public static void readPictureDegree(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        String path = data.optString("path");
        if (TextUtils.isEmpty(path)) {
            callback.applyFail("args error");
        } else {
            try {
                int degree = MediaUtil.readPictureDegree(path);
                JSONObject result = new JSONObject();
                result.put("path", path);
                result.put("degree", degree);
                callback.applySuccess(result);
            } catch (IOException e) {
                callback.applyFail("io exception");
            } catch (JSONException e) {
                callback.applyFail("result json exception");
            }
        }
    }

    /**
     * Gson turns the MediaModel list into JSON array text, which NBSJSONArrayInstrumentation.init
     * receives before the result is stored under 'medias'. A JSONException on the way is reported
     * as 'result json exception'.
     */
    private static void sendSuccessCallback(List<MediaModel> listResult, Callback callback) {
        try {
            JSONObject result = new JSONObject();
            Gson gson = new GsonBuilder().create();
            result.put("medias", NBSJSONArrayInstrumentation.init(gson.toJson(listResult)));
            callback.applySuccess(result);
        } catch (JSONException e) {
            callback.applyFail("result json exception");
        }
    }

    //取图片里的主色,以十六进制返回
    public static void pickColor(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        String url = data.optString("path");
        // Decoding and color picking are moved off the calling thread onto the thread handle from
        // Foundation.
        Foundation.getThreadHandle().start(() -> {
            String filePath = url.trim();
            filePath = filePath.replace("file://", "");
            try {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
                ColorPicker.pickThemeColor(bitmap, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        Map<String, String> map = new HashMap<>();
                        // The color int is sent as lowercase hex without '#' or padding; for
                        // example, 0xFF3366CC becomes 'ff3366cc' and 0x00FF00 becomes 'ff00'.
                        map.put("color", "" + Integer.toHexString(result));
                        callback.applySuccess(map);
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                        callback.applyFail("desc");
                    }
                });
            } catch (Exception e) {
                // Any exception from decoding or from starting the color pick ends here and is
                // reported with its text.
                callback.applyFail(e.toString());
            }
        });
    }
}
