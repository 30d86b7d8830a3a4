package com.drarezo.contacts.model;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

/** One row of the vCard screen: its layout, how it fills it, and whether it belongs to the base fields. */
public interface VCardField {
    /** Fills the row's view. */
    void render(View view, int position);

    /** Whether the field is one of the base fields (shown first). */
    boolean base();

    @LayoutRes
    int layoutId();

    /** Whether tapping the row does something. */
    default boolean clickable(Context context) {
        return false;
    }
}
