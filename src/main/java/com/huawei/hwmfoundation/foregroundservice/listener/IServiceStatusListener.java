package com.huawei.hwmfoundation.foregroundservice.listener;

import android.content.Intent;

/**
 * Told of the foreground service's lifecycle.
 */
public interface IServiceStatusListener {
    void onCreate();

    void onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();
}
