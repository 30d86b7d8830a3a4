/*
 * Binds a list of FoundMenu entries into RecyclerView rows. Each row shows an icon loaded through
 * Glide, a name picked by the app language, and an optional count badge capped at "99+". A row
 * also shows a head-style header when it starts a new group. Taps go to a FoundItemClickListener,
 * which calls back into open to show the entry's link in a web page. setData swaps the whole list
 * and redraws every row.
 */
package com.drarezo.found.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.found.adapter.holder.FoundHolder;
import com.drarezo.util.LocaleHelper;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.adapter.BaseAdapter;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.rest.result.FoundMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoundAdapter extends BaseAdapter<FoundHolder> {
    /**
     * The constructor and setData replace this list by reference, so the initial empty list only
     * lasts until construction; a null list is counted as zero rows.
     */
    List<FoundMenu> data = new ArrayList<>();

    public FoundAdapter(List<FoundMenu> data) {
        this.data = data;
    }

    @Override
    public FoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_found_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FoundHolder holder, int position) {
        FoundMenu item = data.get(position);
        // A row is a group head when it is the first row or its group differs from the previous
        // row's. For example, groups A, A, B give heads at positions 0 and 2. This assumes rows of
        // the same group are adjacent.
        boolean isHead = (position == 0 || !TextUtils.equals(data.get(position - 1).getFindMenuGroup(), item.getFindMenuGroup()));
        holder.setStart(isHead);
        GlideApp.with(holder.iv_found.getContext()).load(URL.getDownloadUrl(item.getIcon())).placeholder(R.drawable.appicon).into(holder.iv_found);
        // The Chinese name is used only when the app language equals the simplified Chinese
        // language code; any other language gets the English name.
        if (TextUtils.equals(LocaleHelper.getLanguage(holder.itemView.getContext()), Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            holder.tv_found.setText(item.getFindMenuName());
        } else {
            holder.tv_found.setText(item.getFindMenuNameEn());
        }
        // Both branches set visibility explicitly because holders are reused. A count of 7 shows
        // "7", 150 shows "99+", and 0 or less hides the badge.
        if (item.getTastCount() > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_count, View.VISIBLE);
            holder.tv_count.setText(item.getTastCount() > 99 ? "99+" : item.getTastCount() + "");
        } else {
            holder.tv_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_count, View.GONE);
        }
        // A new listener is made on each bind so a reused view opens the entry now bound to it.
        holder.found_layout.setOnClickListener(new FoundItemClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Called by FoundItemClickListener; starts the in-app web screen for the given URL and title,
     * marked as coming from the web, with update checks on.
     */
    final void open(View view, String contentUrl, String title) {
        WebHelper.intent(view.getContext())
                .from(From.WEB)
                .title(title)
                .url(contentUrl)
                .updateCheck(true)
                .start();
    }

    public void setData(List<FoundMenu> items) {
        this.data = items;
        notifyDataSetChanged();
    }
}
