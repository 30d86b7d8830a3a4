/*
 * Reads a picture's size, decodes it at a power-of-two sample size, scales it down to the exact
 * requested longer side and writes it out.
 */
package com.huawei.hwmcommonui.media.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Scales pictures down for sending and for thumbnails.
 */
public class PhotoUtil {
    private static final int QUALITY = 90;

    private PhotoUtil() {
    }

    /**
     * Writes srcPath to destPath with its longer side at most reqSize pixels (PNG or JPEG).
     *
     * @return whether the picture was read and written
     */
    public static boolean zoomPicture(String srcPath, String destPath, boolean savePng, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapUtil.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Picks the largest power of two that keeps the longer side at least reqSize. Example: a
        // 4000 px side with reqSize 1000 gives sample 4 (4000 / 8 = 500 is too small), so the
        // picture decodes at 1000 px.
        while (longer / (sample * 2) >= reqSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapUtil.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Scales down to exactly reqSize; a picture already within reqSize is written at its
        // decoded size and never enlarged.
        if (side > reqSize) {
            float scale = reqSize / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap, which must not be recycled in that
            // case.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(destPath)) {
            // QUALITY matters only for JPEG; PNG compression ignores it.
            return bitmap.compress(savePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
