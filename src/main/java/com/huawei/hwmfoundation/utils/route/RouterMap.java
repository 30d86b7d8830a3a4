/*
 * Keeps a static map from string keys to string values, which getActivityPackageName searches by
 * prefix. init either rebuilds the map or reloads it. A rebuild happens when PackageUtil reports a
 * new version: it reflectively calls a no-argument bind method on every class named by ClassUtils,
 * saves the merged result as JSON in preferences and records the version. Otherwise init reads
 * that saved JSON back. Lookups depend on init having run, and before it the map is empty, so
 * every lookup returns null.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.PackageUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RouterMap {
    /**
     * Preference key under which the serialized map is stored in the "SP_VERSION" preference file;
     * both the save and the read use it.
     */
    final static  String ROUTER_MAP_KEY = "ROUTER_MAP_KEY";
    final static String ROOT_PACKAGE = "com.huawei.cloudlink.router.routermap";
    private static final String TAG = "RouterMap";
    /**
     * Replaced as a whole by init. bind returns null on failure, so this field can become null,
     * which is why every reader checks it.
     */
    static Map<String, String> map = new HashMap<String, String>();

    /**
     * Returns the value of the first key where either string is a prefix of the other. For
     * example, key "com.a.Main" matches both "com.a" and "com.a.MainActivity". HashMap iteration
     * order is unspecified, so when several keys match, which value wins is not fixed. A null name
     * or no match returns null.
     */
    public static String getActivityPackageName(String activityName){
        String activityPackageName = null;

        if (map != null) {
            for(String key : map.keySet()) {
                if (key == null || activityName == null || !(key.startsWith(activityName) || activityName.startsWith(key))) {
                    HCLog.i(TAG, "continue");
                    continue;
                }

                activityPackageName = map.get(key);
                break;
            }
        }

        return activityPackageName;
    }

    /**
     * update router map
     */
    public static void init(Application context){
        // Rebuild path: the reflective scan runs only when the stored version differs, and later
        // starts reuse the saved JSON.
        if (PackageUtil.isNewVersion(context)) {
            HCLog.i(TAG, "init router from dex");
            map = bind(context);

            // A null or empty scan result is not saved, so the previously stored JSON survives,
            // although the in-memory map is still replaced.
            if (null != map && (!map.isEmpty())) {
                saveHashMapData(context, map);
            }

            // The version is recorded even when bind failed, so the next start takes the
            // preference path and reads the older saved data.
            PackageUtil.updateVersion(context);
        } else {
            HCLog.i(TAG, "init router from shareprefrence");
            map = getHashMapData(context);
        }

        if (null != map) {
            for (String key : map.keySet()) {
                Foundation.getJavaLoggerHandler().i(TAG, "key : " + key + "; value: " + map.get(key));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> bind(Application context) {
        try {
            HashMap<String, String> allMap = new HashMap<>();
            Set<String> fileNameList = ClassUtils.getFileNameByPackageName(context);
            for (String className : fileNameList) {
                Class<?> cla = Class.forName(className);
                Method method = cla.getMethod("bind");
                Object hashMap = method.invoke(cla.newInstance());
                if (hashMap instanceof HashMap) {
                    allMap.putAll((HashMap<String, String>) hashMap);
                }
            }

            return allMap;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException |
                IOException | InterruptedException | NoSuchMethodException |
                IllegalAccessException | InstantiationException |
                InvocationTargetException e) {
            Foundation.getJavaLoggerHandler().i(TAG, " bind failed: " + e.toString());
        }

        return null;
    }

    private static void saveHashMapData(Context context, Map<String, String> map) {
        // All entries go into one JSONObject wrapped in a one-element array; getHashMapData walks
        // every object in the array, so this format reads back. A failed put skips only that
        // entry.
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            try {
                jsonObject.put(next.getKey(), next.getValue());
            } catch (JSONException e) {
                HCLog.e(TAG, "putHashMapData failed : " + e.toString());
            }
        }
        jsonArray.put(jsonObject);

        String jsonData = !(jsonArray instanceof JSONArray)?jsonArray.toString():NBSJSONArrayInstrumentation.toString((JSONArray)jsonArray);
        PreferenceUtils.save("SP_VERSION", ROUTER_MAP_KEY, jsonData, context);
    }

    private static Map<String, String> getHashMapData(Context context) {
        Map<String, String> router_map = new HashMap<>();
        String jsonData = PreferenceUtils.read("SP_VERSION", ROUTER_MAP_KEY, "", context);
        try {
            // A parse or read error is logged and the entries collected so far are returned, so
            // the caller never receives null.
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();
                // names() is null for an object with no keys, which is skipped.
                if (names == null) {
                    continue;
                }
                for (int index = 0; index < names.length(); index++) {
                    String key = names.getString(index);
                    router_map.put(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "getHashMapData failed : " + e.toString());
        }

        return router_map;
    }
}
