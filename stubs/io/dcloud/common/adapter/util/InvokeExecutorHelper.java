// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.adapter.util;

import java.util.HashMap;
import java.util.Map;

public final class InvokeExecutorHelper {
    private InvokeExecutorHelper() {
    }

    /** The stream-download contract's constants, and its helper calls. */
    public static final class AppStreamUtils {
        private static final Map<String, Object> CONTRACT = new HashMap<>();

        static {
            CONTRACT.put("CONTRACT_INTENT_EXTRA_FILE", "file");
            CONTRACT.put("CONTRACT_INTENT_EXTRA_TYPE", "type");
            CONTRACT.put("CONTRACT_INTENT_EXTRA_STATUS", "status");
            CONTRACT.put("CONTRACT_STATUS_SUCCESS", 1);
            CONTRACT.put("CONTRACT_STATUS_FAIL", 2);
        }

        private AppStreamUtils() {
        }

        public static String getString(String name) {
            return (String) CONTRACT.get(name);
        }

        public static int getInt(String name) {
            return (Integer) CONTRACT.get(name);
        }

        /** createCompletedFile(appId) writes the marker that BaseInfo.isWap2AppCompleted reads. */
        public static Object invoke(String method, Object arg) {
            if ("createCompletedFile".equals(method)) {
                java.io.File marker = new java.io.File(io.dcloud.common.util.BaseInfo.sBaseFsAppsPath + "/" + arg + "/.completed");
                marker.getParentFile().mkdirs();
                try {
                    return marker.createNewFile();
                } catch (java.io.IOException e) {
                    return false;
                }
            }
            return null;
        }
    }
}
