/*
 * Binds the navigation drawer's folder tree to a RecyclerView, one row per visible tree node, with
 * an icon, a name and a count badge. Rows map to NavItem objects through the tree's flattened
 * index. A full bind sets every part of the row. Partial binds carry an Integer payload, so a
 * count change or a selection change redraws only the badge or only the selected state. goToFolder
 * and notifyNavItemCount change lastSelectPos or an item's num and then post those payloads.
 */
package com.drarezo.mail.activity.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;
import com.drarezo.mail.view.tree.ListTree;
import com.drarezo.mail.view.tree.ListTreeAdapter;

import java.util.List;

public class NavAdapter extends ListTreeAdapter<NavHolder> {
    private static final int PAYLOAD_COUNT = 0;
    private static final int PAYLOAD_SELECTED = 1;

    /**
     * Row index of the selected folder. It starts at 0, so the first row shows as selected until
     * another row is chosen.
     */
    private int lastSelectPos;

    public NavAdapter(Context context, ListTree tree) {
        super(context, tree);
    }

    @Override
    protected NavHolder onCreateNodeView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_view_nav_item, parent, false);
        return new NavHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NavHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
            onBindNodeViewHolder(holder, position);
        } else {
            NavItem item = getItem(position);
            // Only the first payload is read, and any value other than the two constants leaves
            // the row as it is.
            Integer type = (Integer) payloads.get(0);
            if (type == PAYLOAD_COUNT) {
                if (item.num > 0) {
                    holder.navNum.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.navNum, View.VISIBLE);
                    holder.navNum.setText(String.valueOf(item.num));
                } else {
                    holder.navNum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.navNum, View.GONE);
                }
            } else if (type == PAYLOAD_SELECTED) {
                holder.itemView.setSelected(lastSelectPos == position);
            }
        }
    }

    @Override
    protected void onBindNodeViewHolder(NavHolder holder, int position) {
        NavItem item = getItem(position);
        holder.navName.setText(item.displayName);

        // The listener keeps the position from bind time and sends each click through goToFolder.
        holder.itemView.setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            goToFolder(position);
        });

        // A count of zero or less hides the badge instead of showing the number.
        if (item.num > 0) {
            holder.navNum.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.navNum, View.VISIBLE);
            holder.navNum.setText(String.valueOf(item.num));
        } else {
            holder.navNum.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.navNum, View.GONE);
        }

        showNavIcon(holder, item);


        clickIconView(holder.navIcon, position, item.hasSubItems());

        holder.itemView.setSelected(lastSelectPos == position);
    }

    private void showNavIcon(NavHolder holder, NavItem item) {
        ListTree.TreeNode node = item.node;
        AppCompatImageView icon = holder.getIconView();

        // Rows that can expand show the collapse bitmap while open and the expand bitmap while
        // closed. Other rows show the icon of their folder type.
        if (node.isShowExpandIcon()) {
            if (node.isExpand()) {
                icon.setImageBitmap(collapseIcon);
            } else {
                icon.setImageBitmap(expandIcon);
            }
        } else {
            icon.setImageResource(item.type.drawable());
        }
    }

    public void goToFolder(int position) {
        int lastPos = lastSelectPos;
        lastSelectPos = position;

        NavItem item = getItem(position);

        // Both the old and the new row are rebound with the selection payload. Clicking the row
        // that is already selected notifies that row twice.
        notifyItemChanged(lastPos, PAYLOAD_SELECTED);
        notifyItemChanged(position, PAYLOAD_SELECTED);

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, item);
        }
    }

    public void notifyNavItemCount(String folderName, int count) {
        // Every row whose name matches is updated, not just the first. For example, count 3 for a
        // matching folder at row 2 sets num to 3 and the badge shows 3, while count 0 hides the
        // badge.
        for (int i = 0; i < getItemCount(); i++) {
            NavItem item = getItem(i);
            if (item != null && TextUtils.equals(item.name, folderName)) {
                item.num = count;
                notifyItemChanged(i, PAYLOAD_COUNT);
            }
        }
    }

    private NavItem getItem(int position) {
        return (NavItem) tree.getNodeByPlaneIndex(position).getData();
    }
}
