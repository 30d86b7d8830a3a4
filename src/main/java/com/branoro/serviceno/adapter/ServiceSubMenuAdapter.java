/*
 * Lists ServiceMenuInfo names as fixed-height text rows for a sub-menu, with a divider under every
 * row except the last. The row height defaults to 40dp converted to pixels in the constructor, and
 * setHeight replaces it with a pixel value.
 */
package com.branoro.serviceno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.util.SizeUtils;
import com.branoro.commonui.adapter.McBaseAdapter;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceMenuInfo;

/**
 * 菜单详情 子菜单
 */

public class ServiceSubMenuAdapter extends McBaseAdapter<ServiceMenuInfo> {

    /**
     * Applied only when a row is first inflated, so setHeight after rows exist changes only rows
     * inflated later.
     */
    private int mHeight;

    public ServiceSubMenuAdapter(Context context) {
        super();
        mHeight = (int) SizeUtils.dp2px(context, 40);
    }

   public void setHeight(int height){
        mHeight=height;
   }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_common_text_list_item, null);
            // The layout params are AbsListView's type, matching the list that holds the rows,
            // with full width and mHeight pixels high.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            viewHolder = new ViewHolder();
            viewHolder.name_tv =  convertView.findViewById(R.id.name_tv);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        ServiceMenuInfo item = getItem(position);
        if(item != null) {
            viewHolder.name_tv.setText(item.getName());
        }
        // With getCount() of 3, positions 0 and 1 show the divider and position 2 hides it; this
        // is recomputed on every bind, because views are recycled.
        boolean show = position < getCount() - 1;
        if(viewHolder.divider != null) {
            int visibility = show ? View.VISIBLE : View.GONE;
            viewHolder.divider.setVisibility(visibility);
            // VdsAgent is told of each visibility change made to the divider.
            VdsAgent.onSetViewVisibility(viewHolder.divider, visibility);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name_tv;
        View divider;
    }
}
