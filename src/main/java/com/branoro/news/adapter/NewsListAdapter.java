/*
 * Backs a ListView with news entities. setData replaces the list, and addData appends further
 * entries. getView fills a news_list_item row with the title from title(), the summary, the
 * publish date and an optional cover loaded by Glide. Subclasses change only how the title is
 * shown. Neither data method notifies the list, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.branoro.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branoro.news.R;
import com.branoro.news.rest.result.NewsListResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Rows of news: cover (when there is one), title, summary, date. */
public class NewsListAdapter extends BaseAdapter {
    protected final Context context;
    private List<NewsListResult.NewsData.NewsEntity> datas = new ArrayList<NewsListResult.NewsData.NewsEntity>();

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes to it show up in the
     * rows.
     */
    public List<NewsListResult.NewsData.NewsEntity> getDatas() {
        return datas;
    }

    public void setData(List<NewsListResult.NewsData.NewsEntity> list) {
        // Copies the given list, so later changes to the caller's list leave the rows alone;
        // passing null throws.
        datas = new ArrayList<NewsListResult.NewsData.NewsEntity>(list);
    }

    public void addData(List<NewsListResult.NewsData.NewsEntity> list) {
        // Appends to the current rows in order, keeping duplicates, so an entry fetched twice
        // appears twice.
        datas.addAll(list);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public NewsListResult.NewsData.NewsEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it stays with the row slot and does not follow an entry
        // when the list changes.
        return position;
    }

    /** The title as shown. */
    protected CharSequence title(NewsListResult.NewsData.NewsEntity item) {
        // SearchAdapter overrides this hook to mark keywords; here the plain title is returned.
        return item.getFdTitle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView offers one, so every field below must be set
        // again for the new item.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        // A publish time of 0 or less shows an empty date. Any other value is read as epoch
        // milliseconds and shown as year-month-day in the default locale.
        NewsListResult.NewsData.NewsEntity item = getItem(position);
        ((TextView) view.findViewById(R.id.news_title)).setText(title(item));
        ((TextView) view.findViewById(R.id.news_summary)).setText(item.getFdSummary());
        ((TextView) view.findViewById(R.id.news_time)).setText(item.getFdPublishTime() > 0
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(item.getFdPublishTime())) : "");
        ImageView cover = view.findViewById(R.id.news_cover);
        // Visibility is set in both cases because a recycled row may carry the previous item's
        // state; with an empty path the cover is hidden and nothing is loaded.
        cover.setVisibility(TextUtils.isEmpty(item.getFdCoverPath()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getFdCoverPath())) {
            Glide.with(context).load(item.getFdCoverPath()).into(cover);
        }
        return view;
    }
}
