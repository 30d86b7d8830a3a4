/*
 * Supplies list cells that each show a color swatch for an integer code from the list given to the
 * constructor. getView reuses a recycled cell's ViewHolder when one is passed in and maps the code
 * to a drawable through getImage.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;

public class ColorPickAdapter extends BaseAdapter {
    private ArrayList<Integer> colorList = new ArrayList<>();

    private LayoutInflater mInflater;

    public ColorPickAdapter(ArrayList<Integer> list, Context context) {
        // The caller's list is copied, so later changes to it do not reach this adapter.
        this.colorList.clear();
        this.colorList.addAll(list);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the color code stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.conf_float_color_pick_item, null);

            holder = new ViewHolder();
            holder.colorImg = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.colorImg.setImageResource(getImage(colorList.get(position)));
        return convertView;
    }

    private int getImage(int colorSelector) {
        int id = 0;
        // Codes 0 to 3 map to black, red, green and blue; any other code leaves id 0, which names
        // no resource, so the cell shows no image.
        switch (colorSelector) {
            case 0:
                id = R.drawable.conf_float_color_black;
                break;
            case 1:
                id = R.drawable.conf_float_color_red;
                break;
            case 2:
                id = R.drawable.conf_float_color_green;
                break;
            case 3:
                id = R.drawable.conf_float_color_blue;
                break;
            default:
                break;
        }

        return id;
    }

    static class ViewHolder {
        ImageView colorImg;
    }
}
