package com.drarezo.session.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh of the conversation list; its header may show recent apps
 * (SessionRefreshHeader).
 */
public class SessionRefreshLayout extends SmartRefreshLayout {
    public SessionRefreshLayout(Context context) {
        super(context);
    }

    public SessionRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
