package com.huawei.hwmconf.sdk.util;

import android.app.Application;

/**
 * Holds the Application for the conference module (set by HWMConf.initialize).
 */
public class Utils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        return sApplication;
    }
}
