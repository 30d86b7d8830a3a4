/*
 * Picks one representative color from a bitmap with the support Palette library and reports it
 * through the callback. A non-null bitmap always ends in onSuccess, and a null bitmap ends in
 * onFailed.
 */
package com.huawei.hwmcommonui.utils.colorpick;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.huawei.hwmfoundation.callback.HwmCallback;

public class ColorPicker {
    public static final int ERROR_ARG_NULL = 1;

    public static void pickThemeColor(Bitmap bitmap, final HwmCallback<Integer> callback) {
        if (bitmap != null) {
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    // The color stays 0 when the palette is null or has no swatches, so the
                    // callback still gets onSuccess with 0 rather than a failure.
                    int color = 0;
                    if (palette != null) {
                        // Swatches are tried in a fixed order and the first one present wins:
                        // light muted, light vibrant, dark muted, dark vibrant, muted, dominant,
                        // vibrant.
                        if (palette.getLightMutedSwatch() != null) {
                            color = palette.getLightMutedSwatch().getRgb();
                        } else if (palette.getLightVibrantSwatch() != null) {
                            color = palette.getLightVibrantSwatch().getRgb();
                        } else if (palette.getDarkMutedSwatch() != null) {
                            color = palette.getDarkMutedSwatch().getRgb();
                        } else if (palette.getDarkVibrantSwatch() != null) {
                            color = palette.getDarkVibrantSwatch().getRgb();
                        } else if (palette.getMutedSwatch() != null) {
                            color = palette.getMutedSwatch().getRgb();
                        } else if (palette.getDominantSwatch() != null) {
                            color = palette.getDominantSwatch().getRgb();
                        } else if (palette.getVibrantSwatch() != null) {
                            color = palette.getVibrantSwatch().getRgb();
                        }
                        callback.onSuccess(color);
                    } else {
                        callback.onSuccess(color);
                    }
                }
            });
        } else {
            // A null bitmap fails at once with ERROR_ARG_NULL, before any palette work starts.
            callback.onFailed(ERROR_ARG_NULL, "传入的参数错误:bitmap 为null");
        }
    }
}
