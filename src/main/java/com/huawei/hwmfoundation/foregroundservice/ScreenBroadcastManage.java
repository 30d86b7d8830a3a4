/*
 * Wraps one receiver for screen-on, screen-off and user-present broadcasts, and forwards each
 * action as a ScreenState on the default EventBus. unregisterListener does nothing until
 * registerListener has run, and the registered flag keeps it from unregistering twice.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hwmfoundation.eventbus.ScreenState;

import org.greenrobot.eventbus.EventBus;

/**
 * While registered, posts a ScreenState on EventBus whenever the screen goes on or off or the user
 * unlocks.
 */
public class ScreenBroadcastManage {
    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            EventBus.getDefault().post(new ScreenState(intent.getAction()));
        }
    };
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered, so early or repeated unregister calls do nothing.
     */
    private boolean registered;

    public ScreenBroadcastManage(Context context) {
        this.context = context;
    }

    public void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregisterListener() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
