package com.branoro.schedule.helper;

import com.branoro.schedule.util.DateManager;

/** Base of the pager helpers: positions of the calendar's pages within the DateManager's span. */
public class CalendarAdapterHelper {
    /** No real date is before this year: a "date" with a smaller year is none. */
    public static final int STARTYEAR = 1900;

    protected final DateManager dateManager;

    public CalendarAdapterHelper(DateManager dateManager) {
        this.dateManager = dateManager;
    }
}
