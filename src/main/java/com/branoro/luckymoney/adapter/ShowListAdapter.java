/*
 * Binds red-envelope detail records to list rows for a ShowActivity. Each row shows the
 * recipient's avatar and name, a best-luck badge in Lucky mode, an optional message line, the open
 * time and the amount. Rows are recycled through a ButterKnife-bound ViewHolder kept as the view
 * tag, so every bind must reset the state left by the previous item. For the current user's own
 * entry with no message, the message line becomes a tappable prompt whose PositionClickListener
 * calls back into the activity with the row position.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.util.StringUtil;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.activity.ShowActivity;
import com.branoro.luckymoney.model.RedEnvelopeDtlsList;
import com.branoro.luckymoney.type.LMType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShowListAdapter extends MdBaseAdapter<RedEnvelopeDtlsList> {

    LayoutInflater inflater;
    Context context;
    CommonApplication application;
    ShowActivity activity;
    SimpleDateFormat format1;
    SimpleDateFormat format2;

    public ShowListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        application = (CommonApplication) context.getApplicationContext();
        // The context must be a ShowActivity and its application a CommonApplication, or these
        // casts throw ClassCastException.
        activity = (ShowActivity) context;
        // The formatters are created once and reused for every row: format2 reads the server time
        // and format1 renders the shorter display form.
        format1 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Stays null until setType is called; a null type is treated like any non-Lucky type, so the
     * badge stays hidden.
     */
    private LMType type;

    public void setType(LMType type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_lm_listitem_show, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        RedEnvelopeDtlsList model = getItem(position);
        if (model != null) {
            application.loadProfilePicture(holder.head, model.getJid(), null);
            application.loadProfile(holder.name, null, model.getJid(), null);

            if (type == LMType.Lucky) {
                if (model.isBestLuck()) {
                    holder.bestluck.setVisibility(View.VISIBLE);
                } else {
                    holder.bestluck.setVisibility(View.GONE);
                }
            } else {
                holder.bestluck.setVisibility(View.GONE);
            }

            // 留言可点击
            holder.message.setTextColor(context.getResources().getColor(R.color.darkgray));
            // A recycled row may have been the clickable prompt, so the gray color set just above
            // and this non-clickable state are restored before the three cases below.
            holder.message.setClickable(false);
            // This is the user's own entry with no message: the row's jid equals the last uid, so
            // the prompt string is shown in blue with a listener bound to this position.
            if (model.getJid().equals(CommonApplication.getApp().getLastUid())
                    && TextUtils.isEmpty(model.getMessage())) {
                holder.message.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.message, View.VISIBLE);
                holder.message.setText(R.string.lm_message);
                holder.message.setTextColor(context.getResources().getColor(R.color.blue));
                holder.message.setClickable(true);
                holder.message.setOnClickListener(new PositionClickListener(this, position));
            } else if (!TextUtils.isEmpty(model.getMessage())) {
                holder.message.setText(model.getMessage());
                holder.message.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.message, View.VISIBLE);
            } else {
                holder.message.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.message, View.GONE);
            }

            holder.time.setText(convertTime(model.getOpenTime()));
            // The amount is formatted by StringUtil.formatDecimal and followed by the lm_yuan
            // string.
            holder.amount.setText(StringUtil.formatDecimal(model.getAmount())+context.getString(R.string.lm_yuan));
        }
        return convertView;
    }

    /**
     * Reformats a server time in yyyy-MM-dd HH:mm:ss form to MM-dd HH:mm, dropping the year and
     * seconds; text that does not parse logs the ParseException and yields an empty string.
     */
    private String convertTime(String time) {
        try {
            Date date = format2.parse(time);
            return format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    class ViewHolder {
        @BindView(R.id.head)
        ImageView head;
        @BindView(R.id.bestluck)
        ImageView bestluck;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.type)
        ImageView type;// 列表中该控件作废

        public ViewHolder(View view) {
            // Binds each annotated field to the view with that id inside this row.
            ButterKnife.bind(this, view);
        }
    }
}
