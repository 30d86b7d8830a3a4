package com.drarezo.widget.pullRefreshLayout;

/** The app's name for a refresh layout's pull-to-refresh listener. */
public interface OnRefreshListener extends com.scwang.smartrefresh.layout.listener.OnRefreshListener {
}
