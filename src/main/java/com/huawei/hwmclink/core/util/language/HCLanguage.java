/*
 * Serves localized strings by key from two maps built out of flat JSON objects: one from a
 * downloaded language package passed in through saveLanguage, and one from the bundled
 * language.json asset. init must run first to store the context and fill both maps; getLanguage
 * then prefers the downloaded map and falls back to the asset map. The raw JSON strings and the
 * maps are static, shared across the process, and replaced whole on each load or save.
 */
package com.huawei.hwmclink.core.util.language;

import android.content.Context;

import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class HCLanguage {
    private static final String TAG = HCLanguage.class.getSimpleName();

    private static final String CACHE_LANGUAGE_KEY = "appLanguage";

    /**
     * Filled only from onlineLanguage, so it stays empty until a non-empty package has been saved.
     */
    private static Map<String, String> cacheLanMap = new HashMap<>();

    private static Map<String, String> localeLanMap = new HashMap<>();

    private static String localeLanguage;

    private static String onlineLanguage;

    private static Context mContext;

    public static void init(Context context) {
        HCLog.d(TAG, "HCLanguage | init");
        mContext = context;
        loadCacheLanguage();
        loadLocalLanguage(mContext);
    }

    private static void loadCacheLanguage() {
        // onlineLanguage is set only by saveLanguage, so before any save this parses null and
        // yields an empty map.
        HCLog.d(TAG, "loadCacheLanguage");


        //解析本地网络缓存语言包
        cacheLanMap = parseLanguage(onlineLanguage);

    }

    /**
     * 加载本地语言文件.
     *
     * @param context context
     */
    private static void loadLocalLanguage(Context context) {
        HCLog.d(TAG, "loadLocalLanguage");
        localeLanguage = FileUtil.loadCfgFromAssets(context, "language.json");


        localeLanMap = parseLanguage(localeLanguage);
    }


    public static void saveLanguage(String language) {

        HCLog.d(TAG, "HCLanguage | saveLanguage");
        // Empty input is ignored, so the package already held is kept rather than cleared.
        if (!StringUtil.isEmpty(language)) {
            onlineLanguage = language;
            cacheLanMap = parseLanguage(language);
        }

    }

    public static String getLanguage(String fieldName) {
        String language = "";
        if (!StringUtil.isEmpty(fieldName)) {
            // A non-empty downloaded map takes priority even when it lacks this key, and the
            // second check below covers that case. A key missing from a map that is consulted
            // yields null from get, while an empty fieldName or two empty maps give an empty
            // string.
            if (cacheLanMap != null && cacheLanMap.size() > 0) {
                language = cacheLanMap.get(fieldName);
            } else {
                //缓存中没有有效的记录，则从本地语言文件中查询
                if (localeLanMap != null && localeLanMap.size() > 0) {
                    language = localeLanMap.get(fieldName);
                }
            }

            //如果在线语言文件中没有，则查找本地语言文件
            if (StringUtil.isEmpty(language)) {
                if (localeLanMap != null && localeLanMap.size() > 0) {
                    language = localeLanMap.get(fieldName);
                }
            }
        }
        return language;
    }

    public static String getLanguage(String fieldName, Map<String, String> params) {
        // For example "Hi {{name}}" with name=Bo becomes "Hi Bo"; nothing is substituted when the
        // looked-up string is empty.
        String language = getLanguage(fieldName);
        if (params != null && params.size() > 0 && !StringUtil.isEmpty(language)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The contains check tests only the bare key; the regex then replaces just the
                // "{{key}}" form. Keys go into the regex as given, so regex characters in them are
                // not escaped; values are inserted literally.
                if (language.contains(entry.getKey())) {
                    language = language.replaceAll("\\{\\{" + entry.getKey() + "\\}\\}",
                        Matcher.quoteReplacement(entry.getValue()));
                }
            }
        }
        return language;
    }

    /**
     * 解析语言文件.
     *
     * @param language language
     * @return 语言文件实体
     */
    private static Map<String, String> parseLanguage(String language) {
        Map<String, String> lanMap = new HashMap<>();
        String key;
        try {
            if (StringUtil.isEmpty(language)) {
                return lanMap;
            }

            JSONObject languageJson = NBSJSONObjectInstrumentation.init(language);

            // Only top-level keys are read, and getString turns a nested object or a number into
            // its JSON text, which is how fileProperty can hold an object. On a parse error the
            // keys read so far are still returned.
            Iterator<String> keys = languageJson.keys();
            while (keys.hasNext()) {
                key = String.valueOf(keys.next());
                lanMap.put(key, languageJson.getString(key));
            }
        } catch (Exception e) {
            HCLog.e("parseLanguage", "parseLanguage occur json excp");
        }
        return lanMap;
    }

    /**
     * 获取语言包MD5值.
     *
     * @return String 包MD5
     */
    public static String getLanguageSign() {
        String langFileProperty;
        String fileMD5 = null;
        // fileProperty holds a JSON object in string form; the result is its md5 member, or null
        // when the entry, the member or valid JSON is missing.
        langFileProperty = getLanguage("fileProperty");
        if (!StringUtil.isEmpty(langFileProperty)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(langFileProperty);
                if (jsonObject.has("md5")) {
                    fileMD5 = jsonObject.getString("md5");
                }
            } catch (JSONException e) {
                HCLog.w("getLanguageSign", "getLanguageSign occur json excp");
            }
        }
        return fileMD5;
    }

    public static String getOnlineLanguage() {
        // loadCacheLanguage rebuilds cacheLanMap from onlineLanguage but does not assign
        // onlineLanguage, so an unset value comes back unchanged.
        if (StringUtil.isEmpty(onlineLanguage)) {
            loadCacheLanguage();
        }
        return onlineLanguage;
    }

    public static String getLocaleLanguage(Context context) {
        // Lets callers read the bundled JSON before init, loading it with the context they pass.
        if (StringUtil.isEmpty(localeLanguage)) {
            loadLocalLanguage(context);
        }
        return localeLanguage;
    }
}
