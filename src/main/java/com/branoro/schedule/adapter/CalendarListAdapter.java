/*
 * Fills the rows of a day's entry list from CalendarInfoResult units, reusing convertView when
 * given. A placeholder unit shows the "no schedule" text with the icon hidden. Real units show a
 * decoded subject, a time range or "all day", and a meeting or item icon.
 */
package com.branoro.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.commonui.util.StringUtil;
import com.branoro.schedule.R;
import com.branoro.schedule.rest.result.CalendarInfoResult;

/**
 * The entries of the selected day: subject, from and to (or "all day"), a mark for meetings;
 * the place-holder of a day without entries shows "no entries".
 */
public class CalendarListAdapter extends MdBaseAdapter<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day_item, parent, false);
        CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item = getItem(position);
        TextView title = view.findViewById(R.id.title);
        TextView time = view.findViewById(R.id.tv_time);
        ImageView img = view.findViewById(R.id.img);
        // A recycled view may still show a real entry, so every field is reset here, including the
        // icon's visibility.
        if (item.isNull()) {
            title.setText(R.string.no_schedule);
            time.setText("");
            img.setVisibility(View.INVISIBLE);
            return view;
        }
        title.setText(StringUtil.decodeUtf8(item.getSubject()));
        // An isallday of 1 shows the all-day text; otherwise, start text whose characters 11 to 15
        // are "09:30" and end text with "10:00" give "09:30 - 10:00".
        time.setText(item.getIsallday() == 1 ? view.getContext().getString(R.string.all_day)
                : clock(item.getStarttime()) + " - " + clock(item.getEndtime()));
        img.setVisibility(View.VISIBLE);
        // An instancetype of 1 picks the meeting icon; every other value picks the item icon.
        img.setImageResource(item.getInstancetype() == 1 ? R.drawable.ic_meeting : R.drawable.ic_item);
        return view;
    }

    /** "HH:mm" of "yyyy-MM-dd HH:mm[:ss]". */
    private static String clock(String time) {
        // Null or text shorter than 16 characters yields "", so the time may read " - ".
        return time == null || time.length() < 16 ? "" : time.substring(11, 16);
    }
}
