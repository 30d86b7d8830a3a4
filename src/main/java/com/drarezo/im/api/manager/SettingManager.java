package com.drarezo.im.api.manager;

import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.model.DiffCacheInfo;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.core.ImSecurity;
import com.drarezo.im.database.IUserHelper;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's IM settings: alerts, the settings the server caches, the database key.
 */
public class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    private static final String KEY_MUTE_ALERTS = "mute_alerts";
    private static final String KEY_CACHE_INFO = "cache_info";

    public static SettingManager get() {
        return INSTANCE;
    }

    private static Dao<IMSetting, Integer> dao() throws SQLException {
        return IUserHelper.get().getSettingDao();
    }

    private String read(String key) {
        try {
            IMSetting setting = dao().queryBuilder().where().eq("key", key).queryForFirst();
            return setting != null ? setting.getValue() : null;
        } catch (SQLException e) {
            LogManager.get().e(e);
            return null;
        }
    }

    private void write(String key, String value) {
        try {
            IMSetting setting = dao().queryBuilder().where().eq("key", key).queryForFirst();
            if (setting == null) {
                dao().create(new IMSetting(key, value));
            } else {
                setting.setValue(value);
                dao().update(setting);
            }
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    /** True when new messages raise no alert. */
    public boolean isMuteAlerts() {
        return "1".equals(read(KEY_MUTE_ALERTS));
    }

    public void setMuteAlerts(boolean mute) {
        write(KEY_MUTE_ALERTS, mute ? "1" : "0");
    }

    public CacheInfo getCacheInfo() {
        String json = read(KEY_CACHE_INFO);
        return json != null ? new Gson().fromJson(json, CacheInfo.class) : null;
    }

    public void saveCacheInfo(CacheInfo info) {
        write(KEY_CACHE_INFO, new Gson().toJson(info));
    }

    /**
     * What changed between the stored and the new settings: a session moved into or out of a
     * fold, or (when several or other things changed) a general sync.
     */
    public DiffCacheInfo diffCache(CacheInfo oldInfo, CacheInfo newInfo) {
        List<DiffCacheInfo> diffs = new ArrayList<>();
        diff(diffs, oldInfo != null ? oldInfo.getSn_aid() : null, newInfo.getSn_aid(), DiffCacheInfo.MODE_ADD_SN_AID, DiffCacheInfo.MODE_REMOVE_SN_AID);
        diff(diffs, oldInfo != null ? oldInfo.getGroup_aid() : null, newInfo.getGroup_aid(), DiffCacheInfo.MODE_ADD_GROUP_AID, DiffCacheInfo.MODE_REMOVE_GROUP_AID);
        if (diffs.size() == 1) {
            return diffs.get(0);
        }
        return new DiffCacheInfo(null, diffs.isEmpty() ? DiffCacheInfo.MODE_SYNC_SETTING : DiffCacheInfo.MODE_SYNC_MULTIPLE);
    }

    private static void diff(List<DiffCacheInfo> diffs, List<String> oldList, List<String> newList, int addMode, int removeMode) {
        List<String> before = oldList != null ? oldList : new ArrayList<>();
        List<String> after = newList != null ? newList : new ArrayList<>();
        for (String sid : after) {
            if (!before.contains(sid)) {
                diffs.add(new DiffCacheInfo(sid, addMode));
            }
        }
        for (String sid : before) {
            if (!after.contains(sid)) {
                diffs.add(new DiffCacheInfo(sid, removeMode));
            }
        }
    }

    /** The fold a session belongs to by the cached settings: 1 group aid, 2 service aid, 0 none. */
    public int aidTypeOf(String sid) {
        CacheInfo info = getCacheInfo();
        if (info != null && info.getGroup_aid() != null && info.getGroup_aid().contains(sid)) {
            return 1;
        }
        if (info != null && info.getSn_aid() != null && info.getSn_aid().contains(sid)) {
            return 2;
        }
        return 0;
    }

    /** Throws when the key is not the key of the user's database. */
    public void authDbKey(String key) {
        if (!ImSecurity.getUserDbPwd().equals(key)) {
            throw new IllegalArgumentException("wrong database key");
        }
    }

    /** The key is made from the user, so it cannot be changed; the old key is still checked. */
    public void rekey(String oldKey, String newKey) {
        authDbKey(oldKey);
        throw new UnsupportedOperationException("the database key is derived from the user and cannot be changed");
    }

    public void encryptPlaintextDb(String key) {
        authDbKey(key);
    }

    public void decryptToPlaintextDb(String key) {
        authDbKey(key);
    }
}
