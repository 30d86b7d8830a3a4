package com.drarezo.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The app's logger: logcat, plus one file a day in the log folder once {@link #getLogFolderPath}
 * has named it (the developer menu zips that folder). The tag is the calling class, found on the
 * stack past MLog and the classes added with {@link #addLogStackClass}.
 */
public final class MLog {

    private static final Set<String> STACK_CLASSES = new HashSet<>();
    private static final LogConfig CONFIG = new LogConfig();
    private static volatile File logFolder;

    static {
        STACK_CLASSES.add(MLog.class.getName());
    }

    private MLog() {
    }

    /** Settings of the log output. */
    public static final class LogConfig {
        private boolean showBorders = true;

        public LogConfig configShowBorders(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    /** Classes that only hand on to MLog: the tag is taken from their caller instead. */
    public static synchronized void addLogStackClass(Class<?> clazz) {
        STACK_CLASSES.add(clazz.getName());
    }

    public static String getLogFolderPath(Context context) {
        File folder = new File(context.getApplicationContext().getFilesDir(), "xlog");
        folder.mkdirs();
        logFolder = folder;
        return folder.getAbsolutePath();
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, format(message, args), null);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, format(message, args), null);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, format(message, args), null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, format(message, args), null);
    }

    public static void d(Throwable throwable) {
        log(Log.DEBUG, null, throwable);
    }

    /** Logs the object as text. */
    public static void i(Object object) {
        log(Log.INFO, String.valueOf(object), null);
    }

    public static void i(Throwable throwable) {
        log(Log.INFO, null, throwable);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, null, throwable);
    }

    /** Formats when the message holds a pattern; else the arguments follow the message. */
    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) return String.valueOf(message);
        if (message != null && message.contains("%")) {
            try {
                return String.format(Locale.getDefault(), message, args);
            } catch (RuntimeException ignored) {
                // not a pattern after all: fall through
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(message));
        for (Object arg : args) sb.append(' ').append(arg);
        return sb.toString();
    }

    private static String tag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        synchronized (MLog.class) {
            for (StackTraceElement element : stack) {
                String name = element.getClassName();
                int inner = name.indexOf('$');
                String outer = inner > 0 ? name.substring(0, inner) : name;
                if (!STACK_CLASSES.contains(outer) && !STACK_CLASSES.contains(name)) {
                    return outer.substring(outer.lastIndexOf('.') + 1) + "." + element.getMethodName();
                }
            }
        }
        return "MLog";
    }

    private static void log(int priority, String message, Throwable throwable) {
        String tag = tag();
        String text = message;
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            text = writer.toString();
        }
        if (CONFIG.showBorders) text = "│ " + text;
        Log.println(priority, tag, text);
        write(priority, tag, text);
    }

    private static synchronized void write(int priority, String tag, String text) {
        File folder = logFolder;
        if (folder == null) return;
        Date now = new Date();
        File file = new File(folder, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " "
                    + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE))) + "/" + tag + ": " + text + "\n");
        } catch (Exception ignored) {
            // logging must never break the caller
        }
    }
}
