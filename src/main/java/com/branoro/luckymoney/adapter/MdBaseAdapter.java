/*
 * Keeps the rows' items in one list that getCount, getItem and getItemId read, so subclasses only
 * build the row views. No changing method calls notifyDataSetChanged, so callers must call it
 * after a change.
 */
package com.branoro.luckymoney.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Base of the module's list adapters: the rows' items, replaced, added to or cleared. */
public abstract class MdBaseAdapter<T> extends BaseAdapter {
    protected List<T> datas = new ArrayList<T>();

    public List<T> getDatas() {
        return datas;
    }

    public void setData(List<T> list) {
        // Copies the list, so later changes to the caller's list never reach the rows; a null list
        // throws here, where addData ignores it.
        datas = new ArrayList<T>(list);
    }

    public void addData(T item) {
        datas.add(item);
    }

    public void addData(List<T> list) {
        if (list != null) {
            datas.addAll(list);
        }
    }

    public void clearData() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside the list gives null, e.g. position 3 of 3 items.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items move.
        return position;
    }
}
