package com.huawei.hwmchat.util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emotion picture standing in a message text for its tag, centered on the text line.
 */
public class EmotionImageSpan extends ImageSpan {
    public EmotionImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
