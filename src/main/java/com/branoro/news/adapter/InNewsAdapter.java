/*
 * Shows internal news with NewsListAdapter's rows, unchanged, under its own type.
 */
package com.branoro.news.adapter;

import android.content.Context;

/** Internal news. */
public class InNewsAdapter extends NewsListAdapter {
    public InNewsAdapter(Context context) {
        super(context);
    }
}
