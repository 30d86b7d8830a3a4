/*
 * Routes the IM log to logcat under one fixed tag. Errors and info lines also go to the file
 * printer that MIMClient holds, while debug and verbose lines stay in logcat only. A throwable is
 * first turned into its full stack trace text, so the logcat entry and the file line carry the
 * same text.
 */
package com.drarezo.im.impl;

import android.util.Log;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.log.AndroidFileLogPrinter;
import com.drarezo.im.utils.ImLogUtil;

/**
 * Writes the IM log to logcat and, when one is set, to the log file.
 */
public class LogManagerImpl extends LogManager {
    public static final LogManagerImpl INSTANCE = new LogManagerImpl();
    private static final String TAG = "MIM";

    /**
     * Does nothing while MIMClient has no file printer, so file logging starts only once one is
     * set.
     */
    private void file(char level, String msg) {
        AndroidFileLogPrinter printer = MIMClient.getFilePrinter();
        if (printer != null) {
            printer.print(level, TAG, msg);
        }
    }

    @Override
    public void e(Throwable throwable) {
        String msg = ImLogUtil.stackTrace(throwable);
        Log.e(TAG, msg);
        file('E', msg);
    }

    @Override
    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        file('E', msg);
    }

    @Override
    public void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        file('I', msg);
    }

    @Override
    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    @Override
    public void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
