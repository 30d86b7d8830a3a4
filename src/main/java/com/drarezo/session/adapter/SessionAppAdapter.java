/*
 * Shows the apps of a usage history as icon-and-name cells, followed by one extra cell that
 * reports a "more" tap. setData reduces each history entry to its module. getItemCount adds the
 * extra cell, and onBindViewHolder recognises that cell because its position equals the module
 * count. Cells are built in code with fixed ids so that binding can find the icon and label again,
 * and taps go to the OnItemClick the owner sets, if there is one.
 */
package com.drarezo.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/** The recently used apps over the conversation list, and a last cell that opens the apps tab. */
public class SessionAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps: onItemClick gets the module and the position the holder has at tap time, and
     * onMoreClick is for the trailing cell.
     */
    public interface OnItemClick {
        void onItemClick(ModuleInfo module, int position);

        void onMoreClick();
    }

    private final Context context;
    /**
     * Modules in history order; the size of this list is also the position of the trailing cell.
     */
    private final List<ModuleInfo> modules = new ArrayList<>();
    private OnItemClick onItemClick;

    public SessionAppAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the modules with those of the history entries, keeping their order; nothing here
     * notifies the RecyclerView, and a null list throws in the for loop.
     */
    public void setData(List<ModuleHistoryInfo> history) {
        modules.clear();
        for (ModuleHistoryInfo info : history) {
            modules.add(info.getModule());
        }
    }

    /** The apps and the "more" cell. */
    @Override
    public int getItemCount() {
        // With 3 modules there are 4 cells and position 3 is the more cell; an empty history still
        // shows that one cell.
        return modules.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One cell layout serves both the app cells and the more cell, so no view type is needed;
        // onBindViewHolder finds the icon and label by the ids set below.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The icon is a 40 dp square, converted to pixels for this context.
        int size = SizeUtils.dp2px(context, 40);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.session_app_icon);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setId(R.id.session_app_name);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextSize(12);
        cell.addView(name);
        // A plain anonymous holder is enough because binding looks the views up by id every time.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView icon = holder.itemView.findViewById(R.id.session_app_icon);
        TextView name = holder.itemView.findViewById(R.id.session_app_name);
        // The position equal to the module count is the trailing cell, and it gets a fixed icon,
        // label and onMoreClick; the early return keeps it from reaching modules.get, which would
        // be out of range there.
        if (position == modules.size()) {
            icon.setImageResource(R.drawable.p_session_group_member_add);
            name.setText(R.string.p_session_app_more);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClick != null) {
                    onItemClick.onMoreClick();
                }
            });
            return;
        }
        ModuleInfo module = modules.get(position);
        GlideUtil.loadModuleIcon(icon, module.getIcon());
        name.setText(module.getName());
        // The listener is set again at every bind because holders are reused, and it reads the
        // position at tap time instead of capturing the bound one.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(module, holder.getAdapterPosition());
            }
        });
    }
}
