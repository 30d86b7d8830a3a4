/*
 * Base adapter that shows a ListTree in a RecyclerView. The item count and positions come from the
 * tree's visible list, and onBindViewHolder indents each row by its depth. clickIconView wires a
 * row's icon to flip the node's expand flag and rebind everything. Subclasses supply the rows
 * through onCreateNodeView and onBindNodeViewHolder and can use the two drawn arrow bitmaps.
 * Positions refer to the visible list, so they shift whenever a node above is opened or closed.
 */
package com.drarezo.mail.view.tree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.drarezo.mail.activity.home.NavItem;

/**
 * Shows a {@link ListTree}: each row indented by its depth, its icon opening or closing the
 * row's children.
 */
public abstract class ListTreeAdapter<VH extends ListTreeViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final ListTree tree;
    protected final Bitmap expandIcon;
    protected final Bitmap collapseIcon;
    protected OnItemClickListener onItemClickListener;
    /**
     * Start padding per tree level: 16dp in pixels.
     */
    private final int indent;

    public interface OnItemClickListener {
        void onItemClick(int position, NavItem item);
    }

    public ListTreeAdapter(Context context, ListTree tree) {
        this.context = context;
        this.tree = tree;
        float density = context.getResources().getDisplayMetrics().density;
        this.indent = (int) (16 * density);
        // Both arrows are drawn once here, 16dp square, and shared by every row.
        this.expandIcon = arrow((int) (16 * density), false);
        this.collapseIcon = arrow((int) (16 * density), true);
    }

    /** A small grey triangle, pointing right (closed) or down (open). */
    private static Bitmap arrow(int size, boolean down) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF7B8794);
        Path path = new Path();
        if (down) {
            // The corners are fractions of the side, so the triangle scales with size. At size 32
            // the down arrow's corners are (6.4,9.6), (25.6,9.6) and (16,24).
            path.moveTo(size * 0.2f, size * 0.3f);
            path.lineTo(size * 0.8f, size * 0.3f);
            path.lineTo(size * 0.5f, size * 0.75f);
        } else {
            path.moveTo(size * 0.3f, size * 0.2f);
            path.lineTo(size * 0.75f, size * 0.5f);
            path.lineTo(size * 0.3f, size * 0.8f);
        }
        path.close();
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected abstract VH onCreateNodeView(ViewGroup parent, int viewType);

    protected abstract void onBindNodeViewHolder(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateNodeView(parent, viewType);
    }

    /** Indents the row by its depth in the tree. */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int level = tree.getNodeByPlaneIndex(position).getLevel();
        // Only the start padding changes; the top, end and bottom padding stay as they are. Level
        // 2 at density 2.0 gives 2 * 32 = 64 px.
        holder.itemView.setPaddingRelative(level * indent, holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingEnd(), holder.itemView.getPaddingBottom());
    }

    /** Makes the icon of a row with children open or close them. */
    protected void clickIconView(AppCompatImageView iconView, int position, boolean hasChildren) {
        // The icon of a leaf row is made inert, so a recycled view does not keep the listener of
        // an earlier row.
        if (!hasChildren) {
            iconView.setOnClickListener(null);
            iconView.setClickable(false);
            return;
        }
        iconView.setOnClickListener(v -> {
            // Looks the node up by the position bound to this row. notifyDataSetChanged then
            // rebinds every row, because opening or closing a node shifts all positions below it.
            ListTree.TreeNode node = tree.getNodeByPlaneIndex(position);
            node.setExpand(!node.isExpand());
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // Counts only visible nodes and walks the tree on each call.
        return tree.size();
    }
}
