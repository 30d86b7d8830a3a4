package com.drarezo.drawable;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The Material pull-to-refresh spinner drawn in a view: the support library's circular progress
 * drawable, sized by {@link #updateSizes}.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
    }

    /** {@link #LARGE} for the large spinner, any other value for the default one. */
    public void updateSizes(int size) {
        setStyle(size == LARGE ? LARGE : DEFAULT);
    }
}
