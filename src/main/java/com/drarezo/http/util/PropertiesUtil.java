package com.drarezo.http.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** A properties file read as UTF-8; an absent file reads as empty. */
public final class PropertiesUtil {

    private final Properties properties = new Properties();

    public static PropertiesUtil fromAsset(Context context, String name) {
        PropertiesUtil util = new PropertiesUtil();
        try (InputStream in = context.getAssets().open(name)) {
            util.properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // no such asset: every lookup gives its default
        }
        return util;
    }

    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
