/*
 * Lists department entries as rows of a name and one action text. The action reads as view when
 * the entry carries a group id and as create when it does not, and a tap goes to the listener
 * method matching that choice. setData replaces the whole list and redraws it.
 */
package com.drarezo.session.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.connect.R;
import com.drarezo.im.model.DepartmentGroup;
import com.drarezo.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/** The user's departments: a department with a group opens it, one without offers to create it. */
public class DepartGroupAdapter extends RecyclerView.Adapter<DepartGroupAdapter.ViewHolder> {

    public interface OnActionClickListener {
        void onViewClick(View view, ViewHolder holder, DepartmentGroup item);

        void onCreateClick(View view, ViewHolder holder, DepartmentGroup item);
    }

    private final List<DepartmentGroup> data = new ArrayList<>();
    private OnActionClickListener listener;

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not seen; a null list throws.
     */
    public void setData(List<DepartmentGroup> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepartmentGroup item = data.get(position);
        holder.name.setText(item.deptName);
        // A null or empty group id both count as no group and lead to create.
        boolean exists = !TextUtils.isEmpty(item.groupId);
        holder.action.setText(exists ? R.string.p_session_depart_group_view : R.string.p_session_depart_group_create);
        // The choice is captured when the row is bound. setData rebinds every row, so the choice
        // stays in step with the list.
        holder.action.setOnClickListener(v -> {
            // With no listener set, taps do nothing.
            if (listener == null) {
                return;
            }
            if (exists) {
                listener.onViewClick(v, holder, item);
            } else {
                listener.onCreateClick(v, holder, item);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView action;

        ViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Rows get 16 dp of horizontal padding and half that vertically. With a weight of 1,
            // the name takes all the width the action text leaves.
            int p = SizeUtils.dp2px(parent.getContext(), 16);
            row.setPadding(p, p / 2, p, p / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(parent.getContext());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            action = new TextView(parent.getContext());
            action.setTextColor(0xFF1E88E5);
            action.setPadding(p, p / 2, 0, p / 2);
            row.addView(action);
        }
    }
}
