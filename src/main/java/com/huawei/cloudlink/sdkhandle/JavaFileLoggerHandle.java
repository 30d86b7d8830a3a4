/*
 * All seven level methods funnel into one synchronized write. It prints to the system log first,
 * then, if a folder was given, appends a time-stamped line to the file. Because write is
 * synchronized on the handler, lines from different threads do not interleave, and rotation cannot
 * overlap an append. A null logPath turns off file output and leaves only the system log.
 */
package com.huawei.cloudlink.sdkhandle;

import android.util.Log;

import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's Java log: each line goes to the system log and is appended to java.log in the log
 * folder (started afresh as java.log.1 once it passes 5 MB). c (critical) and j lines are
 * written at info level.
 */
public class JavaFileLoggerHandle implements IJavaLoggerHandler {
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. The size is checked before each append, so the file can
     * pass this by one line before it is rotated.
     */
    private static final long MAX_SIZE = 5L * 1024 * 1024;
    private final String logPath;

    public JavaFileLoggerHandle(String logPath) {
        this.logPath = logPath;
    }

    @Override
    public void v(String tag, String msg) {
        write(Log.VERBOSE, "V", tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        write(Log.INFO, "I", tag, msg);
    }

    @Override
    public void c(String tag, String msg) {
        write(Log.INFO, "C", tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        write(Log.WARN, "W", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg);
    }

    @Override
    public void j(String tag, String msg) {
        write(Log.INFO, "J", tag, msg);
    }

    private synchronized void write(int priority, String level, String tag, String msg) {
        // The system log gets an empty tag for a null tag and the text "null" for a null message,
        // so a missing tag or message never stops the line.
        Log.println(priority, tag == null ? "" : tag, msg == null ? "null" : msg);
        if (logPath == null) {
            return;
        }
        File file = new File(logPath, "java.log");
        // length() is 0 for a file that does not exist yet, so the first write simply creates it.
        if (file.length() > MAX_SIZE) {
            File old = new File(logPath, "java.log.1");
            // Only one older file is kept: the previous java.log.1 is removed before the current
            // file takes its name.
            old.delete();
            file.renameTo(old);
        }
        // Opened in append mode and closed after each line by try-with-resources, so nothing stays
        // open between calls.
        try (Writer writer = new FileWriter(file, true)) {
            // A new formatter is made for every line; each line reads date and time to the
            // millisecond, then the level letter, tag and message.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date())
                    + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed file write is reported only to the system log and never thrown, so logging
            // cannot break the caller.
            Log.w("JavaFileLoggerHandle", "cannot write " + file + ": " + e);
        }
    }
}
