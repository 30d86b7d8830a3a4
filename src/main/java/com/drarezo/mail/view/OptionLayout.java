/*
 * Vertical, centered, clickable layout holding one title TextView that switches between an on text
 * and an off text. The constructor reads the title texts, size and color from XML attributes and
 * starts in the on state. setCheck swaps both the text and the title's enabled state, so a color
 * state list keyed on enabled can color the two states differently.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.drarezo.mail.R;

@Deprecated
public class OptionLayout extends LinearLayoutCompat {

    private TextView mTitle;
    private CharSequence textOn;
    private CharSequence textOff;

    public OptionLayout(Context context) {
        this(context, null);
    }

    public OptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OptionLayout, defStyleAttr, 0);
        array.getDrawable(R.styleable.OptionLayout_option_icon);
        textOn = array.getString(R.styleable.OptionLayout_option_text_on);
        textOff = array.getString(R.styleable.OptionLayout_option_text_off);
        array.getDimension(R.styleable.OptionLayout_option_icon_size, 45);
        array.getDimension(R.styleable.OptionLayout_option_space, 6);
        // The fallback 14 is raw pixels, since the title size is set with COMPLEX_UNIT_PX.
        float textSize = array.getDimension(R.styleable.OptionLayout_option_title_text_size, 14);
        ColorStateList textColors = array.getColorStateList(R.styleable.OptionLayout_option_title_text_color);
        // A color state list wins when present; otherwise a plain color is used, white by default.
        int textColor = Color.WHITE;
        if (textColors == null) {
            textColor = array.getColor(R.styleable.OptionLayout_option_title_text_color, Color.WHITE);
        }
        array.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        mTitle = new TextView(context);
        mTitle.setText(textOn);
        // The title is not clickable, so touches reach the clickable layout itself.
        mTitle.setClickable(false);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textColors != null) {
            mTitle.setTextColor(textColors);
        } else {
            mTitle.setTextColor(textColor);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTitle, lp);
    }

    /**
     * For example, setCheck(false) shows textOff, and the title is disabled, so any disabled color
     * in its state list applies.
     */
    public void setCheck(boolean check) {
        mTitle.setEnabled(check);
        mTitle.setText(check ? textOn : textOff);
    }

    /**
     * Shows the new on text right away, whatever the last setCheck value was.
     */
    public void setTextOn(CharSequence textOn) {
        this.textOn = textOn;
        mTitle.setText(textOn);
    }

    public CharSequence getTextOn() {
        return textOn;
    }

    public CharSequence getTextOff() {
        return textOff;
    }
}
