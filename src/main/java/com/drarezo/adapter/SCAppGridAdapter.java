package com.drarezo.adapter;

import android.content.Context;

import com.drarezo.app.adapter.AppGridAdapter;

/** The app grid of the workbench's apps tab (SAppFragment): the app grid of the apps page. */
public class SCAppGridAdapter extends AppGridAdapter {
    public SCAppGridAdapter(Context context) {
        super(context);
    }
}
