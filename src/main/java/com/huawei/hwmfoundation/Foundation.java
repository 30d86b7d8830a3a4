/*
 * Stores the host's handles in static fields that the rest of the SDK reads through static
 * getters. init sets them together and may run again, each call replacing every handle except the
 * thread pool, which a null argument keeps. The app handle and foreground service manager are
 * stored but have no getter here, and the app id is set apart from init through setAppid.
 */
package com.huawei.hwmfoundation;

import com.huawei.hwmfoundation.depency.IAppHandle;
import com.huawei.hwmfoundation.depency.ICrashReportHandle;
import com.huawei.hwmfoundation.depency.IFileProvider;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IPermissionHandle;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the handles that the host gives the meeting SDK at start (logger, crash reporter, thread
 * pool, file provider, permission check). Until init runs, the logger is null (HCLog writes
 * nothing) and a default thread pool serves background work.
 */
public class Foundation {
    private static ICrashReportHandle crashReporter;
    private static ILoggerHandle logger;
    private static IAppHandle appHandle;
    /**
     * Set at class load so getThreadHandle never returns null, since init replaces it only with a
     * non-null handle.
     */
    private static IThreadpoolHandle threadHandle = new DefaultThreadHandle();
    private static IFileProvider fileProvider;
    private static IPermissionHandle permissionHandle;
    private static IJavaLoggerHandler javaLoggerHandler;
    private static HWForegroundServiceManager foregroundServiceManager;
    /**
     * Only setAppid writes it; init leaves it alone, so it stays null until setAppid is called.
     */
    private static String appid;

    private Foundation() {
    }

    /**
     * A null thread handle keeps the default pool.
     */
    public static void init(ICrashReportHandle crashReportHandle, ILoggerHandle loggerHandle, IAppHandle app,
                            IThreadpoolHandle threadpoolHandle, IFileProvider provider, IPermissionHandle permission,
                            IJavaLoggerHandler javaLogger, HWForegroundServiceManager serviceManager) {
        // Every other handle is assigned as given, so passing null clears one that an earlier init
        // had set.
        crashReporter = crashReportHandle;
        logger = loggerHandle;
        appHandle = app;
        if (threadpoolHandle != null) {
            threadHandle = threadpoolHandle;
        }
        fileProvider = provider;
        permissionHandle = permission;
        javaLoggerHandler = javaLogger;
        foregroundServiceManager = serviceManager;
    }

    public static ICrashReportHandle getCrashReporter() {
        return crashReporter;
    }

    public static ILoggerHandle getLogger() {
        return logger;
    }

    public static IThreadpoolHandle getThreadHandle() {
        return threadHandle;
    }

    public static IFileProvider getFileProvider() {
        return fileProvider;
    }

    public static IPermissionHandle getPermissionHandle() {
        return permissionHandle;
    }

    public static IJavaLoggerHandler getJavaLoggerHandler() {
        return javaLoggerHandler;
    }

    public static String getAppid() {
        return appid;
    }

    public static void setAppid(String id) {
        appid = id;
    }

    /**
     * One cached pool runs both the started tasks and the Rx work.
     */
    private static class DefaultThreadHandle implements IThreadpoolHandle {
        /**
         * A cached pool starts a new thread when none is idle and lets idle ones end, so it has no
         * upper bound on threads.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool();
        private final Scheduler scheduler = Schedulers.from(executor);

        @Override
        public Scheduler getSubThreadSchedule() {
            return scheduler;
        }

        @Override
        public void start(Runnable runnable) {
            // Hands the task to a pool thread and returns at once, without waiting for it to run.
            executor.execute(runnable);
        }
    }
}
