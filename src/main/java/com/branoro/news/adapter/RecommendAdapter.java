/*
 * Shows recommended news with NewsListAdapter's rows, unchanged, under its own type.
 */
package com.branoro.news.adapter;

import android.content.Context;

/** Recommended news. */
public class RecommendAdapter extends NewsListAdapter {
    public RecommendAdapter(Context context) {
        super(context);
    }
}
