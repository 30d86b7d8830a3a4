/*
 * Backs a RecyclerView list of organization nodes shown as title items. Callers fill the list
 * through setData, clearData or the live list returned by getData, and must notify the adapter
 * themselves. Binding shows each node's name, hides the arrow on the first item and shows the
 * divider line only on the last item. Each ViewHolder attaches one click handler when it is
 * created, and that handler passes the clicked view and its current position to
 * onItemClickListener.
 */
package com.branoro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.connect.R;
import com.branoro.model.OrganizationNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrganizationTitleAdapterHolder extends RecyclerView.Adapter<OrganizationTitleAdapterHolder.ViewHolder> {

    Context context;
    /**
     * Package-private so the click handler class can read it directly whenever a row is clicked.
     */
    OnItemClickListener onItemClickListener;
    private List<OrganizationNode> mNodeList;

    public OrganizationTitleAdapterHolder(Context context) {
        this.context = context;
        mNodeList = new ArrayList<>();
    }

    /**
     * Replaces the contents of the existing list in place, and a null collection simply leaves it
     * empty. No change notice is sent, so the caller must notify the adapter afterwards.
     */
    public void setData(Collection<OrganizationNode> collection) {
        mNodeList.clear();
        if (collection != null)
            mNodeList.addAll(collection);
    }

    public void clearData() {
        mNodeList.clear();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made to it alter what is shown
     * after the next notify.
     */
    public List<OrganizationNode> getData() {
        return mNodeList;
    }

    @Override
    public OrganizationTitleAdapterHolder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_organization_title_list_item, parent, false);
        // Sets width to WRAP_CONTENT and height to MATCH_PARENT, replacing whatever layout params
        // the inflated layout provided.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new OrganizationTitleAdapterHolder.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrganizationTitleAdapterHolder.ViewHolder holder, int position) {
        OrganizationNode organizationNode = mNodeList.get(position);
        // A null entry leaves the recycled views exactly as they were last bound.
        if (organizationNode  == null) {
            return;
        }
        if (TextUtils.isEmpty(organizationNode.getName())) {
            holder.title_tv.setText(context.getString(R.string.midea));
        } else {
            holder.title_tv.setText(organizationNode.getName());
        }
        // With three nodes, position 0 hides the arrow and the line, position 1 shows only the
        // arrow, and position 2 shows the arrow and the line.
        boolean isLast = getItemCount() - 1 == position;
        int arrowVisibility = position == 0 ? View.GONE : View.VISIBLE;
        holder.arrow.setVisibility(arrowVisibility);
        VdsAgent.onSetViewVisibility(holder.arrow, arrowVisibility);
        int lineVisibility = isLast ? View.VISIBLE : View.GONE;
        holder.line.setVisibility(lineVisibility);
        VdsAgent.onSetViewVisibility(holder.line, lineVisibility);
    }

    @Override
    public int getItemCount() {
        return mNodeList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Non-static so the constructor can hand the enclosing adapter to the click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        View arrow;
        View line;

        public ViewHolder(View view) {
            super(view);
            title_tv = view.findViewById(com.branoro.wrap.R.id.title_tv);
            arrow = view.findViewById(com.branoro.wrap.R.id.arrow);
            line = view.findViewById(R.id.line);
            // The handler is attached only once, when the holder is created; it looks up the
            // position at click time, so rebinding does not need to attach it again.
            view.setOnClickListener(new OrganizationTitleAdapterHolder$ViewHolder$1(this,
                    OrganizationTitleAdapterHolder.this));
        }
    }
}
