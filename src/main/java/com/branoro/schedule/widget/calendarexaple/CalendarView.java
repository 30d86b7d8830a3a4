package com.branoro.schedule.widget.calendarexaple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

/**
 * One month of the calendar: six weeks from Sunday, cells made by the ICalendarAdapter. A tapped
 * cell is selected (View.setSelected); the one selected before is handed back first.
 */
public class CalendarView extends LinearLayout {

    /** Taps on the days: the cell, its index in the month (0-41) and its day. */
    public interface OnItemClickListener {
        void onItemClick(View view, int state, CalendarBean bean);

        /** The cell leaves the selection: back to an unselected look. */
        void resetView(View view);

        /** The cell left the selection: its own look (today, other month). */
        void beforeItemChange(View view, int state, CalendarBean bean);
    }

    private final CalendarBean[] beans = new CalendarBean[42];
    private ICalendarAdapter adapter;
    private OnItemClickListener listener;
    private int selected = -1;
    final int year;
    final int month;

    public CalendarView(Context context, int year, int month) {
        super(context);
        this.year = year;
        this.month = month;
        setOrientation(VERTICAL);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            beans[i] = new CalendarBean(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            beans[i].mothFlag = Integer.compare(day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH), year * 12 + month - 1);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setAdapter(ICalendarAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                final int index = row * 7 + i;
                View cell = adapter.getView(null, line, beans[index]);
                cell.setOnClickListener(v -> select(index));
                line.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private View cell(int index) {
        return ((ViewGroup) getChildAt(index / 7)).getChildAt(index % 7);
    }

    /** Refills every cell from the adapter. */
    public void refresh() {
        for (int i = 0; i < 42 && adapter != null; i++) {
            adapter.getView(cell(i), (ViewGroup) getChildAt(i / 7), beans[i]);
        }
    }

    /** Selects the cell of the day of this month (clamped to its last day). */
    public void selectDay(int day) {
        for (int i = 41; i >= 0; i--) {
            if (beans[i].mothFlag == 0 && beans[i].day <= day) {
                select(i);
                return;
            }
        }
    }

    /** Selects the cell and tells the listener. */
    public void select(int index) {
        if (selected >= 0 && selected != index) {
            View old = cell(selected);
            old.setSelected(false);
            if (listener != null) {
                listener.resetView(old);
                listener.beforeItemChange(old, selected, beans[selected]);
            }
        }
        selected = index;
        View view = cell(index);
        view.setSelected(true);
        if (listener != null) {
            listener.onItemClick(view, index, beans[index]);
        }
    }

    /** The selected day, or null. */
    public CalendarBean getSelected() {
        return selected < 0 ? null : beans[selected];
    }

    /** Removes the selection without telling anyone. */
    void clearSelection() {
        if (selected >= 0) {
            cell(selected).setSelected(false);
            selected = -1;
        }
    }
}
