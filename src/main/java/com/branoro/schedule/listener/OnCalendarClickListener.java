package com.branoro.schedule.listener;

import android.view.View;

/** A day of the calendar was tapped: its cell and its date, "yyyy-MM-dd". */
public interface OnCalendarClickListener {
    void click(View v, String pos);
}
