/*
 * Feeds a list view with scanned Wi-Fi networks, one row per ScanResult, showing its SSID in the
 * platform's single-line item layout. setData swaps the backing list but does not notify the view,
 * so the caller has to trigger a refresh.
 */
package com.branoro.other.sncode.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi hotspots found, by name. */
public class WifiapAdapter extends BaseAdapter {
    private final Context context;
    private List<ScanResult> data = new ArrayList<ScanResult>();

    public WifiapAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ScanResult> list) {
        // Null becomes an empty list so getCount returns 0. Any other list is kept, not copied, so
        // later changes to it show in the adapter.
        data = list == null ? new ArrayList<ScanResult>() : list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; new rows are inflated against parent for layout
        // params but not attached, since false is passed.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).SSID);
        return view;
    }
}
