/*
 * Shows module search results as rows of icon, keyword-highlighted name and summary, reusing the
 * base adapter's title, footer and position handling. Result rows get their own layout and holder,
 * while title and footer rows fall back to the base class. Tapping a row passes the module to the
 * click listener, if one is set.
 */
package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.model.ModuleInfo;

import java.util.List;

/** Installed apps (modules) whose name holds the keyword. */
public class AppSearchAdapter extends BaseSearchAdapter<ModuleInfo> {

    public AppSearchAdapter(List<ModuleInfo> data, @NonNull SearchEnv env) {
        super(data, env);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only result rows use this layout; view types 0 and 2 go to the base, which inflates the
        // title or footer layout.
        if (viewType == TYPE_ITEM) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_app, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_app);
    }

    @Override
    protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder baseHolder, int position) {
        ItemHolder holder = (ItemHolder) baseHolder;
        // getItem skips the title row when one is shown, so with a title, position 1 maps to the
        // first module.
        ModuleInfo module = getItem(position);
        GlideUtil.loadModuleIcon(holder.avatar, module.getIcon());
        // The keyword is the value setKeyword last stored, and it is null before any call.
        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), module.getName(), getKeyword(), R.color.A06));
        holder.description.setText(module.getSummary());
        // The listener is read at tap time, not at bind time, so a listener set after binding
        // still gets the tap.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(holder, module);
        });
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        final ImageView avatar;
        final TextView name;
        final TextView description;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
        }
    }
}
