package com.drarezo.sticker.emojicon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the text views of a screen ready for emoticon codes: each is marked so later code can
 * tell it was prepared.
 */
public class Emojix {
    public static final int TAG = 0x7f7f0102;

    /** Prepares the view and, for a group, everything in it. */
    public static void wrapView(View view) {
        if (view instanceof TextView) {
            view.setTag(TAG, Boolean.TRUE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wrapView(group.getChildAt(i));
            }
        }
    }
}
