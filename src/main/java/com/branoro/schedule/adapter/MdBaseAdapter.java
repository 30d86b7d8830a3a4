/*
 * Holds the item list behind BaseAdapter for the module's list adapters; subclasses supply getView
 * and read rows through getItem.
 */
package com.branoro.schedule.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Base of the module's list adapters: the rows' items, replaced by setData. */
public abstract class MdBaseAdapter<T> extends BaseAdapter {
    private List<T> datas = new ArrayList<T>();

    public void setData(List<T> list) {
        // Null becomes an empty list, so getCount is 0; no change is signalled, so callers notify
        // the adapter themselves.
        datas = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }
}
