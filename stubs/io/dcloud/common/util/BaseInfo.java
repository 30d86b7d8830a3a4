// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.util;

import android.content.Context;

import java.io.File;

public final class BaseInfo {
    public static boolean isStreamAppRuning;
    public static String sBaseFsAppsPath = "";
    public static String sCacheFsAppsPath = "";

    private BaseInfo() {
    }

    /** A stream app's resources are complete once their marker file exists. */
    public static boolean isWap2AppCompleted(String appId) {
        return new File(sBaseFsAppsPath + "/" + appId + "/.completed").exists();
    }

    public static boolean isForQihooBrowser(Context context) {
        return false;
    }
}
