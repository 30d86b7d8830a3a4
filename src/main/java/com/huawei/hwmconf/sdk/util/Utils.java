package com.huawei.hwmconf.sdk.util;

import android.app.Application;

/**
 * Holds the Application for the conference module (set by HWMConf.initialize); before that it is
 * the process's current application.
 */
public class Utils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                // Stays null until init.
            }
        }
        return sApplication;
    }
}
