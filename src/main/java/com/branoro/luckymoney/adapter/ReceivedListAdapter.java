/*
 * Shows each red packet the user took a share of as a row of the shared history layout: the
 * sender's nickname, the packet's time, the user's own share in yuan and an empty state column.
 * The context is kept to inflate rows and to load the currency string.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.util.StringUtil;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.model.LMData;

/** The red packets the user took a share of: sender, time, the user's share. */
public class ReceivedListAdapter extends MdBaseAdapter<LMData> {
    private final Context context;

    public ReceivedListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.view_lm_listitem_history, parent, false);
        // Below, the amount is the user's share formatted by StringUtil with the unit string
        // appended, and the state column is blanked, because the sent list shows counts in this
        // shared layout.
        LMData item = getItem(position);
        // When the app knows no nickname for the jid, the raw jid is shown.
        String name = CommonApplication.getApp().getNickName(item.getJid());
        ((TextView) view.findViewById(R.id.name)).setText(name != null ? name : item.getJid());
        ((TextView) view.findViewById(R.id.time)).setText(item.getCreateTime());
        ((TextView) view.findViewById(R.id.amount)).setText(StringUtil.formatDecimal(item.getMySplitAmount()) + context.getString(R.string.lm_yuan));
        ((TextView) view.findViewById(R.id.state)).setText("");
        return view;
    }
}
