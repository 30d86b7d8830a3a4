package com.branoro.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.ProcessType;
import com.branoro.connect.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** App-wide helpers: the worker pools, which process this is, system screens. */
public final class AppUtil {

    private static final ExecutorService APP_POOL = Executors.newFixedThreadPool(4);
    private static final Scheduler APP_SCHEDULER = Schedulers.from(APP_POOL);
    private static final Scheduler CHAT_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());
    private static final Scheduler SESSION_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    private AppUtil() {
    }

    /** General background work. */
    public static Scheduler appPool() {
        return APP_SCHEDULER;
    }

    /** Chat work, one task at a time so messages keep their order. */
    public static Scheduler chatPool() {
        return CHAT_SCHEDULER;
    }

    /** Session-list work, one task at a time. */
    public static Scheduler sessionPool() {
        return SESSION_SCHEDULER;
    }

    public static ExecutorService getAppThreadPool() {
        return APP_POOL;
    }

    /** The process this code runs in, from its name (":tools" or the main one). */
    public static ProcessType getProcess(Context context) {
        String name = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) name = info.processName;
            }
        }
        return name != null && name.endsWith(ProcessType.TOOLS.getProcessName()) ? ProcessType.TOOLS : ProcessType.MAIN;
    }

    /** Opens the system's settings screen of this app (to grant permissions). */
    public static void startInstalledAppDetailsActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The text asking the user to grant permissions in the system settings. */
    public static String getPermissionsAskMsg() {
        return CommonApplication.getApp().getString(R.string.permission_ask_msg);
    }

    /** Opens the dialer with the number. */
    public static void doCallAction(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
