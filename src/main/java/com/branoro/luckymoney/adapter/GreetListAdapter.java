/*
 * Turns each GreetInfo of the list into a row that shows its kind above its text, and reuses the
 * recycled row view when the list hands one in.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.model.GreetInfo;

/** The ready greetings to choose from: kind and text. */
public class GreetListAdapter extends MdBaseAdapter<GreetInfo> {
    /**
     * Taken once from the constructor's context, so each getView call only inflates.
     */
    private final LayoutInflater inflater;

    public GreetListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With attachToRoot false, the row gets its layout params from parent without being added
        // to it, because the list adds the row itself.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.view_lm_greet_item, parent, false);
        GreetInfo item = getItem(position);
        ((TextView) view.findViewById(R.id.lm_greet_type)).setText(item.getType());
        ((TextView) view.findViewById(R.id.lm_greet_name)).setText(item.getName());
        return view;
    }
}
