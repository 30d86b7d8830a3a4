package com.branoro.schedule.util;

import java.util.Calendar;

/**
 * The span of the calendar, the given number of years before and after this year, and the days
 * it shows: a month as six weeks of seven days from Sunday, with the days of the months around.
 */
public class DateManager {
    private final int years;
    private int startYear;
    private int endYear;

    public DateManager(int years) {
        this.years = years;
    }

    /** Sets the span around today's year. */
    public void initDate() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        startYear = year - years;
        endYear = year + years;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    /** The Sunday on or before the first of the month (month 0-11). */
    public Calendar getFirstShownDay(int year, int month) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month, 1);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        return day;
    }

    /** The 42 days shown for the month, each {year, month 0-11, day}. */
    public int[][] getMonthDays(int year, int month) {
        Calendar day = getFirstShownDay(year, month);
        int[][] days = new int[42][];
        for (int i = 0; i < 42; i++) {
            days[i] = new int[]{day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)};
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
