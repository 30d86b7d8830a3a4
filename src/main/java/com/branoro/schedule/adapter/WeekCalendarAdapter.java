/*
 * Pages the calendar one week at a time. The helper maps each page position to the Sunday of a
 * week within the DateManager's span, and daysOf() turns that Sunday into the page's seven days.
 * The selection fields kept by the parent pager adapter decide which day of a newly shown week is
 * marked. selectMarkView() chains getSelectedDateByPosition() into the parent's setSelectView().
 */
package com.branoro.schedule.adapter;

import android.content.Context;

import com.branoro.schedule.helper.WeekCalendarAdapterHelper;
import com.branoro.schedule.util.DateManager;

import java.util.Calendar;

/** The week pager: one week per page; the selected weekday is kept when paging. */
public class WeekCalendarAdapter extends CalendarPagerAdapter {
    private final WeekCalendarAdapterHelper helper;

    public WeekCalendarAdapter(Context context, DateManager dateManager) {
        super(context);
        helper = new WeekCalendarAdapterHelper(dateManager);
    }

    public WeekCalendarAdapterHelper getHelper() {
        return helper;
    }

    @Override
    int[][] daysOf(int position) {
        // getSunday() builds a new Calendar on each call, so stepping it forward changes no shared
        // state. Each entry is {year, month 0-11, day}, Sunday first.
        Calendar day = helper.getSunday(position);
        int[][] days = new int[7][];
        for (int i = 0; i < 7; i++) {
            days[i] = new int[]{day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)};
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    @Override
    boolean isOther(int position, int[] day) {
        // No day of a week page is treated as other.
        return false;
    }

    private int selectedWeekday() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(selectedYear, selectedMonth, selectedDay);
        // Offsets DAY_OF_WEEK so that Sunday is 0, matching the index into daysOf(); a Wednesday
        // gives 4 - 1 = 3.
        return day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** The selected day if it is in the page's week, else the page's day of the same weekday. */
    public int[] getSelectedDateByPosition(int position) {
        if (helper.getWeekPosition(selectedYear, selectedMonth, selectedDay) == position) {
            return new int[]{selectedYear, selectedMonth, selectedDay};
        }
        // Example: with a Wednesday selected, asking for the page one week later returns that
        // week's Wednesday.
        return daysOf(position)[selectedWeekday()];
    }

    public void selectMarkView(int position) {
        int[] day = getSelectedDateByPosition(position);
        setSelectView(day[0], day[1], day[2]);
    }

    @Override
    public int getCount() {
        return helper.getCount();
    }
}
