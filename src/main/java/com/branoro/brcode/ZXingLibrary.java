package com.branoro.brcode;

import android.content.Context;

/**
 * Set up once by the app: the screen measures and whether wide bar codes come first.
 */
public final class ZXingLibrary {
    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        DisplayUtil.init(context);
    }

    public static void enableMaxWith(boolean enable) {
        DisplayUtil.maxWith = enable;
    }
}
