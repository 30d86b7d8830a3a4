package com.lanrobex.office.view;

/** Told when a view has scrolled; finished is false while a drag or fling is still going on. */
public interface ViewScrollListener {
    ViewScrollListener EMPTY_VIEW_SCROLL_LISTENER = new ViewScrollListener() {
        public void postViewScrolled(boolean finished) {
        }
    };

    void postViewScrolled(boolean finished);
}
