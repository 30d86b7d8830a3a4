package com.huawei.cloudlink.security;

import android.app.Application;

import com.huawei.hwmfoundation.Foundation;

import java.io.File;

/**
 * Where KMC keeps its key store and its log, and the values shared between the steps of a KMC
 * update.
 */
public class KmcConfig {
    public static String getKmcPath(Application application) {
        return application.getFilesDir().getPath() + File.separator + "kmc";
    }

    /**
     * The directory of the key store shipped with the app (the one that encrypted p4bfcp.txt).
     */
    public static String getKmcApkPath(Application application) {
        return application.getFilesDir().getPath() + File.separator + "kmc_apk";
    }

    public static String getKmcLogPath(Application application) {
        return Foundation.getLogger().getLogPath() + File.separator + "kmc.log";
    }

    public static class Temp {
        public static String sKmcPlaintext;
    }
}
