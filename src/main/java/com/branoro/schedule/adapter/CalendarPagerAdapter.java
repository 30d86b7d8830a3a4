/*
 * Base pager for the calendar: each page is a vertical stack of seven-cell rows built from daysOf.
 * A shared selected date and set of marked days decide how each cell is drawn. Live pages are
 * tracked by position, so setSelectView and setScheduleData can rebind them all at once. A tapped
 * cell becomes the selection and reports its zero-padded date to the listener.
 */
package com.branoro.schedule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.schedule.R;
import com.branoro.schedule.listener.OnCalendarClickListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base of the month and week pagers: each page is rows of seven day cells (text "text", dot
 * "status" for days with entries); one day is selected, a tap selects a day and tells the
 * listener its date ("yyyy-MM-dd").
 */
abstract class CalendarPagerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    /**
     * Only instantiated pages, keyed by position; refresh rebinds these, and destroyItem removes
     * them.
     */
    private final SparseArray<ViewGroup> pages = new SparseArray<ViewGroup>();
    /**
     * Keys use an unpadded 1-based month, e.g. {y, 0, 5} is looked up as "y-1-5".
     */
    private final Set<String> scheduleDays = new HashSet<String>();
    private OnCalendarClickListener listener;
    /**
     * Month is 0-11, like Calendar.MONTH.
     */
    protected int selectedYear;
    protected int selectedMonth;
    protected int selectedDay;

    CalendarPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /** The days of the page, rows of seven, each {year, month 0-11, day}. */
    abstract int[][] daysOf(int position);

    /** Whether a day of the page is of another month (shown dimmed). */
    abstract boolean isOther(int position, int[] day);

    public void setOncCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Selects the day (month 0-11) and shows it on the pages. */
    public void setSelectView(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // The subclass hook runs before pages are rebound, so any state it derives from the
        // selection is already current.
        onSelected();
        refresh();
    }

    /**
     * Empty here; subclasses override it to follow a new selection.
     */
    void onSelected() {
    }

    /** Marks the days with entries, "yyyy-M-d". */
    public void setScheduleData(List<String> dates) {
        scheduleDays.clear();
        scheduleDays.addAll(dates);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < pages.size(); i++) {
            bind(pages.keyAt(i), pages.valueAt(i));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int[][] days = daysOf(position);
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // A 42-day page gives six rows; each cell gets weight 1, so the seven split the width
        // equally.
        for (int row = 0; row < days.length / 7; row++) {
            LinearLayout line = new LinearLayout(container.getContext());
            for (int i = 0; i < 7; i++) {
                line.addView(inflater.inflate(R.layout.item_calendar, line, false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            page.addView(line);
        }
        // Bound before being added, so the page shows its days and marks at once.
        bind(position, page);
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    private void bind(int position, ViewGroup page) {
        int[][] days = daysOf(position);
        for (int i = 0; i < days.length; i++) {
            final int[] day = days[i];
            // Day i sits in row i / 7, column i % 7; for example, i = 15 is row 2, column 1.
            View cell = ((ViewGroup) page.getChildAt(i / 7)).getChildAt(i % 7);
            TextView text = cell.findViewById(R.id.text);
            text.setText(String.valueOf(day[2]));
            // All three parts are compared, so the same day number in a neighbouring month is not
            // selected.
            boolean selected = day[0] == selectedYear && day[1] == selectedMonth && day[2] == selectedDay;
            cell.setSelected(selected);
            text.setBackgroundResource(selected ? R.drawable.background_select_item : R.drawable.background_item);
            // White text when selected, grey for another month's day, black otherwise.
            text.setTextColor(selected ? 0xffffffff : isOther(position, day) ? 0xff9299a1 : 0xff000000);
            cell.findViewById(R.id.status).setVisibility(scheduleDays.contains(day[0] + "-" + (day[1] + 1) + "-" + day[2]) ? View.VISIBLE : View.INVISIBLE);
            cell.setOnClickListener(v -> {
                // This rebinds every live page, including this one, which also replaces the click
                // listeners.
                setSelectView(day[0], day[1], day[2]);
                if (listener != null) {
                    // Unlike the marked-day keys, this date is zero-padded: {y, 0, 5} is reported
                    // as "y-01-05".
                    listener.click(v, String.format(Locale.US, "%d-%02d-%02d", day[0], day[1] + 1, day[2]));
                }
            });
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Forgotten so that a later refresh leaves detached pages alone.
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's view is also the object that instantiateItem returns.
        return view == object;
    }
}
