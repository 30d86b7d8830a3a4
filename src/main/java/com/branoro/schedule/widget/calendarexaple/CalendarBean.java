package com.branoro.schedule.widget.calendarexaple;

import java.util.Calendar;

/** One day cell of the month grid; mothFlag is -1 for the previous month, 0 this month, 1 the next. */
public class CalendarBean {
    public int year;
    public int moth;
    public int day;
    public int mothFlag;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }

    public boolean isToday() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 == moth && now.get(Calendar.DAY_OF_MONTH) == day;
    }

    /** "yyyy-MM-dd", the key of the day's entries. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%d-%02d-%02d", year, moth, day);
    }
}
