package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shaded band behind the call pages' bottom controls: a vertical gradient between two
 * colours taken from the avatar.
 */
public class ConfBottomBackgroundView extends View {
    public ConfBottomBackgroundView(Context context) {
        this(context, null);
    }

    public ConfBottomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bottomColor at the bottom fading to topColor at the top.
     */
    public void setGradient(int bottomColor, int topColor, Context context) {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{bottomColor, topColor}));
    }
}
