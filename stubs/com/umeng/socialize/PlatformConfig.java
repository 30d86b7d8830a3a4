// Stand-in for the Umeng share SDK (an outside service): keeps the platforms' app keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {

    static final Map<String, String> KEYS = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("WEIXIN", appId);
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("QQ", appId);
    }
}
