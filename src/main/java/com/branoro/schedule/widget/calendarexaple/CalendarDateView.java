/*
 * Shows a horizontally paged calendar of 120 months centred on the current month, each page a
 * CalendarView built on demand from the ICalendarAdapter. The pages that exist are tracked by
 * position in a SparseArray. Paging uses it to carry the chosen day number to the new month, and a
 * tap in one month uses it to clear the selection in the others. Taps are forwarded to the outer
 * listener, and the pager's height is set to that of its tallest month. setAdapter must be called
 * before any page exists.
 */
package com.branoro.schedule.widget.calendarexaple;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * A pager of months (CalendarView), five years either side of this month, opening on it. Paging
 * to a month selects the same day number there (or its last day).
 */
public class CalendarDateView extends ViewPager {
    /**
     * Page 60 (MONTHS / 2) is the current month; page 0 is 60 months earlier and page 119 is 59
     * months later.
     */
    private static final int MONTHS = 10 * 12;
    /**
     * Holds only the pages the PagerAdapter has instantiated and not yet destroyed, so a lookup by
     * position may return null.
     */
    private final SparseArray<CalendarView> views = new SparseArray<CalendarView>();
    private final Calendar origin = Calendar.getInstance();
    private ICalendarAdapter adapter;
    private CalendarView.OnItemClickListener listener;
    /**
     * Starts at today's day number and follows every cell selection, including the ones made by
     * paging.
     */
    private int selectedDay = origin.get(Calendar.DAY_OF_MONTH);

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page may not be instantiated yet, in which case no day is selected here.
                // selectDay clamps to the month's last day, and its onItemClick then updates
                // selectedDay. With 31 selected, paging to a 30-day month selects 30, and later
                // pages then use 30.
                CalendarView view = views.get(position);
                if (view != null) {
                    view.selectDay(selectedDay);
                }
            }
        });
    }

    public void setAdapter(ICalendarAdapter calendarAdapter) {
        this.adapter = calendarAdapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTHS;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position 61 gives origin's month plus one. Calendar's month is 0-based, hence
                // the +1 for CalendarView's 1-12 month.
                Calendar month = (Calendar) origin.clone();
                month.set(Calendar.DAY_OF_MONTH, 1);
                month.add(Calendar.MONTH, position - MONTHS / 2);
                CalendarView view = new CalendarView(getContext(), month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
                view.setAdapter(adapter);
                view.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View cell, int state, CalendarBean bean) {
                        // Selections in the other months are cleared without notifying the
                        // listener, so only one month shows a selected cell.
                        selectedDay = bean.day;
                        for (int i = 0; i < views.size(); i++) {
                            if (views.valueAt(i) != view) {
                                views.valueAt(i).clearSelection();
                            }
                        }
                        if (listener != null) {
                            listener.onItemClick(cell, state, bean);
                        }
                    }

                    @Override
                    public void resetView(View cell) {
                        if (listener != null) {
                            listener.resetView(cell);
                        }
                    }

                    @Override
                    public void beforeItemChange(View cell, int state, CalendarBean bean) {
                        if (listener != null) {
                            listener.beforeItemChange(cell, state, bean);
                        }
                    }
                });
                container.addView(view);
                views.put(position, view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                views.remove(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Jumps without animation to the current month.
        setCurrentItem(MONTHS / 2, false);
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Refills the cells of the months shown. */
    public void notifyDataSetChanged() {
        // Only the instantiated pages are refreshed; pages built later fill their cells from the
        // adapter when they are made.
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).refresh();
        }
    }

    /** As tall as a month. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with unbounded height and the tallest wins, then passed on as an
        // exact height. With no children yet, the given spec is kept.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
