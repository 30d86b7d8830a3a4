/*
 * Answers the JavaScript action "getCrcCode" asynchronously. execute stores the callback and
 * starts a remote call through the AIDL application interface. The result comes back as a
 * CrcCodeResultEvent on the default EventBus, and onEvent passes it to the stored callback on the
 * main thread. initialize must register with the EventBus before any result can arrive, and
 * onDestroy unregisters.
 */
package com.drarezo.plugin;

import android.os.RemoteException;

import com.branoro.IApplication;
import com.branoro.events.CrcCodeResultEvent;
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

public class ImapCrcCodePlugin extends CordovaPlugin {  
    /**
     * Holds only the latest getCrcCode callback. A second call made before the result arrives
     * replaces the first, and the first is never answered.
     */
    private CallbackContext callbackContext;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova,webView);
        EventBus.getDefault().register(this);
    }
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("getCrcCode".equals(action)) {
            this.callbackContext = callbackContext;
            IApplication iApplication = WebAidlManger.getInterface().getIApplication();
            try {
                // The result is not returned here; it arrives later through onEvent.
                iApplication.getAction();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return true;
        }
        // Returning false tells Cordova the action is not handled by this plugin.
        return false;
    }
    /**
     * Because the subscription is sticky, registering in initialize delivers the last posted
     * CrcCodeResultEvent at once. callbackContext is still null at that moment, so that event is
     * dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CrcCodeResultEvent event){
        if (callbackContext != null){
            callbackContext.success(event.getMsg());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
