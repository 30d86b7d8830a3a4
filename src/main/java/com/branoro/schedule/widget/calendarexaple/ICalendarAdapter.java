package com.branoro.schedule.widget.calendarexaple;

import android.view.View;
import android.view.ViewGroup;

/** Makes (or refills, given convertView) the cell of a day of the calendar. */
public interface ICalendarAdapter {
    View getView(View convertView, ViewGroup parentView, CalendarBean calendarBean);
}
