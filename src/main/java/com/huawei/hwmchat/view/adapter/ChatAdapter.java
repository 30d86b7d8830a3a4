/*
 * Feeds the chat ListView from its own copy of the rows. setMessageData replaces the copy and
 * redraws. getView builds or reuses a view per ItemType through ChatAdapterHelper, fills it, and
 * makes the row report touches to the TouchListener. With the ListView given by setListView, it
 * also answers whether the list is scrolled to its top or bottom.
 */
package com.huawei.hwmchat.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list's rows (date prompts and text messages), built by ChatAdapterHelper.
 */
public class ChatAdapter extends BaseAdapter {
    private final ChatAdapterHelper helper;
    private final List<ChatItemModel> data = new ArrayList<>();
    private ListView listView;
    private TouchListener touchListener;

    /**
     * Touches on the rows (the screen hides the keyboard on them).
     */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    public ChatAdapter(Context context) {
        helper = new ChatAdapterHelper(LayoutInflater.from(context));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setChatListener(ChatAdapterListener listener) {
        helper.setChatListener(listener);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Copies the rows, so later changes to the caller's list show only after the next call; null
     * clears the list.
     */
    public void setMessageData(List<ChatItemModel> messages) {
        data.clear();
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * A message's state changed: redraw its row if it is shown.
     */
    public void updateMessageStatus(Object message) {
        // contains uses ChatItemModel's inherited equals, so only the very instance held here
        // triggers a redraw.
        if (message instanceof ChatItemModel && data.contains(message)) {
            notifyDataSetChanged();
        }
    }

    /**
     * No list or no rows counts as being at the bottom. For example, with 20 rows, a last visible
     * position of 19 is the bottom.
     */
    public boolean isLocatedAtBottom() {
        return listView == null || listView.getCount() == 0
                || listView.getLastVisiblePosition() >= listView.getCount() - 1;
    }

    public boolean isLocatedAtTop() {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        // At the top only when row 0 is the first shown and is not scrolled above the list's top
        // padding.
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ItemType, numbered by ordinal, so a recycled view has the layout of
        // its type.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemModel item = data.get(position);
        View view = convertView;
        if (view == null) {
            view = helper.newViewByType(item.getItemType(), parent);
        }
        // The helper may hand back a different view, so the returned one is used.
        view = helper.loadDataByType(view, item);
        view.setOnTouchListener((v, event) -> {
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
            // Returning false leaves the touch to the row, so long presses still reach it.
            return false;
        });
        return view;
    }
}
