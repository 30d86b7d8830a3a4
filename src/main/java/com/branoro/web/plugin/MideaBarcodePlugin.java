/*
 * Exposes scanning and QR utilities to web pages. scan asks for camera permission over AIDL and
 * opens a capture activity whose result comes back through onActivityResult; the other actions
 * build a QR image file, test or decode a base64 image, or hand scanned text to a handler. An
 * atomic flag is set once the capture activity starts and cleared in onActivityResult, and a scan
 * request made while it is set falls through and returns false. Generated images are written under
 * DCIM and returned by parseUri as their URI plus base64 content read by file2Base64.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.log.MLog;
import com.drarezo.util.FileProvider7;
import com.branoro.brcode.activity.CodeUtils;
import com.branoro.brcode.result.AnalyzeCallback;
import com.branoro.brcode.result.MideaScanCallback;
import com.branoro.commonui.CommonApplication;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.QRCodeUtil;
import com.branoro.web.IPlugin;
import com.branoro.web.WebAidlManger;
import com.branoro.web.cb.IPermissionCallback;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bar&QRcode plugin
 */
@NBSInstrumented
public class MideaBarcodePlugin extends CordovaPlugin {

    /**
     * Request code that identifies the capture activity's result.
     */
    private static final int FLAG_SCAN = 1;

    /**
     * Callback of the latest execute call; onActivityResult replies to it, so it must be set
     * before the capture activity starts.
     */
    CallbackContext mCallbackContext;
    /**
     * True from the moment the capture activity is launched until its result arrives, which blocks
     * a second scan screen.
     */
    public AtomicBoolean flag = new AtomicBoolean();

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        // Base context used only for the permission-failure toasts.
        final Context context = cordova.getActivity().getBaseContext();
        final int msgId = data.optInt(0);
        if (action.equals("scan") && !flag.get()) {
            final String[] _permissions = {Manifest.permission.CAMERA};
            try {
                WebAidlManger.getInterface().getIPermissions().request(_permissions, new IPermissionCallback.Stub() {

                    @Override
                    public void onResult(boolean result) throws RemoteException {
                        // The permission answer arrives in this callback, possibly after execute
                        // has already returned true.
                        if (result) {
                            Intent intent = new Intent().setClassName(cordova.getActivity(), "com.branoro.brcode.activity.CaptureActivity");
                            intent.putExtra("from", "1");
                            // Sound and vibration default to on; only an array of exactly two
                            // values overrides them, so [0,1] turns sound off and keeps vibration.
                            int voice = 1;
                            int vibrator = 1;//默认是开启声音和震动的
                            try {
                                if (data.length() == 2) {//有2个参数的时候，去设置振动和声音
                                    voice = data.optInt(0);
                                    vibrator = data.optInt(1);
                                }
                            } catch (Exception e) {
                                vibrator = 1;
                            }
                            intent.putExtra("voice", voice);
                            intent.putExtra("vibrator", vibrator);
                            cordova.startActivityForResult(MideaBarcodePlugin.this, intent, FLAG_SCAN);
                            // Set only after launch, so a denied permission leaves scanning
                            // available for the next call.
                            flag.set(true);//有权限的时候，说明扫描页面打开了，阻止再次操作
                        } else {
                            Toast toast = Toast.makeText(context, R.string.permission_camera_failed, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    }

                });
            } catch (RemoteException e) {
                // If the permission service call itself fails, the same toast as for a denial is
                // shown.
                e.printStackTrace();
                Toast toast = Toast.makeText(context, R.string.permission_camera_failed, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
            return true;
        } else if (action.equals("getScanExtra")) {
            try {

                IPlugin plugin = WebAidlManger.getInterface().getIPlugin();
                // Returns the stored scan extras and then clears them, so the same extras are not
                // returned twice.
                callbackContext.success(plugin.getScanExtras());

                plugin.setScanExtras(null);
            } catch (NullPointerException ignored) {

            } catch (RemoteException e) {
                MLog.e(e);
            }
            return true;
        } else if ("buildQRcodeImage".equals(action)) {

            try {
                String content = "";
                // hasLogo stays true only if reading the first argument fails; when it parses,
                // optBoolean gives false for a missing applogo key.
                boolean hasLogo = true;
                String logoStr = null;

                try {
                    JSONObject json = data.getJSONObject(0);
                    content = json.optString("content");
                    // optString gives an empty string for a missing logo, which selects the
                    // applogo branch or the plain branch below.
                    logoStr = json.optString("logo");
                    hasLogo = json.optBoolean("applogo");
                } catch (Exception e) {
                    hasLogo = true;
                    e.printStackTrace();
                }

                // Each call gets a new timestamped file path, so earlier images are not
                // overwritten.
                String dir = getQrCodePath();

                if (!TextUtils.isEmpty(logoStr)) {

                    // A logo starting with http is downloaded through Glide, and get() blocks
                    // until the file is ready; any other non-empty logo is treated as base64 image
                    // data.
                    if (logoStr.startsWith("http")) {
                        File mFile = Glide.with(cordova.getActivity())
                                .load(logoStr)
                                .downloadOnly(100, 100)
                                .get();
                        // Every branch renders a 480 by 480 image into dir; the branches differ
                        // only in the logo bitmap.
                        boolean success = QRCodeUtil.createQRImage(
                                content,
                                480,
                                480,
                                BitmapUtil.loadBitmap(new FileInputStream(mFile)),
                                dir);
                        if (success) {
                            // The file is exposed through a content URI, and parseUri adds its
                            // base64 bytes to the reply.
                            Uri uri = FileProvider7.getUriForFile(cordova.getActivity(), new File(dir));
                            callbackContext.success(parseUri(uri.toString()));
                        } else {
                            callbackContext.error("生成失败");
                        }
                    } else {
                        boolean success = QRCodeUtil.createQRImage(
                                content,
                                480,
                                480,
                                base64ToBitmap(logoStr),
                                dir);
                        if (success) {
                            Uri uri = FileProvider7.getUriForFile(cordova.getActivity(), new File(dir));
                            callbackContext.success(parseUri(uri.toString()));
                        } else {
                            callbackContext.error("生成失败");
                        }
                    }

                } else if (hasLogo) {

                    boolean success = QRCodeUtil.createQRImage(
                            content,
                            480,
                            480,
                            NBSBitmapFactoryInstrumentation.decodeResource(cordova.getActivity().getResources(), com.branoro.connect.R.drawable.ic_launcher),
                            dir);
                    if (success) {
                        Uri uri = FileProvider7.getUriForFile(cordova.getActivity(), new File(dir));
                        callbackContext.success(parseUri(uri.toString()));
                    } else {
                        callbackContext.error("生成失败");
                    }
                } else {
                    boolean success = QRCodeUtil.createQRImage(
                            content,
                            480,
                            480,
                            null,
                            dir);
                    if (success) {
                        Uri uri = FileProvider7.getUriForFile(cordova.getActivity(), new File(dir));
                        callbackContext.success(parseUri(uri.toString()));
                    } else {
                        callbackContext.error("生成失败");
                    }
                }


            } catch (Exception e) {
                // Download, decode and write failures all end in the same error message.
                MLog.e(e);
                callbackContext.error("生成失败");
            }

            return true;
        } else if (TextUtils.equals(action, "containsQRCodeInImage")) {
            // Decodes the base64 image and asks CodeUtils whether a code can be found, replying 1
            // when one is found and 0 otherwise, both as success.
            String base64Image = data.optString(0);
            byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
            CodeUtils.analyzeBitmap(bitmap, new AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, Result result) {
                    callbackContext.success(1);
                }

                @Override
                public void onAnalyzeFailed() {
                    callbackContext.success(0);
                }
            });
            return true;
        } else if (TextUtils.equals(action, "recognizeQRCodeImage")) {
            // Same decoding as above, but the reply is the decoded text, or an empty string when
            // nothing is found.
            String base64Image = data.optString(0);
            byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
            CodeUtils.analyzeBitmap(bitmap, new AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, Result result) {
                    callbackContext.success(result.getText());
                }

                @Override
                public void onAnalyzeFailed() {
                    callbackContext.success("");
                }
            });
            return true;
        } else if (TextUtils.equals(action, "handleQrScanResult")) {
            String result = data.optString(0);
            // Hands the text to the scan-result handler with the current activity; no callback
            // reply is sent and execute returns false.
            new MideaScanCallback(cordova.getActivity()).onAnalyzeText(result);
        }
        return false;
    }

    /**
     * Builds DCIM/qrcode/mc<millis>.png and creates the folder first; if DCIM does not exist, the
     * path's /sdcard/ segment is swapped for /sdcard-ext/.
     */
    private String getQrCodePath() {
        String path;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dir.exists()) {
            path = dir.getPath() + File.separator + "qrcode";
        } else {
            path = dir.getPath().replace("/sdcard/", "/sdcard-ext/") + File.separator + "qrcode";
        }
        new File(path).mkdirs();
        return path + File.separator + "mc" + System.currentTimeMillis() + ".png";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful scan yields {text, format}; a cancel or any other request code sends
        // the failure string as an error.
        if (requestCode == FLAG_SCAN && resultCode == Activity.RESULT_OK) {
            String scanResult = intent.getStringExtra("SCAN_RESULT");
            String resultType = intent.getStringExtra("SCAN_RESULT_TYPE");
            JSONObject object;
            try {
                object = new JSONObject();
                object.put("text", scanResult);
                object.put("format", resultType);
                if (mCallbackContext != null) {
                    mCallbackContext.success(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mCallbackContext != null) {
                mCallbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_barcode_fail));
            }

        }
        //扫描完成后，回调将开关设置为关闭状态，即有权限且没有打开扫描页面
        flag.set(false);
    }

    /**
     * Always returns an object holding uri; if reading or encoding fails it carries the error
     * message instead of base64.
     */
    public static JSONObject parseUri(String uri) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("uri", uri);
            obj.put("base64", file2Base64(CommonApplication.getAppContext(), uri));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                obj.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * A string that is not an existing file path is opened as a content URI, as with the
     * FileProvider URIs built above; that stream is read with one read call into a buffer sized by
     * available().
     */
    private static String file2Base64(Context context, String uri) throws IOException {
        byte[] buffer = null;
        File file = new File(uri);
        if (!file.exists()) {
            Uri u = Uri.parse(uri);
            InputStream inputStream = context.getContentResolver().openInputStream(u);
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
        } else {
            FileInputStream inputStream = new FileInputStream(file);
            buffer = new byte[(int) file.length()];
            inputStream.read(buffer);
            inputStream.close();
        }
        // NO_WRAP keeps the base64 text on one line.
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * Base64.DEFAULT decoding accepts line breaks in the input, and the bytes are then decoded
     * into a Bitmap.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
    }
}
