package com.branoro.news.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** The search field of the news search, with its icon drawn inside. */
public class DrawableEditText extends AppCompatEditText {
    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
