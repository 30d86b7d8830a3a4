/*
 * A header row for SoftDownListView whose visible height is held in its container's layout params.
 * It starts at 0, so the header begins collapsed. Content is bottom-aligned, so as the height
 * grows the bottom of the layout comes into view first. setState only makes the progress bar
 * visible when the state changes.
 */
package com.huawei.hwmchat.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmmobileconfui.R;

/**
 * 列表刷新辅助类
 *
 */
public class SoftDownListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private int mState = STATE_NORMAL;
    private ProgressBar mProgressBar;

    public SoftDownListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public SoftDownListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.conf_chat_softdownlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);
        mProgressBar = (ProgressBar) findViewById(R.id.softdown_listview_header_progressbar);
    }

    /**
     * 设置状态并显示进度条
     *
     * @param state 状态码
     */
    public void setState(int state) {
        // Only a change of state does anything, and any change makes the progress bar visible;
        // this method never hides it.
        if (state == mState) {
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mProgressBar, View.VISIBLE);
        mState = state;
    }

    /**
     * 获取此时可见的高度
     *
     * @return 高度
     */
    public int getVisibleHeight() {
        // Reads the layout-param height rather than the measured height, so it reflects the last
        // setVisibleHeight at once.
        return mContainer.getLayoutParams().height;
    }

    /**
     * 设置最终可见的高度
     *
     * @param height 高度
     */
    public void setVisibleHeight(int height) {
        // Negative heights become 0, the collapsed value that SoftDownListView tests for.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }
}
