/*
 * Backs a grid of user identities, each shown as avatar over nickname, with cells built in code
 * and reused through convertView. addData only appends and does not notify, so the caller must
 * call notifyDataSetChanged after it.
 */
package com.drarezo.session.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.drarezo.im.api.model.UserIdentifierInfo;
import com.drarezo.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/** A grid of the people who have (or have not) read a message: avatar over name. */
public class MessageReadedAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserIdentifierInfo> data = new ArrayList<>();

    public MessageReadedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only appends, so adding the same list twice shows each user twice.
     */
    public void addData(List<UserIdentifierInfo> list) {
        data.addAll(list);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserIdentifierInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its children and their ids, and only their contents are set again
        // below; the cast relies on convertView coming from this adapter.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = SizeUtils.dp2px(context, 40);
            ImageView avatar = new ImageView(context);
            avatar.setId(R.id.avatar);
            cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setId(R.id.name);
            name.setSingleLine(true);
            name.setTextSize(12);
            cell.addView(name);
        }
        UserIdentifierInfo info = getItem(position);
        // The avatar uses both the account and the app key, while the name below uses the account
        // alone.
        GlideUtil.createContactHead((ImageView) cell.findViewById(R.id.avatar), info.getAccount(), info.getAppKey());
        ((TextView) cell.findViewById(R.id.name)).setText(CommonApplication.getApp().getNickName(info.getAccount()));
        return cell;
    }
}
