/*
 * Feeds search results to a list as a plain BaseAdapter. setData replaces the whole list, and
 * getView inflates or reuses a sn_item_service_search row and fills in the localized title and
 * summary of the item at that position.
 */
package com.branoro.serviceno.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarezo.util.LocaleHelper;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Rows of the service accounts found by a search: title and summary. */
public class ServiceSearchAdapter extends BaseAdapter {
    private List<ServiceInfo> data = new ArrayList<ServiceInfo>();

    public void setData(Collection<ServiceInfo> data) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // rows; a null collection throws here.
        this.data = new ArrayList<ServiceInfo>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ServiceInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only means something until the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.sn_item_service_search, parent, false);
        ServiceInfo item = getItem(position);
        String locale = LocaleHelper.getLocale(parent.getContext()).toString();
        ((TextView) view.findViewById(R.id.name_tv)).setText(item.getServiceTitle(locale));
        ((TextView) view.findViewById(R.id.summary_tv)).setText(item.getServiceSubTitle(locale));
        return view;
    }
}
