package com.branoro.widget.watermark;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/** Lays a watermark over a view (as its foreground), and hands it out for saved pictures. */
public final class WaterContainer {
    private WaterContainer() {
    }

    /** Covers the view with the text as watermark; no text, no watermark. */
    public static void wrap(View view, String text) {
        if (view == null) return;
        view.setForeground(TextUtils.isEmpty(text) ? null : new WaterMarkDrawable(text));
    }

    /** The watermark laid over the view; null when it has none. */
    public static Drawable getWaterDrawable(View view) {
        Drawable foreground = view == null ? null : view.getForeground();
        return foreground instanceof WaterMarkDrawable ? foreground : null;
    }
}
