/*
 * Keeps app configuration as strings in key-value stores: one shared default store and one store
 * per user id. Keys starting with "user_" go to the current MucSdk user's store unless a caller
 * passes the scope explicitly. Typed setters turn ints and booleans into strings before writing.
 * Reads of shared keys that come back empty fall back to the current user's store.
 * migratedToMcPreferences copies the rows of a SQLite config table into these stores once and
 * records that in the default store.
 */
package com.branoro.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.MMKVExtension;
import com.drarezo.util.McPreferences;
import com.branoro.database.McConfigDatabaseHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ConfigBean {
    /**
     * Created lazily by getInstance, with a null check both before and inside the class lock.
     */
    private static ConfigBean configBean;
    private final static String PREFIX = "config_";
    private static final String KEY_MIGRATED = "config_migrated";
    private ConfigBean() {}

    public static ConfigBean getInstance() {
        if (configBean == null) {
            synchronized (ConfigBean.class) {
                if (configBean == null) {
                    configBean = new ConfigBean();
                }
            }
        }
        return configBean;
    }

    @NonNull
    private McPreferences getPreferences(String uid, boolean isUserCase) {
        McPreferences preferences;
        if (isUserCase) {
            preferences = MMKVExtension.Companion.mmkvWithIDcrypt(PREFIX + uid, 2);
        } else {
            preferences = MMKVExtension.Companion.defaultMMKV(2);
        }
        return preferences;
    }

    public boolean config(String key, Integer value) {
        // A null Integer unboxes to int on its way to the int overload and throws
        // NullPointerException there, outside any try.
        return config(key, value, isUserCase(key));
    }

    public boolean config(String key, boolean value) {
        return config(key, value, isUserCase(key));
    }

    public boolean config(String key, String value) {
        return config(key, value, isUserCase(key));
    }

    public boolean config(String key, int value, boolean isUserData) {
        // Ints are stored as decimal text, so 5 becomes "5", which getInt parses back.
        return config(key, value + "", isUserData);
    }

    /**
     * @param isUserData    True 为当前用户存储值
     */
    public boolean config(String key, boolean value, boolean isUserData) {
        return config(key, value + "", isUserData);
    }

    public boolean config(String key, String value, boolean isUserData) {
        // Write failures are logged and reported as false instead of thrown.
        try {
            if (isUserData) {
                getPreferences(MucSdk.uid(), true).putString(key, value);
            } else {
                getPreferences(null, false).putString(key, value);
            }
            return true;
        } catch (Exception e) {
            MLog.e(e);
        }
        return false;
    }


    public int getInt(String key) {
        try {
            // A missing key yields null, which parseInt rejects, so absent, empty and non-numeric
            // values all give -1; "42" gives 42, but "abc" gives -1.
            return Integer.parseInt(get(key, null, isUserCase(key)));
        } catch (Exception e) {
            return -1;
        }
    }

    public String get(String key) {
        return get(key, null, isUserCase(key));
    }

    public String get(String key, String defValue) {
        return get(key, defValue, isUserCase(key));
    }

    public String get(String key, String defValue, boolean isUserData) {
        try {
            //用户数据时 用户信息没有准备好
            if (isUserData) {
                // Without a usable login or uid there is no user store to read, so the default is
                // returned without touching any store.
                if (!MucSdk.canLogin()) {
                    return defValue;
                } else if (TextUtils.isEmpty(MucSdk.uid())) {
                    return defValue;
                }
            }
            String result = getPreferences(isUserData ? MucSdk.uid() : null, isUserData).getString(key, defValue);
            // An empty shared value is looked up under the same key in the current user's store,
            // so get("theme") finds a per-user "theme" when the shared one is empty.
            if (TextUtils.isEmpty(result) && !isUserData) {
                return getPreferences(MucSdk.uid(), true).getString(key, defValue);
            }
            return result;
        } catch (Exception e) {
        }
        // Reached only after an exception, including one from the fallback lookup, which is
        // swallowed.
        return defValue;
    }

    public String getCompat(String key, String defValue, boolean isUserData) {
        String uid = null;
        if (isUserData) {
            // Reads the last login uid from storage instead of asking MucSdk, so user data can be
            // read before the SDK has a current user; unlike get, this never falls back between
            // stores.
            uid = get("sys_last_login_uid");
            if (TextUtils.isEmpty(uid)) {
                return defValue;
            }
        }


        return getPreferences(uid, isUserData).getString(key, defValue);
    }


    /**
     * 清除
     */
    public void clear(String... key) {
        // Keys are overwritten with empty strings, not removed, and each one goes to the store its
        // prefix selects.
        for (String k : key) {
            config(k, "");
        }
    }


    private boolean isUserCase(String key) {
        return key.startsWith("user_");
    }

    public boolean getBoolean(String config_contact_sync_finish) {
        String result = get(config_contact_sync_finish);
        // Boolean.valueOf gives true only for "true" in any case; null or anything else gives
        // false.
        return Boolean.valueOf(result);
    }

    @WorkerThread
    public void migratedToMcPreferences() {
        McPreferences preferences = getPreferences(null, false);
        // The flag makes the migration run once. It is set only after the copy succeeds, so a
        // failure leaves it unset and the next call tries again.
        if (preferences.getBoolean(KEY_MIGRATED, false)) {
            return;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = McConfigDatabaseHelper.getHelper().getReadableDatabase();
            cursor = sqLiteDatabase.query("configinfo", new String[]{"config_key", "config_value", "uid"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    String uid = cursor.getString(2);
                    // Rows without a uid are shared settings; the rest go to that row's uid store,
                    // which need not belong to the current user.
                    if (TextUtils.isEmpty(uid)) {
                        preferences.putString(key, value);
                    } else {
                        getPreferences(uid, true).putString(key, value);
                    }
                } while (cursor.moveToNext());
                // The table is cleared only after every row has been copied, and only when it had
                // at least one row.
                sqLiteDatabase.delete("configinfo", null, null);
            }
            preferences.putBoolean(KEY_MIGRATED, true);
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            // Closing in finally releases the cursor on both success and failure.
            if (cursor != null) cursor.close();
        }

    }
}
