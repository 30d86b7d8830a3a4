package com.branoro.serviceno.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of list adapters whose rows can be swiped open: rows are made by generateView and filled
 * by fillValues; getSwipeLayoutResourceId names the row's SwipeLayout.
 */
public abstract class MdBaseSwipeAdapter<T> extends BaseAdapter {
    protected List<T> mDatas = new ArrayList<T>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setData(Collection<T> data) {
        mDatas = new ArrayList<T>(data);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Removes the row at the position; an invalid position removes nothing. */
    public void removeData(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? generateView(position, parent) : convertView;
        fillValues(position, view);
        return view;
    }
}
