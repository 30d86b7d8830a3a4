/*
 * Builds in code a horizontal row of a weighted single-line field and a hidden cancel label, and
 * starts with input off. setInputEnable switches the field between taking typing and passing its
 * taps to the row's own click listener. The cancel label is driven only by showCancelButton and
 * setOnCancelListener.
 */
package com.drarezo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The app's search box: a single-line field and, when shown, a cancel button beside it. With
 * input off the field takes no typing and the whole box acts as a button (e.g. opening the search
 * screen).
 */
public class McSearchView extends LinearLayout {
    private final EditText editText;
    private final AppCompatTextView cancelButton;

    public McSearchView(Context context) {
        this(context, null);
    }

    public McSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new AppCompatEditText(context);
        editText.setSingleLine();
        editText.setHint(android.R.string.search_go);
        // Width 0 with weight 1 lets the field take all the room the cancel label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelButton = new AppCompatTextView(context);
        cancelButton.setText(android.R.string.cancel);
        // 12 dp in pixels, truncated; at density 2.0 this is 24.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        cancelButton.setPadding(padding, padding, padding, padding);
        cancelButton.setVisibility(GONE);
        addView(cancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Input starts off, so a new box behaves as a button until its owner turns input on.
        setInputEnable(false);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputEnable(boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setCursorVisible(enable);
        editText.setClickable(enable);
        editText.setLongClickable(enable);
        // Forwards taps on the field to performClick, so the row's click listener fires. Turning
        // input on removes this forwarding.
        if (!enable) editText.setOnClickListener(v -> performClick());
        else editText.setOnClickListener(null);
    }

    public void showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
