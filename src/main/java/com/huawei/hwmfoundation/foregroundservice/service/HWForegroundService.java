/*
 * A started, unbound Android service that keeps the app in the foreground with a notification and
 * relays its lifecycle to the status listeners registered with HWForegroundServiceManager.
 * onCreate notifies the listeners and registers a screen broadcast listener. onStartCommand
 * promotes the service to the foreground and then notifies the listeners. onDestroy reverses this:
 * it drops the foreground notification, notifies the listeners, releases the notification manager
 * and unregisters the screen listener. onTaskRemoved does not run its body directly; it packs the
 * body into a TaskRemovedClosure for MeetingAspect, which reaches handleTaskRemoved through that
 * closure.
 */
package com.huawei.hwmfoundation.foregroundservice.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.ScreenBroadcastManage;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.drarezo.aop.MeetingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HWForegroundService extends Service {

    // join point describing the execution of onTaskRemoved, handed to MeetingAspect
    private static final JoinPoint.StaticPart TASK_REMOVED_PART;

    private static final String TAG;

    /**
     * Set in onCreate and used in onDestroy, so onDestroy relies on onCreate having run before it
     * dereferences this field.
     */
    private ScreenBroadcastManage screenBroadcastManage;

    static {
        // The static join point is built once when the class loads, and every onTaskRemoved call
        // reuses it to make its own dynamic join point.
        Factory factory = new Factory("HWForegroundService.java", HWForegroundService.class);
        TASK_REMOVED_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTaskRemoved",
                        "com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService",
                        "android.content.Intent", "rootIntent", "", "void"), 66);
        TAG = HWForegroundService.class.getSimpleName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listeners come from the shared manager singleton, and Utils.isEmpty treats null like
        // an empty list, so the loop runs only when at least one listener is registered.
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener listener : HWForegroundServiceManager.getInstance().getListeners()) {
                listener.onCreate();
            }
        }
        registerScreenListener();
        HCLog.i(TAG, " start OnCreate ");
    }

    private void registerScreenListener() {
        screenBroadcastManage = new ScreenBroadcastManage(this);
        screenBroadcastManage.registerListener();
    }


    @Override
    public IBinder onBind(Intent intent) {
        HCLog.i(TAG, " start onBind ");
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // super.onStartCommand is called only inside the log message, so its result is logged but
        // START_NOT_STICKY is what gets returned.
        HCLog.i(TAG, " onStartCommand + " + super.onStartCommand(intent, flags, startId));
        // Foreground promotion comes first, so the listeners run with the notification already
        // posted whenever one was available.
        startForegroundService();
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener listener : HWForegroundServiceManager.getInstance().getListeners()) {
                listener.onStartCommand(intent, flags, startId);
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service after it kills the
        // process, unless start intents are still pending.
        return START_NOT_STICKY;
    }

    // body of onTaskRemoved, run through the aspect
    static final void handleTaskRemoved(HWForegroundService service, Intent rootIntent, JoinPoint point) {
        HCLog.i(TAG, " onTaskRemoved ");
        service.stopSelf();
        service.superOnTaskRemoved(rootIntent);
        System.exit(0);
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        try {
            JoinPoint point = Factory.makeJP(TASK_REMOVED_PART, this, this, rootIntent);
            // The closure state holds service, intent and join point in the order
            // handleTaskRemoved reads them, and as around advice the body runs only when the
            // aspect proceeds through the closure.
            MeetingAspect.aspectOf().onTaskRemoved(
                    new TaskRemovedClosure(new Object[] {this, rootIntent, point}).linkClosureAndJoinPoint());
        } catch (Throwable thrown) {
            // onTaskRemoved cannot declare checked exceptions, so sneakyThrow rethrows the
            // original throwable unchanged instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " onDestroy ");
        // Passing true also removes the notification when the service leaves the foreground state.
        stopForeground(true);

        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener listener : HWForegroundServiceManager.getInstance().getListeners()) {
                listener.onDestroy();
            }
        }
        HWNotificationManager.getInstance().release();
        // This undoes registerScreenListener from onCreate.
        screenBroadcastManage.unregisterListener();
        super.onDestroy();
    }


    private void startForegroundService() {
        HCLog.i(TAG, " startForegroundService");
        // When the notification manager has no notification yet, startForeground is skipped and
        // the service stays a plain background service.
        Notification mNotification = HWNotificationManager.getInstance().getNotification();
        if (mNotification != null) {

            startForeground(110, mNotification);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast to T, so the real throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * This gives the static handleTaskRemoved a way to reach the base Service.onTaskRemoved,
     * because a super call works only inside an instance method.
     */
    private void superOnTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
