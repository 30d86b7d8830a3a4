/*
 * Fetches or decodes images and hands them either to a social share action or to a contact
 * chooser, caching each image in the app's external cache directory under a name built from the
 * hash code of its URL or base64 payload. Each public share method does its I/O on a new
 * background thread and posts the share action back to the UI thread through the activity, so
 * callers return at once and get no result or error back. Later calls with the same input reuse
 * the cached file, and bitmaps read back from files are decoded at half size through the shared
 * options helper.
 */
package com.branoro.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.drarezo.contacts.choose.ChooseActivity;
import com.branoro.ConnectApplication;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

@NBSInstrumented
public class MCShareDownloadBean {


    /**
     * Lazily created singleton, held in a public static field.
     */
    public static MCShareDownloadBean instance;

    /**
     * Creates the instance under the class lock, so concurrent first calls all get the same
     * object.
     */
    public static MCShareDownloadBean getInstance() {
        synchronized (MCShareDownloadBean.class) {
            if (instance == null) {
                instance = new MCShareDownloadBean();
            }
            return instance;
        }
    }

    public static final int TYPE_MEIXIN = 13800;
    public static final int TYPE_OTHER = 10010;


    /**
     * Downloads and decodes the image on the calling thread, so it blocks until the transfer ends.
     * It returns null when the URL is malformed, the connection fails, or the data is not a
     * decodable image.
     */
    public static Bitmap getBitMBitmap(String urlpath) {
        Bitmap map = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = NBSInstrumentation.openConnection(url.openConnection());
            conn.connect();
            InputStream in;
            in = conn.getInputStream();
            map = NBSBitmapFactoryInstrumentation.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 去掉 base64 图片前 22 个字符的 data URI 前缀（data:image/png;base64,），保存到缓存目录后分享
     */
    public void shareBase64Image(final Activity activity, final String base64Image, final SHARE_MEDIA media) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A string shorter than 22 characters throws StringIndexOutOfBoundsException here,
                // which the IOException catch below does not handle, so the thread ends without
                // sharing.
                String qrcodeString = base64Image.substring(22);
                // The same payload always gives the same hash code, so it maps to one cache file.
                // Hash codes may be negative, giving names such as "-12345.png".
                final String qrcodeName = qrcodeString.hashCode() + ".png";
                final File qrcodeFile = new File(ConnectApplication.getAppContext().getExternalCacheDir(), qrcodeName);
                byte[] qrcodeString_1;
                InputStream qrCodeInputStream;
                FileOutputStream fileOutputStream = null;
                try {
                    // Decoding and writing happen only when no cache file exists. An existing file
                    // is shared as it is, without checking its contents.
                    if (!qrcodeFile.exists()) {
                        qrcodeFile.createNewFile();// 创建文件
                        qrcodeString_1 = Base64.decode(qrcodeString, Base64.DEFAULT);
                        qrCodeInputStream = new ByteArrayInputStream(qrcodeString_1);
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        fileOutputStream = new FileOutputStream(qrcodeFile);// 向文件写入数据
                        while ((len = qrCodeInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        showShareAction(activity, qrcodeFile, media);
                    } else {
                        showShareAction(activity, qrcodeFile, media);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. With no platform it opens the chooser with the file path.
     * Otherwise it decodes the file and posts the share to the UI thread through the activity.
     */
    private void showShareAction(Activity activity, File qrcodeFile, SHARE_MEDIA shareMedia) {
        if (shareMedia == null) {
            ChooseActivity.intent(activity)
                    .actionType(7)
                    .supportCustomerTitle(true)
                    .isSingle(true)
                    .qrCodePath(qrcodeFile.getAbsolutePath())
                    .start();
        } else {
            // Sample size 2 halves both dimensions, so an 800x800 image is shared as 400x400.
            Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(qrcodeFile.getAbsolutePath(), getBitmapOption(2));

            activity.runOnUiThread(() -> new ShareAction(activity).setPlatform(shareMedia).withMedia(new UMImage(activity, bmp)).share());
        }
    }

    /**
     * 分享转发二维码给美信好友
     */
    public void shareImageToMeixin(final Activity activity, final String imageUrl) {
        // 保存图片到本地
        new Thread(() -> {
            // 图片地址为空时不发送
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // Any network or file failure lands in the catch below, so the chooser is not opened
            // and the caller is not told.
            try {
                // The connection and its input stream are opened before the cache check, so a
                // request is made even when a cached file is reused.
                URL mURL = new URL(imageUrl);
                URLConnection mURLConnection = NBSInstrumentation.openConnection(mURL.openConnection());
                InputStream is = mURLConnection.getInputStream();
                mURLConnection.getContentLength();
                // Uses the same URL-hash naming as shareImage, so both methods resolve one URL to
                // the same cache file.
                String qrcodeName = imageUrl.hashCode() + ".png";
                final File qrcodeFile = new File(ConnectApplication.getAppContext().getExternalCacheDir(), qrcodeName);
                byte[] buffer = new byte[1024];
                int len;
                OutputStream output;
                if (!fileIsExists(qrcodeName)) {
                    output = new FileOutputStream(qrcodeFile.getAbsolutePath());
                    while ((len = is.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.close();
                    is.close();
                    // The chooser is started from this background thread, not posted to the UI
                    // thread.
                    ChooseActivity.intent(activity)
                            .actionType(7)
                            .supportCustomerTitle(true)
                            .isSingle(true)
                            .qrCodePath(qrcodeFile.getAbsolutePath())
                            .start();
                } else {
                    ChooseActivity.intent(activity)
                            .actionType(7)
                            .supportCustomerTitle(true)
                            .isSingle(true)
                            .qrCodePath(qrcodeFile.getAbsolutePath())
                            .start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Shares the image at imageUrl on shareMedia. It uses the cached copy if one exists; otherwise
     * it downloads the image with GET, saves it, and shares the decoded bitmap. A null imageUrl
     * throws at hashCode and is swallowed by the catch.
     */
    public void shareImage(final Activity activity, String imageUrl, final SHARE_MEDIA shareMedia) {

        new Thread(() -> {
            HttpURLConnection conn;
            InputStream inputStream = null;
            ByteArrayOutputStream outStream = null;
            try {
                String fileUrl = imageUrl.hashCode() + ".png";
                final File fIleExists = new File(ConnectApplication.getAppContext().getExternalCacheDir(), fileUrl);
                // A cached file is shared at once and the download below is skipped.
                if (fIleExists.exists()) {
                    fileIsExists(fileUrl);
                    // A cached image is shared at half size, while a freshly downloaded one is
                    // shared at full size.
                    final Bitmap cachedBm = NBSBitmapFactoryInstrumentation.decodeFile(fIleExists.getAbsolutePath(), MCShareDownloadBean.this.getBitmapOption(2));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ShareAction(activity).setPlatform(shareMedia).withMedia(new UMImage(activity, cachedBm)).share();
                        }
                    });
                    return;
                }
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(imageUrl).openConnection());
                conn.setRequestMethod("GET");
                // Only a 2000 ms read timeout is set. Connecting uses the connection's default
                // timeout.
                conn.setReadTimeout(2000);
                conn.connect();
                // Any status other than 200, such as 404, ends the thread without sharing or
                // reporting.
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();

                    int len;
                    outStream = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024 * 8];
                    // The whole body is collected in memory in 8 KB chunks before decoding.
                    while ((len = inputStream.read(buf)) != -1) {
                        outStream.write(buf, 0, len);
                    }
                    byte[] byt = outStream.toByteArray();
                    // If the bytes are not an image, bm is null. saveBitmap then throws
                    // NullPointerException, and the outer catch ends the thread before any share.
                    final Bitmap bm = NBSBitmapFactoryInstrumentation.decodeByteArray(byt, 0, byt.length);
                    // The cache file keeps its .png name but holds JPEG data written by
                    // saveBitmap. BitmapFactory detects the format from the content, so the cached
                    // read still works.
                    saveBitmap(bm, imageUrl, fIleExists);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ShareAction(activity).setPlatform(shareMedia).withMedia(new UMImage(activity, bm)).share();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The two streams are closed in separate try blocks, so a failure closing one
                // still lets the other close.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Returns true only when the path exists. A bare name resolves against the process working
     * directory, and any exception counts as not existing.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * With inSampleSize 2, each 2x2 block becomes one pixel, so a 1000x600 image decodes as
     * 500x300. System.gc only requests a collection, which the VM may skip.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Writes bm as JPEG at quality 100, replacing any previous content. It returns the absolute
     * path, or null when creating or writing the file throws IOException.
     */
    public static String saveBitmap(Bitmap bm, String picName, File file) {
        try {
            if (!file.exists()) {
                // Creates the cache directory first if needed, since createNewFile fails when the
                // parent is missing.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
