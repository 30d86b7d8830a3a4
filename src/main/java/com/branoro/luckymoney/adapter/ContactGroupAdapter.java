package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.UserInfo;
import com.branoro.luckymoney.R;

import java.util.ArrayList;
import java.util.List;

/** The members of a group to choose receivers from: picture, name, a mark on the chosen ones. */
public class ContactGroupAdapter extends MdBaseAdapter<UserInfo> {
    private final LayoutInflater inflater;
    private final List<UserInfo> selects = new ArrayList<UserInfo>();

    public ContactGroupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** The chosen members, in the order chosen; changed in place by the caller. */
    public List<UserInfo> getSelects() {
        return selects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.view_lm_contact_item, parent, false);
        UserInfo user = getItem(position);
        CommonApplication.getApp().loadHeadImage((ImageView) view.findViewById(R.id.lm_contact_head), user.getUid(), user.getCn());
        ((TextView) view.findViewById(R.id.lm_contact_name)).setText(user.getCn() != null ? user.getCn() : user.getUid());
        view.findViewById(R.id.lm_contact_check).setVisibility(selects.contains(user) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
