/*
 * Keeps the user's private config as one PrivateConfigModel loaded through the private config
 * database API, and offers typed reads and writes over it. Reads wait for the cached model and
 * fall back to the DBConfigItem default when a key is missing (and, for booleans and ints, when
 * its value is empty). The synchronous read uses whatever is loaded at that moment. Writes change
 * the cached model in place and then save the whole model, so the returned Boolean comes from the
 * save.
 */
package com.huawei.hwmbiz.setting.cache;

import android.app.Application;

import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.Setting;
import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's private config loaded once from the private database; a key not stored yet reads as
 * the default of its DBConfigItem. Every change is written back at once.
 */
public class PrivateConfigCache extends AbsCache<PrivateConfigModel> {
    public PrivateConfigCache(Application application) {
        super("loadPrivateConfig");
    }

    public static synchronized PrivateConfigCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(PrivateConfigCache.class, application);
    }

    @Override
    protected Observable<PrivateConfigModel> forceLoad() {
        // The cache's load source gives the full config as one model.
        return Setting.getDbPrivateConfigApi().queryPrivateConfig();
    }

    @Override
    protected void beforeSetNewCacheData(PrivateConfigModel newData) {
    }

    /**
     * The enum is consulted only when a value is absent. An unknown key that is stored still reads
     * fine, but an unknown key with no value throws here, and inside an Observable map that
     * becomes an error of the stream.
     */
    private static DBConfigItem item(String key) {
        for (DBConfigItem item : DBConfigItem.values()) {
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        throw new IllegalArgumentException("unknown config key " + key);
    }

    private static boolean toBoolean(String value) {
        // Case-insensitive "true", or exactly "1", is true; anything else, such as "yes" or "0",
        // is false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private Observable<String> getValue(String key) {
        return getCacheDataAsyncBlock().map(model -> {
            String value = model.get(key);
            // Null becomes empty so that the typed readers below test one case only.
            return value == null ? "" : value;
        });
    }

    public Observable<Boolean> getBooleanValue(String key) {
        return getValue(key).map(value -> value.isEmpty() ? item(key).getDefaultBoolean() : toBoolean(value));
    }

    /**
     * Reads the loaded config without waiting; before the first load it gives the default.
     */
    public Boolean getBooleanValueSync(String key) {
        PrivateConfigModel model = getCacheData();
        String value = model == null ? null : model.get(key);
        // A stored empty value is not treated as missing here: it goes through toBoolean and reads
        // false, while getBooleanValue would give the default.
        return value == null ? item(key).getDefaultBoolean() : toBoolean(value);
    }

    public Observable<Integer> getIntValue(String key) {
        // A stored value that is not a decimal int makes parseInt throw, which ends the stream
        // with an error.
        return getValue(key).map(value -> value.isEmpty() ? item(key).getDefaultInt() : Integer.parseInt(value));
    }

    public Observable<String> getStringValue(String key) {
        return getCacheDataAsyncBlock().map(model -> {
            String value = model.get(key);
            // Unlike the boolean and int reads, a stored empty string is returned as it is, not
            // replaced by the default.
            return value == null ? item(key).getDefaultString() : value;
        });
    }

    public Observable<Boolean> setBooleanValue(String key, boolean value) {
        return setStringValue(key, String.valueOf(value));
    }

    public Observable<Boolean> setIntValue(String key, int value) {
        return setStringValue(key, String.valueOf(value));
    }

    public Observable<Boolean> setStringValue(String key, String value) {
        return getCacheDataAsyncBlock().flatMap(model -> {
            // The model is changed before the save, so the cache holds the new value even if
            // saving fails.
            model.put(key, value);
            return Setting.getDbPrivateConfigApi().savePrivateConfig(model);
        });
    }

    /**
     * Stores config rows: {"strkey", "strvalue"} pairs as sent by the server, or objects whose
     * names are the keys.
     */
    public Observable<Boolean> setConfigArray(JSONArray configs) {
        return getCacheDataAsyncBlock().flatMap(model -> {
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.getJSONObject(i);
                if (config.has("strkey")) {
                    // optString gives "" when strvalue is missing.
                    model.put(config.getString("strkey"), config.optString("strvalue"));
                    continue;
                }
                for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values are turned into text: 3 becomes "3" and true becomes "true".
                    model.put(key, String.valueOf(config.get(key)));
                }
            }
            // One save covers all rows. If an element is not an object, getJSONObject throws; rows
            // before it stay in the cached model and nothing is saved.
            return Setting.getDbPrivateConfigApi().savePrivateConfig(model);
        });
    }
}
