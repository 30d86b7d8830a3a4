package com.branoro.brcode.result;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Told the outcome of decoding a camera frame or a picture.
 */
public interface AnalyzeCallback {
    void onAnalyzeSuccess(Bitmap mBitmap, Result result);

    void onAnalyzeFailed();
}
