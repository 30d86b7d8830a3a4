/*
 * Binds each UserIdentifierInfo in a ListView-style adapter to a row containing an avatar image
 * and a name label. getView inflates member_item once for each new row, stores the looked-up views
 * in a ViewHolder tag, and reuses them when a convertView is passed back. It loads the avatar from
 * the item's account and hides the name label on every row.
 */
package com.branoro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.im.api.model.UserIdentifierInfo;
import com.branoro.commonui.adapter.McBaseAdapter;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;

public class MemberViewAdapter extends McBaseAdapter<UserIdentifierInfo> {

    LayoutInflater inflater;
    Context context;

    public MemberViewAdapter(Context context) {
        this.context = context;
        inflater =  LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycling pattern: a null convertView means a new row is inflated and its views are
        // cached in the tag; a non-null one reuses the cached holder, so no lookup is repeated.
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.member_item, null);
            holder.name_tv = (TextView) convertView.findViewById(com.branoro.wrap.R.id.name_tv);
            holder.icon_iv = (ImageView) convertView.findViewById(com.branoro.wrap.R.id.icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String account = getItem(position).getAccount();
        if(!TextUtils.isEmpty(account)) {
            // The avatar is requested only for a non-empty account; an empty or null account makes
            // no load call.
            GlideUtil.createContactHead(holder.icon_iv, account);
        }
        // The name label is hidden on every bind, so rows show only the avatar.
        holder.name_tv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(holder.name_tv, View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView name_tv;
        ImageView icon_iv;
    }
}
