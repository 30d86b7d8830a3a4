/*
 * Draws a rounded count or dot at a corner of its bounds, laid over a target view that bindTarget
 * wraps in a new frame. Each draw recomputes the badge rectangle in layoutBadge from the text,
 * gravity, offsets and any drag shift. Touch handling reuses that rectangle to hit-test and
 * follows the finger by storing a drag shift. On release it either clears the number or redraws
 * the badge at rest, and it reports each step to the listener.
 */
package com.drarezo.widget.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The badge drawn over its target view: bindTarget puts the target and the badge together in a
 * frame where the target was. Dragging the badge further than three times its size and letting
 * go clears it (the listener hears STATE_SUCCEED); a shorter drag puts it back (STATE_CANCELED).
 */
public class QBadgeView extends View implements Badge {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final float density;
    private View targetView;
    private int badgeNumber;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private OnDragStateChangedListener listener;
    private float dragX;
    private float dragY;
    private boolean dragging;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.parseColor("#F44336"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Default inset of 1 dp from the chosen corner.
        offsetX = offsetY = 1 * density;
    }

    /** Shows this badge over the target. */
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The frame takes the target's index and layout params, so the parent places the frame
            // exactly where the target was.
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Both children fill the frame, and the badge is added second so it draws over the
            // target.
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Set even when the target has no parent, in which case no frame is made.
        targetView = target;
        return this;
    }

    @Override
    public View getTargetView() {
        return targetView;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** The text shown: empty for a dot. */
    public String getBadgeText() {
        if (badgeNumber < 0) return "";
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        // Shadow blurred by 2 dp and dropped 1 dp down.
        if (showShadow) backgroundPaint.setShadowLayer(2 * density, 0, density, Color.argb(60, 0, 0, 0));
        else backgroundPaint.clearShadowLayer();
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    private void layoutBadge() {
        String text = getBadgeText();
        // Example at density 2: a dot is 16 px square. A number is 32 px tall and 32 px wide, or
        // wider when the text width plus 16 px is more.
        float height = text.isEmpty() ? 8 * density : 16 * density;
        float width = text.isEmpty() ? height : Math.max(height, textPaint.measureText(text) + 8 * density);
        // Horizontal gravity is resolved against the layout direction, so START and END become
        // LEFT and RIGHT.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Any horizontal value other than left or centre, including none, puts the badge at the
        // right edge. Likewise, the top is the vertical default.
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2f : getWidth() - width - offsetX;
        float top = vertical == Gravity.BOTTOM ? getHeight() - height - offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - height) / 2f : offsetY;
        badgeRect.set(left, top, left + width, top + height);
        // While dragging, the shift since the down event moves the rectangle with the finger.
        if (dragging) badgeRect.offset(dragX, dragY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) return;
        layoutBadge();
        float radius = badgeRect.height() / 2f;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        String text = getBadgeText();
        if (!text.isEmpty()) {
            // The text is drawn from its baseline, so subtracting half of ascent plus descent
            // centres the glyphs on the rectangle's middle.
            canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    private void notifyDrag(int state) {
        if (listener != null) listener.onDragStateChanged(state, this, targetView);
    }

    private float startX;
    private float startY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or no badge shown, touches are refused and pass to the views beneath.
        if (listener == null || badgeNumber == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layoutBadge();
                // The rectangle is laid out afresh, so the press must land on the badge where it
                // now sits.
                if (!badgeRect.contains(event.getX(), event.getY())) return false;
                startX = event.getX();
                startY = event.getY();
                dragging = true;
                dragX = dragY = 0;
                // Keeps parents from taking over the gesture mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                notifyDrag(OnDragStateChangedListener.STATE_START);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX() - startX;
                dragY = event.getY() - startY;
                notifyDrag(outOfRange() ? OnDragStateChangedListener.STATE_DRAGGING_OUT_OF_RANGE : OnDragStateChangedListener.STATE_DRAGGING);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release can clear the badge; a cancel restores it even when out of range.
                boolean out = event.getActionMasked() == MotionEvent.ACTION_UP && outOfRange();
                dragging = false;
                if (out) {
                    setBadgeNumber(0);
                    notifyDrag(OnDragStateChangedListener.STATE_SUCCEED);
                } else {
                    invalidate();
                    notifyDrag(OnDragStateChangedListener.STATE_CANCELED);
                }
                return true;
            default:
                return false;
        }
    }

    private boolean outOfRange() {
        // Example at density 2 with a 32 px badge: the finger must be more than 96 px in a
        // straight line from where it went down.
        return Math.hypot(dragX, dragY) > badgeRect.height() * 3;
    }
}
