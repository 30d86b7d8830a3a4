/*
 * Adds finger scrolling, flinging and two-finger pinch zoom to a view whose subclass supplies the
 * content extent through getMaxScrollX/getMaxScrollY and applies zoom through setZoom.
 * onTouchEvent sends each event to a single-pointer or a multi-pointer handler. Drags call
 * scrollBy, a release hands the finger velocity to the OverScroller, and computeScroll pulls
 * positions from the scroller on each frame until the fling ends. Every position change goes
 * through scrollTo, which clamps with validateScroll and notifies the ViewScrollListener.
 * scrollState is the shared state linking touch, animation and listener calls, and it tells the
 * listener whether scrolling has come to rest.
 */
package com.lanrobex.sdk.view.excel.view;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.lanrobex.office.view.ViewScrollListener;
import com.lanrobex.office.widget.OverScroller;
import com.lanrobex.office.word.compat.SoftLayerView;

public abstract class ScrollView extends SoftLayerView {
	/**
	 * Zoom as a percentage; its value when a second pointer lands becomes the pinch baseline.
	 */
	protected int _zoomPercent = 75;
	/**
	 * Number of extra pointers currently down besides the first one.
	 */
	private int pointerCount;
	/**
	 * Baseline zoom for the current pinch; the new zoom is this value times the ratio of current
	 * to initial finger spacing.
	 */
	int zoomPercentWhenDown = 1;
	/**
	 * Spacing of the two pointers when the second went down; the denominator of the pinch ratio.
	 */
	private float lastPointerDistance;

	final static private int MIN_TIME_DOUBLE_TAP = 300000000;
	/**
	 * Pinch spacings of 10 px or less are ignored, both when capturing the baseline and during a
	 * move.
	 */
	final static private float MIN_DIST = 10f;
	/** A fling animation is running. */
	final static private int SCROLL_STATE_ANIMATE = 2;
	/** The fling animation has just finished. */
	final static private int SCROLL_STATE_FINISHED = 3;
	/** Not scrolling. */
	final static private int SCROLL_STATE_NORMAL = 0;
	/** Scrolling by dragging a finger. */
	final static private int SCROLL_STATE_TOUCH_SCROLL = 1;

	/**
	 * Time of the last touch down, in nanoseconds.
	 */
	private long lastTapTime;
	/**
	 * Holds one of the SCROLL_STATE_* values.
	 */
	private int scrollState;

	/** Current horizontal scroll position. */
	public int scrollX;
	/** Current vertical scroll position. */
	public int scrollY;

	/**
	 * Obtained lazily on the first touch event and recycled on ACTION_UP, so it is null between
	 * gestures.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Never null, because the constructor and setScrollListener substitute the empty listener.
	 */
	private ViewScrollListener scrollListener;
	private OverScroller scroller;

	/**
	 * First pointer's position at the previous event; the drag delta is previous minus current, so
	 * moving the finger right scrolls left.
	 */
	private float lastMotionX, lastMotionY;
	/**
	 * Pinch midpoint captured at ACTION_POINTER_DOWN and used as the zoom focus for the rest of
	 * the pinch.
	 */
	private PointF lastCenter;

	public ScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		scroller = new OverScroller(context);
		scrollState = SCROLL_STATE_NORMAL;
		scrollListener = ViewScrollListener.EMPTY_VIEW_SCROLL_LISTENER;
		// The touch-screen flag decides whether onSizeChanged widens the key scroll step to nearly
		// a full page.
		hasTouchScreen = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqTouchScreen != Configuration.TOUCHSCREEN_NOTOUCH;

		// Default key step of 20 px, kept on touch devices.
		KEY_SCROLL_X = 20;
		KEY_SCROLL_Y = 20;
		
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
	}

	public void setScrollListener(final ViewScrollListener listener) {
		scrollListener = listener == null ? ViewScrollListener.EMPTY_VIEW_SCROLL_LISTENER
				: listener;

	}

	/**
	 * validateScroll keeps positions in 0..max-1, so scrolling down is possible only while below
	 * max-1.
	 */
	public boolean canScrollDown() {
		return scrollY < getMaxScrollY()-1;
	}

	public boolean canScrollLeft() {
		return scrollX > 0;
	}

	public boolean canScrollRight() {
		return scrollX < (getMaxScrollX()-1);
	}

	public boolean canScrollUp() {
		return scrollY > 0;
	}

	public boolean canScrollX() {
		 return getMaxScrollX() > 0;
	}

	public boolean canScrollY() {
		return getMaxScrollY() > 0;
	}

	abstract public int getMaxScrollX();

	abstract public int getMaxScrollY();

	/**
	 * The platform scrollbars take their offset and range from scrollX and the subclass extent.
	 */
	@Override
	protected int computeHorizontalScrollOffset() {
		return scrollX;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return getMaxScrollX();
	}

	/**
	 * While the scroller is running, the state is set to ANIMATE or FINISHED before scrollTo, so
	 * the last frame reaches the listener as finished; the state then drops to NORMAL, and
	 * postInvalidate requests the next frame.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollState = scroller.isFinished() ? SCROLL_STATE_FINISHED
					: SCROLL_STATE_ANIMATE;
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if (scrollState == SCROLL_STATE_FINISHED) {
				scrollState = SCROLL_STATE_NORMAL;
			}

			postInvalidate();
		} else if (scrollState != SCROLL_STATE_NORMAL
				&& scrollState != SCROLL_STATE_TOUCH_SCROLL) {
			scrollState = SCROLL_STATE_NORMAL;
			scrollListener.postViewScrolled(true);
		}
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return scrollY;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return getMaxScrollY();
	}

	/**
	 * The fling is bounded to 0..max on each axis; invalidate triggers computeScroll, which drives
	 * the animation.
	 */
	public void fling(final int velocityX, final int velocityY) {
		scroller.fling(scrollX, scrollY, velocityX, velocityY, 0,
				getMaxScrollX(), 0, getMaxScrollY());

		invalidate();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// On an axis with UNSPECIFIED mode the view asks for 20 px; otherwise it takes the offered
		// size as is.
		final int x = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 20
				: MeasureSpec.getSize(widthMeasureSpec);
		final int y = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 20
				: MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(x, y);
	}

	/** Whether the device has a touch screen. */
	public boolean hasTouchScreen;

	/** Horizontal scroll step for key navigation. */
	public int KEY_SCROLL_X;

	/** Vertical scroll step for key navigation. */
	public int KEY_SCROLL_Y;

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without a touch screen a key step scrolls almost a full page, e.g. a width of 480 gives
		// a step of 475.
		if (!hasTouchScreen) {
			KEY_SCROLL_X = w - 5;
			KEY_SCROLL_Y = h - 5;
		}
	}

	/*
	 * Multi-touch (pinch zoom) is only handled on API level 5 and above.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Both handlers return true, so the view consumes every touch event.
		if (android.os.Build.VERSION.SDK_INT > 4)
			return onTouchEventInScrollModeOrScaleMode(event);
		else
			return onTouchEventInScrollMode(event);
	}

	@Override
	public void scrollBy(final int dx, final int dy) {
		// A relative move routed through scrollTo, so clamping and notification still apply.
		scrollTo(dx + scrollX, dy + scrollY);
	}

	@Override
	public void scrollTo(final int x, final int y) {
		final int oldScrollX = scrollX;
		final int oldScrollY = scrollY;
		scrollX = x;
		scrollY = y;
		// The position is clamped before comparing, so a request past an edge can leave it
		// unchanged.
		validateScroll();

		// A FINISHED state forces a notification even without movement, so the listener learns
		// that a fling ended.
		boolean invalidated = scrollState == SCROLL_STATE_FINISHED;
		if (scrollX != oldScrollX || scrollY != oldScrollY) {
			postInvalidate();
			invalidated = true;
		} else {
			// If nothing moved, for example when pinned at an edge, any running fling is stopped.
			scroller.abortAnimation();
		}
		if (invalidated) {
			// The flag is true only when no drag or fling is in progress.
			scrollListener
					.postViewScrolled(scrollState == SCROLL_STATE_FINISHED
							|| scrollState == SCROLL_STATE_NORMAL);
		}
	}

	/**
	 * Clamps to 0..max-1, upper bound first: with max 500, x=620 becomes 499; with max 0, x
	 * becomes -1 and the lower check then sets it to 0.
	 */
	protected void validateScroll() {
		int max = getMaxScrollX();
		if (scrollX >= max) {
			scrollX = max - 1;
		}

		max = getMaxScrollY();
		if (scrollY >= max) {
			scrollY = max - 1;
		}

		if (scrollX < 0) {
			scrollX = 0;
		}

		if (scrollY < 0) {
			scrollY = 0;
		}

	}

	/**
	 * Single-pointer touch handling: drag to scroll, release to fling.
	 */
	private boolean onTouchEventInScrollMode(final MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
		int xVelocity, yVelocity;
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling so the finger catches the content where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastMotionX = x;
			lastMotionY = y;

			final long curTime = System.nanoTime();
			lastTapTime = curTime;
			break;

		case MotionEvent.ACTION_UP:
			// Velocity is in pixels per second; it is negated for the fling because scroll offsets
			// move opposite to the finger.
			velocityTracker.computeCurrentVelocity(1000);
			xVelocity = (int) velocityTracker.getXVelocity();
			yVelocity = (int) velocityTracker.getYVelocity();
			if (Math.abs(xVelocity) > ViewConfiguration.getMinimumFlingVelocity()
					|| Math.abs(yVelocity) > ViewConfiguration
							.getMinimumFlingVelocity()) {
				fling(-xVelocity, -yVelocity);
			} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				scrollState = SCROLL_STATE_NORMAL;
				scrollListener.postViewScrolled(true);
			}
			velocityTracker.recycle();
			velocityTracker = null;

			break;

		case MotionEvent.ACTION_MOVE:
			// Deltas are truncated to whole pixels, and an event with no whole-pixel move does not
			// call scrollBy.
			final int dx = (int) (lastMotionX - x);
			final int dy = (int) (lastMotionY - y);
			lastMotionX = x;
			lastMotionY = y;
			if (dx != 0 || dy != 0) {
				scrollState = SCROLL_STATE_TOUCH_SCROLL;
				scrollBy(dx, dy);
			}
			break;
		}
		return true;
	}

	/**
	 * Multi-pointer touch handling: one finger scrolls and flings, two fingers pinch to zoom.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.ECLAIR)
	private boolean onTouchEventInScrollModeOrScaleMode(final MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
		int action = event.getAction();
		
		// Dragging follows pointer index 0.
		final float x = event.getX(0);
		final float y = event.getY(0);

		// Masking removes the pointer index bits so pointer actions match their base codes.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// pointerCount counts pointers beyond the first; the baseline zoom is taken only if
			// the two fingers are more than 10 px apart.
			pointerCount++;
			lastPointerDistance = computeLastTwoPointerSpacing(event);
			if(lastPointerDistance>MIN_DIST)
			{
				zoomPercentWhenDown = _zoomPercent;
			}
			lastCenter = computeLastTwoPointerCenter(event);
			break;
		case MotionEvent.ACTION_DOWN:
			// A fresh gesture starts with no extra pointers.
			pointerCount = 0;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastMotionX = x;
			lastMotionY = y;

			final long curTime = System.nanoTime();
			lastTapTime = curTime;
			break;

		case MotionEvent.ACTION_UP:
			pointerCount = 0;
			velocityTracker.computeCurrentVelocity(1000);
			final int xVelocity = (int) velocityTracker.getXVelocity();
			final int yVelocity = (int) velocityTracker.getYVelocity();
			if (Math.abs(xVelocity) > ViewConfiguration.getMinimumFlingVelocity()
					|| Math.abs(yVelocity) > ViewConfiguration
							.getMinimumFlingVelocity()) {
				fling(-xVelocity, -yVelocity);
			} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				scrollState = SCROLL_STATE_NORMAL;
				scrollListener.postViewScrolled(true);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		// When the last extra pointer lifts, dragging resumes from the finger that stays: if index
		// 0 lifted, index 1 is kept, so the next move has no jump.
		case MotionEvent.ACTION_POINTER_UP:
			pointerCount--;
			if(pointerCount>0)
			{
				lastPointerDistance = computeLastTwoPointerSpacing(event);
				lastPointerDistance = computeLastTwoPointerSpacing(event);
			}
			else
			{
				lastPointerDistance = 0;
				final int upIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int keepIndex = upIndex == 0 ? 1 : 0;
				lastMotionX = event.getX(keepIndex);
				lastMotionY = event.getY(keepIndex);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// With no extra pointers the event is a drag; otherwise it is a pinch.
			if(pointerCount==0)
			{
				final int dx = (int) (lastMotionX - x);
				final int dy = (int) (lastMotionY - y);
				lastMotionX = x;
				lastMotionY = y;
				if (dx != 0 || dy != 0) {
					scrollState = SCROLL_STATE_TOUCH_SCROLL;
					scrollBy(dx, dy);
				}
			}
			else
			{
				float dist = computeLastTwoPointerSpacing(event);
				if(dist<MIN_DIST)
				{
					break;
				}
				// Example: spacing 100 px at pointer down and 150 px now, with baseline 75, gives
				// zoom 112.
				float ratio = dist/lastPointerDistance;
				float newZoom = ratio*zoomPercentWhenDown;
				scrollState = SCROLL_STATE_TOUCH_SCROLL;
				this.setZoom((int)newZoom, (int)lastCenter.x, (int)lastCenter.y);
			}
			break;
		}
		return true;
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.ECLAIR)
	private float computeLastTwoPointerSpacing(MotionEvent event)
	{
		
		float x1 = event.getX(0) - event.getX(1);
		float y1 = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x1*x1 + y1*y1);
		
	}
	
	
	/**
	 * Midpoint of pointer indexes 0 and 1 in view coordinates.
	 */
	private PointF computeLastTwoPointerCenter(MotionEvent event)
	{
		float x0 = (event.getX(0)+event.getX(1))/2.0f;
		float y0 = (event.getY(0)+event.getY(1))/2.0f;
		return new PointF(x0,y0);
	}
	
	/**
	 * Receives the new zoom percent and, from the pinch, the midpoint as its last two arguments.
	 */
	public abstract void setZoom(int zoom, int scrollX, int scrollY);

	/**
	 * Stops any fling at its current position.
	 */
	protected void abortAnimation() {
		scroller.abortAnimation();
	}
}
