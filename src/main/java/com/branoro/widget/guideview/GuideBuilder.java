/*
 * Puts a first-use guide over an activity. The setters only store values. show() works out the
 * target's rectangle in decor-view coordinates, builds a Mask that dims everything but a rounded
 * hole over it, places the inflated tip under the hole and adds the mask to the decor view.
 * onShown runs right after it is added, and a tap on the mask removes it and calls onDismiss. The
 * hole is measured once, so it stays put if the target moves.
 */
package com.branoro.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A first-use guide over a screen: the screen dimmed except a rounded hole around the target
 * view, and a tip (a layout) under the target, at its start, end or centre, moved by offsets.
 * A tap anywhere takes the guide away.
 */
public class GuideBuilder {
    /**
     * These are compared only in show(); any other fitPosition value centres the tip.
     */
    public static final int FIT_START = 16;
    public static final int FIT_END = 32;
    public static final int FIT_CENTER = 48;

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    private View target;
    private int tipLayout;
    private int xOffsetDp;
    private int yOffsetDp;
    private int fitPosition = FIT_CENTER;
    private int cornerRadiusDp;
    private OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    public GuideBuilder setTipLayout(@LayoutRes int layout) {
        tipLayout = layout;
        return this;
    }

    /** Moves the tip from its place, in dp. */
    public GuideBuilder setOffset(int xOffsetDp, int yOffsetDp) {
        this.xOffsetDp = xOffsetDp;
        this.yOffsetDp = yOffsetDp;
        return this;
    }

    public GuideBuilder setFitPosition(int fitPosition) {
        this.fitPosition = fitPosition;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int cornerRadiusDp) {
        this.cornerRadiusDp = cornerRadiusDp;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the guide over the activity's window; nothing when the target is missing. */
    public View show(Activity activity) {
        if (activity == null || target == null) return null;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        int[] decorAt = new int[2];
        int[] targetAt = new int[2];
        // Both positions are window coordinates, and subtracting the decor's offset puts the hole
        // in the mask's coordinates, since the mask fills the decor. A 200x80 target at (40, 300)
        // with the decor at (0, 0) gives a hole from 40,300 to 240,380.
        decor.getLocationInWindow(decorAt);
        target.getLocationInWindow(targetAt);
        RectF hole = new RectF(targetAt[0] - decorAt[0], targetAt[1] - decorAt[1],
                targetAt[0] - decorAt[0] + target.getWidth(), targetAt[1] - decorAt[1] + target.getHeight());
        Mask mask = new Mask(activity, hole, cornerRadiusDp * density);
        // The mask is passed as parent without attaching, and the tip is added later with its own
        // WRAP_CONTENT params.
        View tip = LayoutInflater.from(activity).inflate(tipLayout, mask, false);
        // The tip is measured before layout so its width is known for placing it.
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the hole from x 40 to 240 and a tip 120 wide, FIT_START gives 40, FIT_END 120 and
        // FIT_CENTER 80. An xOffset of 10 dp at density 2 adds 20.
        float left = fitPosition == FIT_START ? hole.left : fitPosition == FIT_END ? hole.right - tip.getMeasuredWidth()
                : hole.centerX() - tip.getMeasuredWidth() / 2f;
        // Clamped at 0 so a negative offset cannot push the tip past the left or top edge.
        params.leftMargin = Math.max(0, (int) (left + xOffsetDp * density));
        params.topMargin = Math.max(0, (int) (hole.bottom + yOffsetDp * density));
        mask.addView(tip, params);
        mask.setOnClickListener(v -> {
            decor.removeView(mask);
            if (listener != null) listener.onDismiss();
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onShown();
        return mask;
    }

    private static class Mask extends FrameLayout {
        private final RectF hole;
        private final float radius;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, RectF hole, float radius) {
            super(context);
            this.hole = hole;
            this.radius = radius;
            // FrameLayout skips its own onDraw unless this flag is cleared.
            setWillNotDraw(false);
            // A software layer lets the CLEAR paint erase this view's dimming to transparent
            // pixels, so the screen below shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The screen is dimmed first and the hole erased after; in the other order the dimming
            // would cover the hole.
            canvas.drawColor(Color.argb(170, 0, 0, 0));
            canvas.drawRoundRect(hole, radius, radius, clear);
        }
    }
}
