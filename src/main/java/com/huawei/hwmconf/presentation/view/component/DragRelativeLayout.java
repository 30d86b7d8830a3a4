/*
 * A RelativeLayout that the user can drag within its parent and tap. On down, onTouchEvent stores
 * the touch's raw position and the view's offset from it. Each move places the view at finger
 * position plus that offset, clamped horizontally to the parent and vertically between the status
 * bar and a toolbar-height strip at the bottom. On up, a movement under the tolerance on both axes
 * counts as a click. resetPosition lets the owner move the view directly.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public class DragRelativeLayout extends RelativeLayout {
    private static final String TAG = "DragRelativeLayout";
    /**
     * Maximum raw-pixel movement on each axis between down and up for the gesture to count as a
     * click.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10f;

    private Listener mListener;
    /**
     * Upper limit for the view's y, read once in init from the application context.
     */
    private int mStatusBarHeight;
    /**
     * Height of the strip kept free at the bottom of the parent, taken from the conf_dp_58
     * dimension.
     */
    private int mToolbarHeight;

    /**
     * Raw down coordinates plus the offset between the view's position and the finger, so the view
     * keeps its grab point while dragged.
     */
    private float downRawX, dX;
    private float downRawY, dY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // keep the parent from intercepting touch events while dragging
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public DragRelativeLayout(Context context) {
        super(context);
        init();
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void init() {
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.conf_dp_58);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // If the view is at x 200 and the finger touches at raw x 250, dX is -50, so later
                // moves place the view 50 px left of the finger.
                dX = getX() - downRawX;
                dY = getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                float newX;
                float newY;
                int viewWidth = this.getWidth();
                int viewHeight = this.getHeight();

                View parentView = (View) getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();

                // don't allow the dragged view drag outside its parent layout view
                newX = Math.min(parentWidth - viewWidth, Math.max(0, dX + event.getRawX()));
                newY = dY + event.getRawY();
                // Vertical clamp: with status bar 60, parent 1920, view 400 and toolbar 150, newY
                // is held in 60..1370. The max is applied first, so the bottom bound wins if the
                // range is empty.
                newY = Math.max(mStatusBarHeight, newY);
                newY = Math.min(parentHeight - viewHeight - mToolbarHeight, newY);

                // A zero-duration animation moves the view to the new position at once.
                this.animate().x(newX).y(newY).setDuration(0).start();

                bringToFront();
                return true;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                // for click
                if ((Math.abs(upDX) < CLICK_DRAG_TOLERANCE) && (Math.abs(upDY) < CLICK_DRAG_TOLERANCE)) {
                    if (mListener != null) {
                        mListener.onClickView();
                    }
                    // break reaches the final return false, so a click ends the gesture with
                    // false, while a real drag returns true.
                    break;
                }

                return true;
            default:
                // Other actions, such as cancel, are only logged and return false.
                HCLog.d(TAG," onTouchEvent do nothing " + eventAction);
        }
        return false;
    }

    /**
     * Moves the view without clamping to the drag bounds and raises it above its siblings, as a
     * drag does.
     */
    public void resetPosition(float x, float y) {
        this.animate().x(x).y(y).setDuration(0).start();
        bringToFront();
    }

    public interface Listener {
        void onClickView();
    }
}
