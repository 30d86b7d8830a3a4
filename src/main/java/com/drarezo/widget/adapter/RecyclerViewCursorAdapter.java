package com.drarezo.widget.adapter;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a database cursor: one row a cursor row, bound with the cursor
 * moved to it; stable ids from the id column.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;
    private int idColumn = -1;

    public RecyclerViewCursorAdapter(Cursor cursor) {
        setHasStableIds(true);
        swapCursor(cursor);
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor);

    /** The name of the cursor's id column. */
    public String getIdColumnName() {
        return "_id";
    }

    public Cursor getCursor() {
        return cursor;
    }

    private boolean valid() {
        return cursor != null && !cursor.isClosed();
    }

    /** The cursor moved to the row; null when there is none. */
    public Object getItem(int position) {
        return valid() && cursor.moveToPosition(position) ? cursor : null;
    }

    @Override
    public int getItemCount() {
        return valid() ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (idColumn >= 0 && valid() && cursor.moveToPosition(position)) return cursor.getLong(idColumn);
        return RecyclerView.NO_ID;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!valid() || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("no row " + position + " in the cursor");
        }
        onBindViewHolder(holder, cursor);
    }

    /** Shows the new cursor and hands back the old one, not closed. */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) return null;
        Cursor old = cursor;
        cursor = newCursor;
        idColumn = newCursor == null ? -1 : newCursor.getColumnIndex(getIdColumnName());
        notifyDataSetChanged();
        return old;
    }

    /** Shows the new cursor and closes the old one. */
    public void changeCursor(Cursor newCursor) {
        Cursor old = swapCursor(newCursor);
        if (old != null) old.close();
    }
}
