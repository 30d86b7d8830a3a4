package com.drarezo.adapter;

import android.content.Context;

import com.drarezo.app.adapter.WorkplaceAppAdapter;

/** The app card of the workbench (SWPlaceAppCard): the workplace's app grid. */
public class SWorkplaceAppAdapter extends WorkplaceAppAdapter {
    public SWorkplaceAppAdapter(Context context) {
        super(context);
    }
}
