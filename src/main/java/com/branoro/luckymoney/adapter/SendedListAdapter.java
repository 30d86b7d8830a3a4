/*
 * Shows each red packet the user sent as a row of the same history layout as the received list.
 * The name column holds the packet's kind, the amount column holds the whole total and the state
 * column holds taken shares over the count.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.commonui.util.StringUtil;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.type.LMType;

/** The red packets the user sent: kind, time, total, how many of how many were taken. */
public class SendedListAdapter extends MdBaseAdapter<LMData> {
    private final Context context;

    public SendedListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.view_lm_listitem_history, parent, false);
        // Below, the kind's string resource comes from LMType, and an unknown type number gets
        // Common's name; the state reads e.g. 3/10 when 3 of 10 shares are taken.
        LMData item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(LMType.getLmTypeName(item.getType()));
        ((TextView) view.findViewById(R.id.time)).setText(item.getCreateTime());
        ((TextView) view.findViewById(R.id.amount)).setText(StringUtil.formatDecimal(item.getTotalAmount()) + context.getString(R.string.lm_yuan));
        ((TextView) view.findViewById(R.id.state)).setText(item.getReceivedCount() + "/" + item.getQuantity());
        return view;
    }
}
