/*
 * Decodes a bar or QR code from a picture file or a bitmap, with ZXing or with the ZBar decoder
 * fed grey levels, and reports the outcome through AnalyzeCallback. It also switches the torch
 * through the shared CameraManager.
 */
package com.branoro.brcode.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.decode.ZBarDecoder;
import com.branoro.brcode.result.AnalyzeCallback;

import java.util.Collections;

/**
 * Decoding codes in pictures, and the scanner's torch.
 */
public final class CodeUtils {
    /** Pictures are scaled down to about this many pixels on their longer side before decoding. */
    private static final int MAX_SIDE = 1024;

    private CodeUtils() {
    }

    public static void analyzeBitmap(String path, AnalyzeCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size and loads no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For example, 4000x3000 gives 4000/1024 = 3, which BitmapFactory rounds down to the power
        // of two 2, so decoding is at 2000x1500. Sides up to 2047 pixels keep a sample size of 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        // A null path skips decoding, and a file that cannot be decoded also yields null; both end
        // in onAnalyzeFailed.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
        analyzeBitmap(bitmap, callback);
    }

    public static void analyzeBitmap(Bitmap bitmap, AnalyzeCallback callback) {
        Result result = bitmap == null ? null : scanQRImageZXing(bitmap);
        if (result == null) {
            callback.onAnalyzeFailed();
        } else {
            callback.onAnalyzeSuccess(bitmap, result);
        }
    }

    /** The code in the picture by ZXing, or null. */
    public static Result scanQRImageZXing(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // All pixels are held at once, e.g. about 4 MB of ints for a 1024x1024 bitmap.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // TRY_HARDER makes the reader search more thoroughly at the cost of speed, trying each
            // format it supports.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** The code in the picture by the ZBar decoder (fed grey levels), or null. */
    public static Result scanQRImageZbar(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] grey = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luma weights 0.299, 0.587 and 0.114 are scaled by 1000, e.g. pure red gives
            // 255*299/1000 = 76. Values above 127 become negative as signed bytes but keep their
            // bit pattern.
            grey[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        String text = new ZBarDecoder().decodeRaw(grey, width, height);
        // The result carries only the text; its raw bytes, points and format are null.
        return text == null ? null : new Result(text, null, null, null);
    }

    /** Turns the scanner's torch on or off. */
    public static void isLightEnable(Context context, boolean isEnable) {
        // Does nothing when CameraManager.init has not run yet.
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.setTorch(isEnable);
        }
    }
}
