/*
 * Reads one key from a properties file in the app's assets. The file is loaded into a single
 * static Properties table that every call shares, so keys from files loaded earlier stay visible.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {
    /**
     * This table is shared across all calls and files. Each load adds or overwrites keys and never
     * clears old ones.
     */
    private static final Properties properties = new Properties();
    private static final String TAG = "PropertyUtil";

    /**
     * 获取配置文件的某一个项的配置
     *
     * @param context  类型 Context
     * @param fileName 类型 String
     * @param key      类型 String
     * @return String 类型
     */
    public static String getValue(Context context, final String fileName, String key) {
        if (context == null) {
            return "";
        }

        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            properties.load(in);
        } catch (IOException e) {
            HCLog.e(TAG, "Exception " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    HCLog.e(TAG, "IOException " + e.toString());
                }
            }
        }
        // Returns null for a key that is absent, including when the file failed to open and no
        // earlier load supplied that key.
        return properties.getProperty(key);
    }


}
