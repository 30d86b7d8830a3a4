/*
 * Binds a list of schedule entries to rows, each showing a title, an icon chosen by instance type,
 * either begin and end times or an all-day label, and a date header. Times and days are cut out of
 * each entry's start and end strings. Whether a row shows its header depends on the previous
 * item's start day, so rows group by day only when the list is ordered by start. getWeekday turns
 * a day string into the header text.
 */
package com.branoro.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.commonui.util.StringUtil;
import com.branoro.schedule.R;
import com.branoro.schedule.rest.result.ScheduleResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyAdapter extends MdBaseAdapter<ScheduleResult.DataBean.CalendarsBean>{
    /**
     * format1 parses the day cut from a start time; format2 prints it back followed by two spaces
     * and the locale's short weekday name.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd  E");


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the ViewHolder stored as the view's tag spares the findViewById
        // lookups on later calls for the same view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.tvBeginTime = (TextView) convertView.findViewById(R.id.tv_beginTime);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            holder.tvAllDay = (TextView) convertView.findViewById(R.id.tv_allDay);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScheduleResult.DataBean.CalendarsBean item = getItem(position);
        if (item != null) {
            String starttime = item.getStarttime();
            String endtime = item.getEndtime();
            // Start and end strings must hold a day, one space, then a time with at least one
            // colon. The day is the text before the space, and the shown time stops before the
            // last colon, so a time part of 09:30:00 is shown as 09:30.
            String startDay = starttime.substring(0,starttime.indexOf(" "));
            String HHmm1 = starttime.substring(starttime.indexOf(" ")+1,starttime.lastIndexOf(":"));
            String endDay = endtime.substring(0,endtime.indexOf(" "));
            String HHmm2 = endtime.substring(endtime.indexOf(" ")+1,endtime.lastIndexOf(":"));
            // Visibility is set in both branches because a recycled row may still carry the
            // opposite state from an earlier item.
            if (item.getIsallday()==1){
                holder.tvAllDay.setVisibility(View.VISIBLE);
                holder.tvBeginTime.setVisibility(View.GONE);
                holder.tvEndTime.setVisibility(View.GONE);
            } else {
                holder.tvAllDay.setVisibility(View.GONE);
                holder.tvBeginTime.setVisibility(View.VISIBLE);
                holder.tvEndTime.setVisibility(View.VISIBLE);
                holder.tvBeginTime.setText(HHmm1);
                holder.tvEndTime.setText(HHmm2);
            }
            // Show the date header only on the first item of each day
            if (position==0){
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(getWeekday(startDay));
            }else {
                // Only the row directly above is compared, so a header appears wherever the start
                // day changes from that row.
                String starttime1 = getItem(position-1).getStarttime();
                String starttime2 = starttime1.substring(0,starttime1.indexOf(" "));
                if (startDay.equals(starttime2)){
                    holder.tvDate.setVisibility(View.GONE);
                }else {
                    holder.tvDate.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(getWeekday(startDay));
                }
            }

            holder.tvTitle.setText(StringUtil.decodeUtf8(item.getSubject()));
            // Instance type 1 gets the meeting icon; every other value gets the generic item icon.
            if(item.getInstancetype()==1){
                holder.img.setImageResource(R.drawable.ic_meeting);
            }else{
                holder.img.setImageResource(R.drawable.ic_item);
            }
        }

        return convertView;
    }
    /**
     * Parses a yyyy-MM-dd day with format1 and reformats it with format2, giving the same day
     * followed by two spaces and its short weekday name.
     */
    public String getWeekday(String s){
        Date date = null;
        try {
            date = format1.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format2.format(date);
    }

    /**
     * Caches the row's child views so rebinding a recycled row only sets their contents.
     */
    static final class ViewHolder {
        TextView tvTitle;
        TextView tvBeginTime;
        TextView tvEndTime;
        TextView tvAllDay;
        TextView tvDate;
        ImageView img;
    }

}
