package com.branoro.schedule.helper;

import com.branoro.schedule.util.DateManager;

import java.util.Locale;

/** One page per month of the span, from January of its first year. */
public class MonthCalendarAdapterHelper extends CalendarAdapterHelper {
    public MonthCalendarAdapterHelper(DateManager dateManager) {
        super(dateManager);
    }

    public int getCount() {
        return (dateManager.getEndYear() - dateManager.getStartYear() + 1) * 12;
    }

    /** The page of the month (0-11). */
    public int getMonthPosition(int year, int month) {
        return (year - dateManager.getStartYear()) * 12 + month;
    }

    /** {year, month 0-11} of the page. */
    public int[] getDateByPosition(int position) {
        return new int[]{dateManager.getStartYear() + position / 12, position % 12};
    }

    /** The page's month as "yyyy-MM". */
    public String getDateStrByPosition(int position) {
        int[] date = getDateByPosition(position);
        return String.format(Locale.US, "%d-%02d", date[0], date[1] + 1);
    }
}
