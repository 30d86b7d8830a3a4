/*
 * A draggable floating bubble, labelled with the stop-share string, that moves its own window by
 * editing layout params supplied from outside, and that returns the user to the meeting on a tap.
 * The caller must pass the window's LayoutParams through setParams before drags have any effect;
 * clearData drops them, after which touches only register taps. onTouchEvent records the finger
 * and window positions on down, offsets the window on each move, and treats an up near the down
 * point as a tap.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmmobileconfui.R;

/**
 * The small floating bubble shown while this device shares its screen: it can be dragged, and a
 * tap brings the meeting screen back.
 */
public class ScreenShareFloatWindowView extends LinearLayout {
    /**
     * Pixel radius for a tap: an up 9 px from the down point on both axes still counts as a tap,
     * while 10 px on either axis does not.
     */
    private static final int CLICK_SLOP = 10;
    private final WindowManager windowManager;
    /**
     * Both sizes come from the same 84dp dimension, so the bubble is square; the getters expose
     * them to whoever sizes the window.
     */
    private final int viewWidth;
    private final int viewHeight;
    private WindowManager.LayoutParams params;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    public ScreenShareFloatWindowView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.conf_toolbar_btn_sharing);
        TextView label = new TextView(context);
        label.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_stop_share_str);
        label.setTextColor(0xFFFFFFFF);
        addView(label);
        viewWidth = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_84);
        viewHeight = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_84);
    }

    public int getmViewWidth() {
        return viewWidth;
    }

    public int getmViewHeight() {
        return viewHeight;
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void clearData() {
        params = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Without params the down is still consumed, so the matching up can still report a
                // tap.
                if (params != null) {
                    downX = params.x;
                    downY = params.y;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // updateViewLayout needs the view to still be attached to the window manager,
                // hence the attachment check.
                if (params != null && isAttachedToWindow()) {
                    // Each move is measured from the down point, not from the previous event, so
                    // truncation does not accumulate: a drag of 30.6 px from x=100 gives x=130.
                    params.x = downX + (int) (event.getRawX() - downRawX);
                    params.y = downY + (int) (event.getRawY() - downRawY);
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Uses the total displacement since the down, so a drag that ends back near its
                // start also counts as a tap.
                if (Math.abs(event.getRawX() - downRawX) < CLICK_SLOP && Math.abs(event.getRawY() - downRawY) < CLICK_SLOP) {
                    ConfRouter.returnToConf();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
