/*
 * Bridges two waits from a page to app events. Each waitWToken or liveDetect call registers its
 * own small subscriber on EventBus, holding that call's callback. Several waits can therefore be
 * pending at once. Each subscriber unregisters itself when its final event arrives, so it answers
 * exactly once. Until then, it stays registered independently of the plugin.
 */
package com.branoro.web.plugin;

import com.branoro.commonui.event.FinanceEvent;
import com.branoro.commonui.event.WTokenEvent;
import com.branoro.commonui.event.WTokenStartEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Finance plug-in of web modules: "waitWToken" follows the renewal of the wallet token
 * ("start", then "done"); "liveDetect" waits for the face-liveness check.
 */
public class MideaFinancePlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
        if ("waitWToken".equals(action)) {
            // A new subscriber per call means each page callback gets its own answer, not just the
            // latest one.
            EventBus.getDefault().register(new WToken(callbackContext));
            return true;
        } else if ("liveDetect".equals(action)) {
            EventBus.getDefault().register(new LiveDetect(callbackContext));
            return true;
        }
        return false;
    }

    /** Answers one page's wait for the wallet token. */
    public static class WToken {
        private final CallbackContext callback;

        WToken(CallbackContext callback) {
            this.callback = callback;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(WTokenStartEvent event) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "start");
            // keepCallback keeps the page's callback open, so the later "done" can still be
            // delivered.
            result.setKeepCallback(true);
            callback.sendPluginResult(result);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(WTokenEvent event) {
            // Unregisters before answering, so a repeated token event cannot reach an already
            // closed callback.
            EventBus.getDefault().unregister(this);
            callback.success("done");
        }
    }

    /** Answers one page's wait for the liveness check. */
    public static class LiveDetect {
        private final CallbackContext callback;

        LiveDetect(CallbackContext callback) {
            this.callback = callback;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(FinanceEvent event) {
            // The first FinanceEvent completes this wait and removes the subscriber; any later
            // liveness request registers a fresh one.
            EventBus.getDefault().unregister(this);
            callback.success();
        }
    }
}
