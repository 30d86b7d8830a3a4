package com.drarezo.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.branoro.web.WebAidlManger;

/**
 * Started with the app so that the web modules' side is up before the first module opens: it
 * binds the web service, then stops.
 */
public class WebStartProcessService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WebAidlManger.bindService(getApplicationContext());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
