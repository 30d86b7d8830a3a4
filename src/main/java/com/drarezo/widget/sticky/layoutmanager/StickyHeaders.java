package com.drarezo.widget.sticky.layoutmanager;

import android.view.View;

/** An adapter whose header rows stay pinned at the top while their section scrolls. */
public interface StickyHeaders {
    boolean isStickyHeader(int position);

    /** Lets the adapter style the pinned copy of a header (and undo it). */
    interface ViewSetup {
        void setupStickyHeaderView(View stickyHeader);

        void teardownStickyHeaderView(View stickyHeader);
    }
}
