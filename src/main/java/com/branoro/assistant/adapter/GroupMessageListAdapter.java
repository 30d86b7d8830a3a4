/*
 * Binds AssistantMessage items into rows of a list, reusing inflated rows through a ViewHolder
 * stored in each view's tag. For each row, getView formats the message's creation time and shows
 * the receiver names, their count and the content. It then attaches fresh SendAgainClickListener
 * and ViewTopZoneClickListener instances, which reach back into this adapter's context and the
 * row's holder. getRelativeTimeSpanString picks one of three date formats depending on how far a
 * timestamp lies from now.
 */
package com.branoro.assistant.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.assistant.R;
import com.branoro.assistant.rest.result.AssistantMessage;
import com.branoro.commonui.adapter.McBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GroupMessageListAdapter extends McBaseAdapter<AssistantMessage> {
    /**
     * Formats epoch milliseconds as year-month-day and 24-hour time with seconds, in the device's
     * default locale.
     */
    SimpleDateFormat dateFormat;
    /**
     * Also read by SendAgainClickListener to start the send screen.
     */
    Context context;
    private LayoutInflater inflater;

    /**
     * Caches a row's child views so a recycled row skips findViewById; ViewTopZoneClickListener
     * keeps a reference to it to toggle the names line.
     */
    static class ViewHolder {
        TextView date;
        TextView names;
        TextView number;
        TextView emojiView;
        TextView sendAgain;
        ImageView ic_arrow;
        View view_top_zone;
    }


    public GroupMessageListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row can be reused, so one is inflated and its holder stored as the
        // tag; otherwise the holder already attached to the recycled row is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.item_group_message_assistant, null);
            holder = new ViewHolder();
            holder.date = (TextView) view.findViewById(R.id.date_time);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.names = (TextView) view.findViewById(R.id.names);
            holder.emojiView = (TextView) view.findViewById(R.id.message_emoji);
            holder.sendAgain = (TextView) view.findViewById(R.id.tv_send_again);
            holder.view_top_zone = view.findViewById(R.id.view_top_zone);
            holder.ic_arrow = (ImageView) view.findViewById(R.id.ic_arrow);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AssistantMessage item = getItem(i);
        try {
            // createTime is parsed as epoch milliseconds; any parse failure, including a null or
            // non-numeric value, falls back to showing the raw string.
            holder.date.setText(dateFormat.format(Long.parseLong(item.getCreateTime())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.date.setText(item.getCreateTime());
        }
        holder.names.setText(item.getNames());
        // The count is the number of names separated by the ideographic comma, so "A、B、C" gives 3.
        holder.number.setText(context.getString(R.string.group_assistant_receiver_count, item.getNames().split("、").length));
        holder.emojiView.setText(item.getContent());
        // Listeners are replaced on every bind, so a recycled row acts on the item and holder it
        // now shows rather than those it was inflated for.
        holder.sendAgain.setOnClickListener(new SendAgainClickListener(this, item));
        holder.view_top_zone.setOnClickListener(new ViewTopZoneClickListener(this, holder));
        return view;
    }

    private CharSequence getRelativeTimeSpanString(Context context, long when) {

        long now = System.currentTimeMillis();
        // The span is absolute, so a future time is measured the same way as a past one.
        long span = Math.abs(now - when);
        Time thenTime = new Time();
        Time nowTime = new Time();
        nowTime.set(now);
        thenTime.set(when);

        int flags;
        String result;

        // Counts as today only within 24 hours and on the same weekday; 23:00 yesterday against
        // 01:00 now spans 2 hours, but the weekdays differ, so it falls through.
        if (span < DateUtils.DAY_IN_MILLIS &&
                nowTime.weekDay == thenTime.weekDay) {
            flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR;
            result = DateUtils.formatDateTime(context, when, flags);
            return result;
        }

        // A different calendar year gets a numeric date with the year and no time.
        if (nowTime.year != thenTime.year) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
            result = DateUtils.formatDateTime(context, when, flags);
            return result;
        }
        // Remaining case, same year but not today: an abbreviated-month date plus 24-hour time.
        flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_24HOUR;
        result = DateUtils.formatDateTime(context, when, flags);
        return result;
    }
}
