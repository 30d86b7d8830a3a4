/*
 * Backs the notice list with NoticeResult rows, each shown in a notice_list_item as subject and
 * publish time. setData replaces the rows with a copy of the given list, and addData appends a
 * further page. Neither method refreshes the list, so callers notify the adapter after changing
 * data.
 */
package com.branoro.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branoro.news.R;
import com.branoro.news.rest.result.NoticeResult;

import java.util.ArrayList;
import java.util.List;

/** Rows of notices: subject and time. */
public class NoticeAdapter extends BaseAdapter {
    private final Context context;
    private List<NoticeResult> datas = new ArrayList<NoticeResult>();

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NoticeResult> list) {
        // Copies the list, so the caller's later changes do not alter the rows; null throws.
        datas = new ArrayList<NoticeResult>(list);
    }

    public void addData(List<NoticeResult> list) {
        datas.addAll(list);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public NoticeResult getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so the id does not stay attached to a notice.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.notice_list_item, parent, false);
        // The publish time is shown as the text the server sent, without the date formatting that
        // NewsListAdapter applies.
        NoticeResult item = getItem(position);
        ((TextView) view.findViewById(R.id.news_title)).setText(item.getDocSubject());
        ((TextView) view.findViewById(R.id.news_time)).setText(item.getDocPublishTime());
        return view;
    }
}
