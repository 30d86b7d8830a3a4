/*
 * Looks up string values from the modules.properties asset, loading it once into a shared
 * Properties object and returning an empty string for any key it lacks.
 */
package com.huawei.hwmclink.core.util.jsbridge;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.io.InputStream;
import java.util.Properties;

public class GHModulesUtil {
    private static final String TAG = GHModulesUtil.class.getSimpleName();
    static Properties props = null;

    public static String getProperties(Context context, String key) {

        // props is assigned before the asset is opened, so a failed load leaves it non-null and
        // empty, and the load is not retried on later calls.
        if (props == null) {
            try {
                props = new Properties();
                InputStream inputStream = context.getAssets().open("modules.properties");
                props.load(inputStream);
            } catch (Exception e) {
                HCLog.e(TAG, "[getProperties]: " + e.toString());
            }
        }

        String value = "";
        if (props != null) {
            value = props.getProperty(key);
        }

        return value != null ? value : "";
    }
}
