/*
 * Supplies the cell view for each calendar day: it reuses or inflates an item layout, shows the
 * day number, and colours it by today, selection and mothFlag. It also shows a status marker when
 * the map passed to setData holds an entry keyed by that day's toString().
 */
package com.branoro.schedule.adapter;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.schedule.R;
import com.branoro.schedule.widget.calendarexaple.CalendarBean;
import com.branoro.schedule.widget.calendarexaple.ICalendarAdapter;

public class CalendarAdapter<T> implements ICalendarAdapter {
    /**
     * Keyed by CalendarBean.toString(); getView only checks whether a key is present and never
     * reads the T values.
     */
    private ArrayMap<String, T> mData;

    @Override
    public View getView(View convertView, ViewGroup parentView, CalendarBean calendarBean) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.item_calendar, parentView, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        View status = convertView.findViewById(R.id.status);
        textView.setText(String.valueOf(calendarBean.day));
        if(calendarBean.isToday()){
            textView.setBackgroundResource(R.drawable.background_select_item);
            textView.setTextColor(Color.WHITE);
        }else {
            // 0xff9299a1 is an opaque grey in ARGB, used when mothFlag is nonzero; a selected cell
            // takes precedence and stays white.
            textView.setTextColor(convertView.isSelected() ? Color.WHITE : (calendarBean.mothFlag != 0 ? 0xff9299a1 : Color.BLACK));
            textView.setBackgroundResource(R.drawable.background_item);
        }
        // Mark days that have entries in the data map
        if (mData != null) {
            // When no map has been set, the marker keeps whatever visibility the recycled view
            // already had.
            status.setVisibility(mData.get(calendarBean.toString()) == null ? View.INVISIBLE : View.VISIBLE);
        }


        return convertView;
    }

    public void setData(ArrayMap<String, T> data) {
        this.mData = data;
    }
}
