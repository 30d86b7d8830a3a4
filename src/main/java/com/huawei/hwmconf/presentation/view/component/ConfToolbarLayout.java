/*
 * Lays out toolbar buttons in one centred row and gives each added child an equal share of the
 * width.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom bar of the meeting screen: its buttons side by side, sharing the width evenly.
 */
public class ConfToolbarLayout extends LinearLayout {
    public ConfToolbarLayout(Context context) {
        this(context, null);
    }

    public ConfToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Width 0 with weight 1 splits the width by weight alone; with five buttons, each gets a
        // fifth whatever its content size.
        params.width = 0;
        params.weight = 1;
        child.setLayoutParams(params);
    }
}
