package com.branoro.widget.banner;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The workbench's banner: pages of pictures turning on their own at an interval, with a row of
 * dots below telling which one is shown. A tap on a picture goes to the click listener (the view's
 * tag is its BannerItem); touches may also be handed to a delegate.
 */
public class BannerViewOne extends ViewPager {

    /** Gets the banner's touches too (e.g. the list the banner sits in). */
    public interface OnTouchEventDelegate {
        void onTouchEvent(MotionEvent ev);
    }

    private long interval;
    private View.OnClickListener itemClickListener;
    private OnTouchEventDelegate touchEventDelegate;
    private LinearLayout dotsLayout;
    private int dotLayoutId;
    private int dotBackgroundViewId;
    private int focusedResId;
    private int normalResId;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            schedule();
        }
    };

    public BannerViewOne(Context context) {
        this(context, null);
    }

    public BannerViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** Turns the page every interval (ms). */
    public void initial(long interval) {
        this.interval = interval;
        schedule();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (interval > 0 && isAttachedToWindow()) postDelayed(turn, interval);
    }

    /** The dots: one dotLayout a page in the layout, the view of dotBackgroundViewId showing focused or normal. */
    public void setOvalLayout(LinearLayout layout, @LayoutRes int dotLayoutId, @IdRes int dotBackgroundViewId,
                              @DrawableRes int focusedResId, @DrawableRes int normalResId) {
        this.dotsLayout = layout;
        this.dotLayoutId = dotLayoutId;
        this.dotBackgroundViewId = dotBackgroundViewId;
        this.focusedResId = focusedResId;
        this.normalResId = normalResId;
        onDataChanged();
    }

    public void setMyOnClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnTouchEventDelegate(OnTouchEventDelegate delegate) {
        touchEventDelegate = delegate;
    }

    void performItemClick(View page) {
        if (itemClickListener != null) itemClickListener.onClick(page);
    }

    /** The banners changed: the dots are made again, one a page. */
    void onDataChanged() {
        if (dotsLayout == null) return;
        dotsLayout.removeAllViews();
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                dotsLayout.addView(LayoutInflater.from(getContext()).inflate(dotLayoutId, dotsLayout, false));
            }
        }
        showDot(getCurrentItem());
    }

    private void showDot(int position) {
        if (dotsLayout == null) return;
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            View dot = dotsLayout.getChildAt(i).findViewById(dotBackgroundViewId);
            if (dot != null) dot.setBackgroundResource(i == position ? focusedResId : normalResId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventDelegate != null) touchEventDelegate.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
