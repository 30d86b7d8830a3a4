package com.branoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid as tall as all its rows, for grids placed inside a scrolling page. */
public class MideaGridView extends GridView {

    public MideaGridView(Context context) {
        super(context);
    }

    public MideaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
