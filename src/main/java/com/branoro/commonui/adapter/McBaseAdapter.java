package com.branoro.commonui.adapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items; subclasses make the rows. */
public abstract class McBaseAdapter<T> extends android.widget.BaseAdapter {

    private final List<T> data = new ArrayList<>();

    public McBaseAdapter() {
    }

    /** Shows these items instead (null: none). */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /** The item at the position; null outside the list. */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
