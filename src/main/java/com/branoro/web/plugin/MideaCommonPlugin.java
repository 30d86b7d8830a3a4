/*
 * Lets a page watch one module's install progress. watchModule stores the module identifier and
 * the page's callback. EventBus progress and failure events for that identifier are then forwarded
 * to the page. The plugin registers with EventBus in initialize and unregisters in onDestroy, so
 * events reach it only while it is alive. The watch ends on the finishing state or on failure,
 * after which further events are ignored.
 */
package com.branoro.web.plugin;

import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common plug-in of web modules: "watchModule" [identifier] reports that module's install progress
 * ({state, progress}) until it is installed or fails.
 */
public class MideaCommonPlugin extends CordovaPlugin {
    /**
     * Only one watch is held at a time: a later watchModule call replaces both the identifier and
     * the callback.
     */
    private String watched;
    private CallbackContext watchCallback;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        if ("watchModule".equals(action)) {
            // optString gives an empty string when no argument is passed.
            watched = data.optString(0);
            watchCallback = callbackContext;
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) throws JSONException {
        // Events for other modules, and events arriving when no watch is active, are ignored.
        if (watchCallback != null && event.getModuleId() != null && event.getModuleId().equals(watched)) {
            PluginResult result = new PluginResult(PluginResult.Status.OK,
                    new JSONObject().put("state", event.getState()).put("progress", event.getProgress()));
            // State 3 ends the watch: the result is sent without keepCallback, so the page's
            // callback closes, and the reference is dropped.
            boolean done = event.getState() == 3;
            result.setKeepCallback(!done);
            watchCallback.sendPluginResult(result);
            if (done) {
                watchCallback = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        if (watchCallback != null && event.getModuleId() != null && event.getModuleId().equals(watched)) {
            // Failure is reported to the page as an error that carries the watched identifier.
            watchCallback.error(watched);
            watchCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
