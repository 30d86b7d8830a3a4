package com.branoro.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The advertisement of the splash screen, as stored under "sys_splash_ad" (JSON: url of the
 * picture, link, title, duration in seconds, canSkip, and the validity startTime..endTime in ms).
 * With no stored advertisement, or outside its validity, none is shown.
 */
public final class SplashAdBean {
    public static final String KEY = "sys_splash_ad";
    private static final int DEFAULT_DURATION = 3;

    private SplashAdBean() {
    }

    private static JsonObject ad() {
        String json = ConfigBean.getInstance().get(KEY, null, false);
        if (TextUtils.isEmpty(json)) return new JsonObject();
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(String key) {
        JsonObject ad = ad();
        return ad.has(key) && !ad.get(key).isJsonNull() ? ad.get(key).getAsString() : null;
    }

    public static String url() {
        return string("url");
    }

    public static String link() {
        return string("link");
    }

    public static String title() {
        return string("title");
    }

    /** How long (s) the advertisement shows. */
    public static int duration() {
        JsonObject ad = ad();
        return ad.has("duration") ? ad.get("duration").getAsInt() : DEFAULT_DURATION;
    }

    public static boolean canSkip() {
        JsonObject ad = ad();
        return !ad.has("canSkip") || ad.get("canSkip").getAsBoolean();
    }

    /** Whether now lies in the advertisement's validity. */
    public static boolean inExpriedTime() {
        JsonObject ad = ad();
        if (!ad.has("startTime") || !ad.has("endTime")) return false;
        long now = System.currentTimeMillis();
        return now >= ad.get("startTime").getAsLong() && now <= ad.get("endTime").getAsLong();
    }
}
