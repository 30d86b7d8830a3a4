package com.drarezo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the main screen's tabs: pages change only through the bottom bar (no swiping), at
 * once, without scrolling through the pages between.
 */
public class McViewPager extends ViewPager {

    public McViewPager(Context context) {
        super(context);
    }

    public McViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
