/*
 * A LinearLayoutManager that scales each vertical scroll by a settable ratio. When the scaled
 * scroll completes in full, it reports the caller's unscaled distance as consumed.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * @description: 自定义LayoutManager，重写其中的scrollVerticallyBy方法，用于控制滚动
 */
public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context) {
        super(context);
    }

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 拖动条的变化率
     */
    private double speedRatio;

    /**
     * speedRatio defaults to 0.0, so until it is set no vertical scroll moves the list.
     */
    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    /**
     * 此处重写的竖直方向滑动事件 scrollVerticallyBy ，自定义其中的dy值即可
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With dy 10 and ratio 0.5, 5 px is requested. If all 5 are scrolled, 10 is returned so
        // the full drag counts as consumed. If an edge stops it at 3, the 3 is returned as is.
        int ret = super.scrollVerticallyBy((int) (dy * speedRatio), recycler, state);
        if (ret == (int) (dy * speedRatio)) {
            ret = dy;
        }
        return ret;
    }
}
