/*
 * Draws a pull-to-refresh spinner for a SmartRefreshLayout list, usable as either header or
 * footer, by showing a MaterialProgressDrawable inside an image view. As the user pulls, onPulling
 * grows the spinner's arc with the pull fraction. Once the pull reaches full height, it sets the
 * refreshing flag and starts the spin. onFinish stops the spin and clears the flag. That flag is
 * the only state the two calls share, and it keeps later pull events from redrawing the arc while
 * the spinner runs.
 */
package com.drarezo.mail.activity.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.drarezo.drawable.MaterialProgressDrawable;
import com.drarezo.mail.R;
import com.drarezo.util.SizeUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MailListHeader extends AppCompatImageView implements RefreshHeader, RefreshFooter {
    private static final int MAX_ALPHA = 255;
    private MaterialProgressDrawable mProgressDrawable;
    private int padding;
    private boolean refreshing = false;

    public MailListHeader(Context context) {
        super(context);
        mProgressDrawable = new MaterialProgressDrawable(getContext(), this);
        mProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.C8_06));
        mProgressDrawable.setAlpha(MAX_ALPHA);
        mProgressDrawable.updateSizes(-1);

        setImageDrawable(mProgressDrawable);
        // The 10dp padding above and below gives the spinner room inside the header height.
        padding = SizeUtils.dp2px(getContext(), 10f);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public void onReleased(RefreshLayout layout, int headerHeight, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    //非支持
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int headerHeight, int extendHeight) {
        // While the spinner runs, pull changes are ignored until onFinish clears the flag.
        if (refreshing) {
            return;
        }
        // The fraction is capped at 1. For example, percent 0.4 draws an arc from 0 to 0.4 at a
        // fixed rotation of 0.75, while 1.3 becomes 1 and falls through to start the spin.
        float min = Math.min(percent, 1f);

        if (min < 1f) {
            mProgressDrawable.setStartEndTrim(0f, min);
            mProgressDrawable.setProgressRotation(0.75f);
            return;
        }

        //达到顶部释放
        refreshing = true;
        mProgressDrawable.start();
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void setPrimaryColors(int... colors) {
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style makes the refresh layout move this view along with the content instead
        // of scaling it.
        return SpinnerStyle.Translate;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgressDrawable.stop();
        // Clearing the flag after stopping lets the next pull draw the growing arc again.
        refreshing = false;
        return 0;
    }
}
