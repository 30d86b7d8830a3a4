package com.branoro.widget.guideview;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.View;

/** Shows first-use guides. */
public final class GuideUiHelper {
    private GuideUiHelper() {
    }

    /**
     * A guide on the view with the tip layout under it, moved by the offsets (dp); fitPosition
     * 16 puts the tip at the view's start, 32 at its end, 48 at its centre; the hole has rounded
     * corners of cornerRadius dp.
     */
    public static View showGuideView(View view, @LayoutRes int layout, Activity activity, int xOffset, int yOffset,
                                     int fitPosition, int cornerRadius, GuideBuilder.OnVisibilityChangedListener listener) {
        return new GuideBuilder()
                .setTargetView(view)
                .setTipLayout(layout)
                .setOffset(xOffset, yOffset)
                .setFitPosition(fitPosition)
                .setHighTargetCorner(cornerRadius)
                .setOnVisibilityChangedListener(listener)
                .show(activity);
    }
}
