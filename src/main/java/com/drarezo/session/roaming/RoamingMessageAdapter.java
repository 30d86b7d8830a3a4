/*
 * Shows history messages in the platform's two-line list row. ArrayAdapter inflates and recycles
 * the row, and getView then rewrites both lines. The first line holds the sender and the time, the
 * second the message's common text. Several roaming screens share it.
 */
package com.drarezo.session.roaming;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.session.chat.ChatMessageHelper;

import java.util.Date;

/** Rows of history messages: sender and time over the message's text. */
class RoamingMessageAdapter extends ArrayAdapter<IMMessage> {

    RoamingMessageAdapter(Context context) {
        // text1 is named as the field id, so super.getView first writes the item's toString there;
        // that text is always overwritten below.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        IMMessage message = getItem(position);
        // Falls back to the sender id when the sender name is null or empty. The timestamp is read
        // as seconds and multiplied by 1000 into the milliseconds Date expects, then formatted to
        // the minute.
        String sender = TextUtils.isEmpty(message.getFName()) ? message.getFId() : message.getFName();
        ((TextView) view.findViewById(android.R.id.text1)).setText(sender + "  "
                + DateFormat.format("yyyy-MM-dd HH:mm", new Date(message.getTimestamp() * 1000)));
        ((TextView) view.findViewById(android.R.id.text2)).setText(ChatMessageHelper.getCommonText(getContext(), message));
        // The returned view is the inflated or recycled row from super, with its two text lines
        // overwritten.
        return view;
    }
}
