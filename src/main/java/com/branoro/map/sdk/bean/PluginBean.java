/*
 * Holds the state of the web module being opened: its identifier, its launch extras kept as a
 * JSONObject, and scanned text. getExtra hands pages a copy of those extras, or only the requested
 * keys, with the caller's params laid over them. shakeStart registers one accelerometer listener
 * at a time and calls back once when a reading first rises above the threshold; shakeStop
 * unregisters it.
 */
package com.branoro.map.sdk.bean;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the app hands to the web module it opens: the module's identifier, its launch extras and a
 * scanned code; and the shake sensor that web plugins listen to.
 */
public class PluginBean {
    /** Acceleration beyond this (m/s², gravity included) counts as a shake. */
    private static final float SHAKE_THRESHOLD = 19f;
    /**
     * Singleton from getInstance, bound to the application context.
     */
    private static PluginBean instance;

    private final Context context;
    private String openIdentifier;
    /**
     * Null means no extras; getExtra then returns only the params.
     */
    private JSONObject extras;
    private String scanExtras;
    private SensorEventListener shakeListener;

    public interface ShakeCallBack {
        void callBack();
    }

    private PluginBean(Context context) {
        this.context = context;
    }

    public static synchronized PluginBean getInstance(Context context) {
        if (instance == null) {
            instance = new PluginBean(context.getApplicationContext());
        }
        return instance;
    }

    public String getOpenIdentifier() {
        return openIdentifier;
    }

    public void setOpenIdentifier(String openIdentifier) {
        this.openIdentifier = openIdentifier;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /** Extras given as JSON text; text that is no JSON object clears them. */
    public void setExtrasStr(String extras) {
        try {
            // An empty or null string clears the extras too.
            this.extras = TextUtils.isEmpty(extras) ? null : new JSONObject(extras);
        } catch (JSONException e) {
            this.extras = null;
        }
    }

    public void createExtra(Map<String, String> extra) {
        // Map values become JSON strings; a null map clears the extras.
        this.extras = extra == null ? null : new JSONObject(extra);
    }

    public String getScanExtras() {
        return scanExtras;
    }

    public void setScanExtras(String scanExtras) {
        this.scanExtras = scanExtras;
    }

    /** The query parameters of a URL as a JSON object. */
    public JSONObject getUrlExtras(String url) {
        JSONObject result = new JSONObject();
        // Uri.getQueryParameterNames throws UnsupportedOperationException for non-hierarchical
        // URIs such as mailto:. That, like a JSON error, leaves an empty or partial object.
        Uri uri = Uri.parse(url);
        try {
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated name, getQueryParameter returns the first value.
                result.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException | UnsupportedOperationException ignored) {
        }
        return result;
    }

    public JSONObject getExtra(Context context, JSONArray keys) throws JSONException {
        return getExtra(context, keys, null);
    }

    /**
     * The launch extras a page asks for: only the named keys when it names any, otherwise all;
     * the given params are added over them.
     */
    public JSONObject getExtra(Context context, JSONArray keys, Map params) throws JSONException {
        JSONObject result = new JSONObject();
        if (extras != null) {
            if (keys == null || keys.length() == 0) {
                // A full copy made through the JSON text, so changes to the result do not reach
                // the stored extras.
                result = new JSONObject(extras.toString());
            } else {
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    // Requested keys missing from the extras are left out, not set to null.
                    if (extras.has(key)) {
                        result.put(key, extras.get(key));
                    }
                }
            }
        }
        if (params != null) {
            for (Object key : params.keySet()) {
                // Params override extras with the same key; keys are turned into strings.
                result.put(String.valueOf(key), params.get(key));
            }
        }
        return result;
    }

    public void shakeStart(ShakeCallBack callBack) {
        // Stopping first keeps at most one listener from this object registered.
        shakeStop();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        shakeListener = new SensorEventListener() {
            // Tracks whether the last reading was above the threshold, so one continuous shake
            // calls back only once.
            private boolean shaking;

            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0], y = event.values[1], z = event.values[2];
                // At rest the magnitude is about 9.8 (gravity alone), so only readings near twice
                // gravity count.
                boolean above = Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD;
                if (above && !shaking) {
                    callBack.callBack();
                }
                shaking = above;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        manager.registerListener(shakeListener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public void shakeStop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null && shakeListener != null) {
            manager.unregisterListener(shakeListener);
        }
        // Cleared even when no manager was found, so a later stop does nothing.
        shakeListener = null;
    }
}
