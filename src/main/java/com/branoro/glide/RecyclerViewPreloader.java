/*
 * Feeds Glide's ListPreloader from a RecyclerView's scroll events. It turns the linear layout's
 * visible range and the item count into the numbers ListPreloader expects, and calls it only when
 * one of them changes. Requests go through the activity's request manager.
 */
package com.branoro.glide;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;

/**
 * Loads the pictures of the rows ahead of a scrolling list (up to maxPreload rows) through Glide's
 * ListPreloader, so they are ready when the rows come into view.
 */
public class RecyclerViewPreloader<T> extends RecyclerView.OnScrollListener {
    private final ListPreloader<T> preloader;
    private int lastFirstVisible = -1;
    private int lastVisibleCount = -1;
    /**
     * -1 can never equal a real item count, so the first scroll always reaches the preloader.
     */
    private int lastItemCount = -1;

    public RecyclerViewPreloader(@NonNull Activity activity, @NonNull ListPreloader.PreloadModelProvider<T> modelProvider,
                                 @NonNull ListPreloader.PreloadSizeProvider<T> sizeProvider, int maxPreload) {
        preloader = new ListPreloader<>(Glide.with(activity), modelProvider, sizeProvider, maxPreload);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Lists with another layout manager, or with no adapter, are ignored.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || recyclerView.getAdapter() == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        // This is the difference between the first and last positions: first 3 and last 7 give 4.
        // With no visible rows both positions are -1, so this is 0.
        int visible = Math.abs(first - layoutManager.findLastVisibleItemPosition());
        int total = recyclerView.getAdapter().getItemCount();
        // Scrolls that move by pixels but not by rows repeat all three numbers and are skipped.
        if (first != lastFirstVisible || visible != lastVisibleCount || total != lastItemCount) {
            // null stands for the AbsListView argument, which a RecyclerView cannot supply.
            preloader.onScroll(null, first, visible, total);
            lastFirstVisible = first;
            lastVisibleCount = visible;
            lastItemCount = total;
        }
    }
}
