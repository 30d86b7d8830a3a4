/*
 * Stores a resting colour and an optional pressed/selected colour, and rebuilds the background
 * from both after either setter runs. The background is a plain colour until a selected colour
 * exists, then a state list.
 */
package com.drarezo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** A button with a background colour of its own for the pressed and selected states. */
public class McButton extends AppCompatButton {

    private int backgroundColor = android.graphics.Color.TRANSPARENT;
    /**
     * Null until setSelectedBackgroundColor runs.
     */
    private Integer selectedBackgroundColor;

    public McButton(Context context) {
        super(context);
    }

    public McButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyBackground();
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
        applyBackground();
    }

    private void applyBackground() {
        if (selectedBackgroundColor == null) {
            // Goes to the superclass directly, because the override above would call back into
            // this method.
            super.setBackgroundColor(backgroundColor);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(selectedBackgroundColor));
        states.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedBackgroundColor));
        // The empty state set matches any state, so it must go last: the drawable uses the first
        // entry that matches.
        states.addState(new int[0], new ColorDrawable(backgroundColor));
        setBackground(states);
    }
}
