package com.drarezo.im.api.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user across domains: account plus the app key of its domain. Instances are shared through
 * {@link ConstantPool} so equal users are one object.
 */
public class UserIdentifierInfo {
    private final String account;
    private final String appKey;

    private UserIdentifierInfo(String account, String appKey) {
        this.account = account;
        this.appKey = appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class ConstantPool {
        private static final Map<String, UserIdentifierInfo> POOL = new ConcurrentHashMap<>();

        public static UserIdentifierInfo obtain(String account, String appKey) {
            String key = account + "|" + (appKey == null ? "" : appKey);
            UserIdentifierInfo info = POOL.get(key);
            if (info == null) {
                info = new UserIdentifierInfo(account, appKey);
                POOL.put(key, info);
            }
            return info;
        }
    }
}
