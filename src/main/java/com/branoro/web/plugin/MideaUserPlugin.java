/*
 * Exposes the signed-in user to pages and lets a page wait for sign-in. Both actions query the
 * main process through the IApplication binder from WebAidlManger. A pending login callback is
 * held and answered by whichever EventBus event comes first, success or failure. EventBus
 * registration lasts from initialize to onDestroy.
 */
package com.branoro.web.plugin;

import android.os.RemoteException;

import com.branoro.IApplication;
import com.branoro.events.AidlLoginFailedEvent;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.web.WebAidlManger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User plug-in of web modules: the signed-in user ("getUser") and waiting for a sign-in
 * ("login": answered at once when signed in, else when the sign-in ends).
 */
public class MideaUserPlugin extends CordovaPlugin {
    /**
     * At most one page waits for sign-in; a second login call while waiting replaces the first
     * callback.
     */
    private CallbackContext loginCallback;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // The binder is fetched on each call rather than cached, so each call uses whatever
        // connection WebAidlManger currently holds.
        IApplication application = WebAidlManger.getInterface().getIApplication();
        try {
            if ("getUser".equals(action)) {
                JSONObject user = new JSONObject();
                // Each getter is a cross-process call that can throw RemoteException, which the
                // catch below turns into a page error.
                user.put("uid", application.getLastUid());
                user.put("token", application.getAccessToken());
                user.put("appKey", application.getAppkey());
                user.put("language", application.getLanguage());
                callbackContext.success(user);
                return true;
            } else if ("login".equals(action)) {
                // When already signed in, the page is answered at once and nothing is stored.
                if (application.isMapLogin()) {
                    callbackContext.success();
                } else {
                    loginCallback = callbackContext;
                }
                return true;
            }
        } catch (RemoteException | NullPointerException e) {
            // Converts a null message to the text "null", so the page always gets a string. A null
            // binder or null value inside the try ends up here as well.
            callbackContext.error(String.valueOf(e.getMessage()));
            return true;
        }
        // Returning false tells Cordova the action is unknown.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (loginCallback != null) {
            // Answered once and cleared, so a later sign-in event cannot answer the same callback
            // again.
            loginCallback.success();
            loginCallback = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AidlLoginFailedEvent event) {
        if (loginCallback != null) {
            // A failed sign-in closes the pending wait with an error; later events find no
            // callback.
            loginCallback.error("login failed");
            loginCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
