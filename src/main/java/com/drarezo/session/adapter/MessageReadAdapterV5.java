/*
 * Shows strings that join an account and an app key with the delimiter from SidManagerImpl as rows
 * of avatar and nickname. A tap passes the split pair to the listener. Views are built in code and
 * found again by id on each bind.
 */
package com.drarezo.session.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.drarezo.im.impl.SidManagerImpl;
import com.drarezo.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** The people of a read-state page: entries "account|appkey", shown with avatar and name. */
public class MessageReadAdapterV5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClick {
        /** item holds the account and the app key. */
        void onItemClick(View view, String[] item);
    }

    private final List<String> data = new ArrayList<>();
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setData(List<String> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Splits at the first delimiter only, so an app key that contains it stays whole, and the
     * delimiter is quoted so it is matched literally rather than as a regex. An entry without the
     * delimiter becomes the whole entry as the account and an empty app key.
     */
    private static String[] split(String entry) {
        String[] parts = entry.split(Pattern.quote(SidManagerImpl.getDifferentAppSidDelimiter()), 2);
        return parts.length == 2 ? parts : new String[]{parts[0], ""};
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code, and the avatar and name get fixed ids so that onBindViewHolder
        // can find them again.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int p = SizeUtils.dp2px(parent.getContext(), 12);
        row.setPadding(p, p / 2, p, p / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(parent.getContext());
        avatar.setId(R.id.avatar);
        int size = SizeUtils.dp2px(parent.getContext(), 40);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setId(R.id.name);
        name.setPadding(p, 0, 0, 0);
        row.addView(name);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String[] item = split(data.get(position));
        GlideUtil.createContactHead((ImageView) holder.itemView.findViewById(R.id.avatar), item[0], item[1]);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(CommonApplication.getApp().getNickName(item[0]));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(v, item);
            }
        });
    }
}
