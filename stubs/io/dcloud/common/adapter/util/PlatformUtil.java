// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.adapter.util;

import java.util.HashMap;
import java.util.Map;

public final class PlatformUtil {
    private static final Map<String, String> DATA = new HashMap<>();

    private PlatformUtil() {
    }

    public static synchronized void setBundleData(String bundle, String key, String value) {
        DATA.put(bundle + "/" + key, value);
    }

    public static synchronized String getBundleData(String bundle, String key) {
        return DATA.get(bundle + "/" + key);
    }
}
