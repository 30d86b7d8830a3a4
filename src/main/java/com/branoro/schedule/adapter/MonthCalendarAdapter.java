/*
 * Month pager: the helper maps each page to a month, and DateManager supplies its 42 days.
 * onSelected keeps mSelectedRow, the week row of the selected day, and mSelcetedDay, its day
 * number. Paging to a month selects the same day number, limited to that month's length.
 */
package com.branoro.schedule.adapter;

import android.content.Context;

import com.branoro.schedule.helper.MonthCalendarAdapterHelper;
import com.branoro.schedule.util.DateManager;

import java.util.Calendar;

/** The month pager: six weeks per month; mSelectedRow is the week of the selected day. */
public class MonthCalendarAdapter extends CalendarPagerAdapter {
    private final DateManager dateManager;
    private final MonthCalendarAdapterHelper helper;
    public int mSelectedRow;
    public int mSelcetedDay;

    public MonthCalendarAdapter(Context context, DateManager dateManager) {
        super(context);
        this.dateManager = dateManager;
        helper = new MonthCalendarAdapterHelper(dateManager);
        // The base constructor has already selected today; this computes its row, which needs
        // dateManager to be assigned.
        onSelected();
    }

    public MonthCalendarAdapterHelper getHelper() {
        return helper;
    }

    @Override
    int[][] daysOf(int position) {
        int[] month = helper.getDateByPosition(position);
        return dateManager.getMonthDays(month[0], month[1]);
    }

    @Override
    boolean isOther(int position, int[] day) {
        // Only the month index is compared, which is enough because a page spans at most three
        // consecutive months.
        return day[1] != helper.getDateByPosition(position)[1];
    }

    @Override
    void onSelected() {
        // Remembered so selectMarkView can carry the day number to another month.
        mSelcetedDay = selectedDay;
        int[][] days = dateManager.getMonthDays(selectedYear, selectedMonth);
        for (int i = 0; i < days.length; i++) {
            // The year is not checked; the month check alone picks out the selected month's own
            // day. For a month whose 1st is a Wednesday, day 1 is index 3, so row 0.
            if (days[i][1] == selectedMonth && days[i][2] == selectedDay) {
                mSelectedRow = i / 7;
            }
        }
    }

    /** The month paged to keeps the selected day number (or its last day). */
    public void selectMarkView(int position) {
        int[] month = helper.getDateByPosition(position);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(month[0], month[1], 1);
        // A selected 31 becomes 30 when paging to a 30-day month, and onSelected then stores 30 as
        // the day to carry on.
        setSelectView(month[0], month[1], Math.min(mSelcetedDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public int getCount() {
        // Twelve pages per year of the DateManager's span.
        return helper.getCount();
    }
}
