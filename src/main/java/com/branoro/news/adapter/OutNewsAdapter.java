/*
 * Shows external news with NewsListAdapter's rows, unchanged, under its own type.
 */
package com.branoro.news.adapter;

import android.content.Context;

/** External news. */
public class OutNewsAdapter extends NewsListAdapter {
    public OutNewsAdapter(Context context) {
        super(context);
    }
}
