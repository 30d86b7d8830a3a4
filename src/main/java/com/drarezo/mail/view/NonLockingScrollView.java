package com.drarezo.mail.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scroll view of the message screen; it scrolls together with the collapsing app bar.
 */
public class NonLockingScrollView extends NestedScrollView {
    public NonLockingScrollView(Context context) {
        super(context);
    }

    public NonLockingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonLockingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
