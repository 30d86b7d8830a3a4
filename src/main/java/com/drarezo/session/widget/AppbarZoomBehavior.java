/*
 * Lets a vertical touch drag at the top of the content pull the bar's bottom edge below its
 * natural height, then animates it back when the drag stops. The natural height is captured at
 * first layout and all stretching is measured from it. setStretch is the one place that moves the
 * bottom and notifies the listener.
 */
package com.drarezo.session.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app bar of the group settings stretches when the list is pulled down at its top and springs
 * back when let go; a listener hears the bar's bottom as it moves.
 */
public class AppbarZoomBehavior extends AppBarLayout.Behavior {

    public interface BottomChangeListener {
        void onBottomChange(View bottom, int stopBottom);
    }

    private static final float MAX_STRETCH_DP = 120;
    /**
     * Zero until the first layout that gives a height; no stretching happens while it is zero.
     */
    private int appbarHeight;
    private float stretch;
    private final float maxStretch;
    private BottomChangeListener bottomChangeListener;
    private ValueAnimator recover;

    public AppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxStretch = MAX_STRETCH_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setBottomChangeListener(BottomChangeListener bottomChangeListener) {
        this.bottomChangeListener = bottomChangeListener;
    }

    /** The bar's height when not stretched. */
    public int getAppbarHeight() {
        return appbarHeight;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        if (appbarHeight == 0) {
            appbarHeight = abl.getHeight();
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (recover != null) {
            recover.cancel();
        }
        // Cancels a running spring-back so the new drag carries on from the current stretch, and
        // accepts any vertical scroll even when the base behavior would not.
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type) || (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // The bar counts as at the top only when fully expanded to its natural height.
        boolean atTop = child.getBottom() >= appbarHeight && appbarHeight > 0;
        if (type == ViewCompat.TYPE_TOUCH && atTop && (dy < 0 || stretch > 0)) {
            // Stretch moves half the finger distance: dy of -40 adds 20, a later dy of 30 takes 15
            // away; all of dy is consumed so the list does not scroll meanwhile.
            setStretch(child, stretch - dy / 2f);
            consumed[1] = dy;
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        if (stretch > 0) {
            // Springs back to zero over 200 ms through setStretch, so the listener hears every
            // frame.
            recover = ValueAnimator.ofFloat(stretch, 0).setDuration(200);
            recover.addUpdateListener(animation -> setStretch(abl, (float) animation.getAnimatedValue()));
            recover.start();
        }
    }

    private void setStretch(AppBarLayout bar, float value) {
        // Clamped to 0..120 dp in pixels, e.g. 0..360 at density 3; the bottom is set directly,
        // without a new layout.
        stretch = Math.max(0, Math.min(maxStretch, value));
        bar.setBottom(bar.getTop() + appbarHeight + (int) stretch);
        if (bottomChangeListener != null) {
            bottomChangeListener.onBottomChange(bar, bar.getBottom());
        }
    }
}
