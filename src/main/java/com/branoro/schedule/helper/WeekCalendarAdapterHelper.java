package com.branoro.schedule.helper;

import com.branoro.schedule.util.DateManager;

import java.util.Calendar;
import java.util.Locale;

/** One page per week (Sunday to Saturday) of the span, from the week of its first January 1st. */
public class WeekCalendarAdapterHelper extends CalendarAdapterHelper {
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    public WeekCalendarAdapterHelper(DateManager dateManager) {
        super(dateManager);
    }

    private Calendar first() {
        return dateManager.getFirstShownDay(dateManager.getStartYear(), 0);
    }

    public int getCount() {
        return getWeekPosition(dateManager.getEndYear(), 11, 31) + 1;
    }

    /** The page of the week holding the day (month 0-11). */
    public int getWeekPosition(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day, 12, 0);
        return (int) ((date.getTimeInMillis() - first().getTimeInMillis()) / WEEK);
    }

    /** The Sunday of the page's week. */
    public Calendar getSunday(int position) {
        Calendar day = first();
        day.add(Calendar.DAY_OF_MONTH, position * 7);
        return day;
    }

    /** The page's Sunday as "yyyy-MM-dd". */
    public String getDateStrByPosition(int position) {
        Calendar day = getSunday(position);
        return String.format(Locale.US, "%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }
}
