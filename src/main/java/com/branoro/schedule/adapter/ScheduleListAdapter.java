/*
 * Shows a list of calendar units in a RecyclerView. setData replaces the list and redraws it.
 * onBindViewHolder turns each unit's millisecond start and end strings into formatted times and
 * either marks the row all-day or shows both clock times. A ScheduleListAdapter$1 attached to each
 * row forwards taps to mOnItemClickListener. Each visibility change is also reported to VdsAgent.
 */
package com.branoro.schedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.util.StringUtil;
import com.branoro.schedule.R;
import com.branoro.schedule.rest.result.CalendarInfoResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before setData; setData swaps in the caller's list by
     * reference.
     */
    private List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> mData = new ArrayList<>();

    public ScheduleListAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item = mData.get(position);
        String startTime = item.getStarttime();
        String endTime = item.getEndtime();
        // Start and end are parsed as epoch-millisecond strings. On a parse failure the exception
        // is logged and later steps see whatever is left: a bad start leaves both raw, while a bad
        // end leaves only the end raw.
        try {
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            startTime = myFmt2.format(new Date(Long.parseLong(startTime)));
            endTime = myFmt2.format(new Date(Long.parseLong(endTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cuts at the first space and the last colon, so a clock part of 09:30:00 becomes
            // 09:30. A string with no space or colon throws here, and the catch below leaves the
            // row's views as they were.
            String startTimeDate = startTime.substring(0, startTime.indexOf(" "));
            String startTimeClock = startTime.substring(startTime.indexOf(" ") + 1, startTime.lastIndexOf(":"));

            String endTimeDate = endTime.substring(0, endTime.indexOf(" "));
            String endTimeClock = endTime.substring(endTime.indexOf(" ") + 1, endTime.lastIndexOf(":"));

            // Only the exact pair 00:01 and 23:59 counts as all-day. The dates are not compared,
            // so such a span over several days is also shown as all-day.
            if (startTimeClock.equals("00:01") && endTimeClock.equals("23:59")) {
                holder.tvAllDay.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tvAllDay, View.VISIBLE);
                holder.tvBeginTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tvBeginTime, View.GONE);
                holder.tvEndTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tvEndTime, View.GONE);
            } else {
                holder.tvAllDay.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tvAllDay, View.GONE);
                holder.tvBeginTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tvBeginTime, View.VISIBLE);
                holder.tvEndTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tvEndTime, View.VISIBLE);
                holder.tvBeginTime.setText(startTimeClock);
                holder.tvEndTime.setText(endTimeClock);
            }

            holder.title.setText(StringUtil.decodeUtf8(item.getSubject()));
            // instancetype 1 gets the meeting icon; every other value gets the item icon.
            if (item.getInstancetype() == 1) {
                holder.img.setImageResource(R.drawable.ic_meeting);
            } else {
                holder.img.setImageResource(R.drawable.ic_item);
            }
            // 点击item任意位置都回调监听器
            holder.itemView.setOnClickListener(new ScheduleListAdapter$1(this, holder, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Views bound by ButterKnife from calendar_list_item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tv_all_day)
        TextView tvAllDay;
        @BindView(R.id.tv_begin_time)
        TextView tvBeginTime;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.img)
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setData(List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CalendarInfoResult.DataBean.CalendarsBean.UnitsBean data);
    }

    /**
     * Package-visible so ScheduleListAdapter$1 can read it when a click arrives; while it is null,
     * clicks are ignored.
     */
    OnItemClickListener mOnItemClickListener;


}
