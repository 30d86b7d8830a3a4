/*
 * Runs as a started service (onBind returns null) that listens on the default EventBus from
 * onCreate until onDestroy. It logs the organization sync's progress and stops itself on the event
 * that hides the sync loading.
 */
package com.branoro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarezo.log.MLog;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.events.SyncOrganizationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the app process alive while the organization data syncs in the background, and stops
 * itself when the sync ends.
 */
public class ConnectService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDestroy; without that, the bus would keep this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncOrganizationEvent event) {
        MLog.d("organization sync: %d", event.getProgress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSyncLoadingEvent event) {
        stopSelf();
    }
}
