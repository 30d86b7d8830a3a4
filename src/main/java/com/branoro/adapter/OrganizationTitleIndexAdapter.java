/*
 * Binds OrganizationNode items to index title rows in a ListView-style adapter, reusing rows
 * through a ViewHolder stored in the view tag. Each row shows the node name, or the midea string
 * when the name is empty. Only the last item gets the blue text colour and a visible left view;
 * every other item uses gray text with the left view gone.
 */
package com.branoro.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.adapter.McBaseAdapter;
import com.branoro.connect.R;
import com.branoro.model.OrganizationNode;

/**
 * Description 组织机构索引
 */
public class OrganizationTitleIndexAdapter extends McBaseAdapter<OrganizationNode> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated against its parent without being attached, and its views are
        // cached in the tag; a recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_organization_index_title_list_item, parent, false);
            holder.title = convertView.findViewById(butterknife.R.id.title);
            holder.left = convertView.findViewById(com.daasuu.bl.R.id.left);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrganizationNode organizationNode = getItem(position);
        // A null item returns the row without rebinding it, so it keeps whatever it showed before.
        if (organizationNode == null) return convertView;
        if (TextUtils.isEmpty(organizationNode.getName())) {
            holder.title.setText(parent.getContext().getString(R.string.midea));
        } else {
            holder.title.setText(organizationNode.getName());
        }
        // With getCount() of 3, only position 2 counts as last; positions 0 and 1 get gray text
        // and a hidden left view.
        boolean isLast = getCount() - 1 == position;

        holder.title.setTextColor(isLast ? parent.getContext().getResources().getColor(com.branoro.news.R.color.blue) : parent.getContext().getResources().getColor(com.branoro.news.R.color.gray));
        // GONE rather than INVISIBLE, so non-last rows take no space for the left view.
        int leftVisibility = isLast ? View.VISIBLE : View.GONE;
        holder.left.setVisibility(leftVisibility);
        VdsAgent.onSetViewVisibility(holder.left, leftVisibility);
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        View left;
    }
}
