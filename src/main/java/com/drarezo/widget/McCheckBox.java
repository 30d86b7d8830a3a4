package com.drarezo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/** A check box whose click may be kept from toggling it (the owner then sets it). */
public class McCheckBox extends AppCompatCheckBox {

    private boolean toggleOnClick = true;

    public McCheckBox(Context context) {
        super(context);
    }

    public McCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableToggleOnClick(boolean enable) {
        toggleOnClick = enable;
    }

    /** Sets the check state; without {@code animate} the box jumps to its new look at once. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) jumpDrawablesToCurrentState();
    }

    @Override
    public void toggle() {
        if (toggleOnClick) super.toggle();
    }
}
