/* Stand-in for the app's Weex wrapper (com.drarezo.weex, no file of it in the tree) over the Weex SDK stand-in: the members the app calls. */
package com.drarezo.weex;

import android.app.Application;

/** Sets up Weex for the app; with no engine present there is nothing to load. */
public final class WeexBean {
    private static Application application;

    private WeexBean() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }
}
