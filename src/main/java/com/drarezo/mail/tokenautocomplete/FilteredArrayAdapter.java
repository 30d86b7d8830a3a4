/*
 * Filters a fixed list of objects as the user types: subclasses decide per object and typed text
 * in keepObject, and may add a trailing entry through addFooterObject. The filter works from a
 * private copy of the starting list, while the adapter's own shown list is cleared and refilled
 * with each result.
 */
package com.drarezo.mail.tokenautocomplete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * An array adapter whose filter keeps the objects that {@link #keepObject} accepts for the typed
 * text, followed by the footer object when there is one.
 */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {
    private final List<T> mOriginalObjects;
    private Filter mFilter;

    public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
        // Two copies of the list: the adapter's shown one, which filtering replaces, and the
        // untouched source, so later filterings still see every object.
        super(context, resource, new ArrayList<>(objects));
        mOriginalObjects = new ArrayList<>(objects);
    }

    protected abstract boolean keepObject(T obj, String mask);

    /** An entry shown after the matches; none by default. */
    protected T addFooterObject() {
        return null;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // The filter is made on first use and reused afterwards.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> kept = new ArrayList<>();
                    // Null or empty text yields no entries at all, not even the footer.
                    if (constraint != null && constraint.length() > 0) {
                        for (T obj : mOriginalObjects) {
                            if (keepObject(obj, constraint.toString())) {
                                kept.add(obj);
                            }
                        }
                        // The footer is asked for on each filtering and added last when it is not
                        // null.
                        T footer = addFooterObject();
                        if (footer != null) {
                            kept.add(footer);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs with each result: the shown list is emptied, then refilled with the
                    // kept objects.
                    clear();
                    if (results.values != null) {
                        addAll((List<T>) results.values);
                    }
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
