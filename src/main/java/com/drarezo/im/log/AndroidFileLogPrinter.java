/*
 * Appends one timestamped line per call, as "HH:mm:ss.SSS L/TAG: message", to a per-day file under
 * the app's files directory. print is synchronized, which also guards the two SimpleDateFormat
 * fields, since that class is not thread-safe.
 */
package com.drarezo.im.log;

import com.drarezo.im.api.MIMClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends IM log lines to files/im_log/im-&lt;day&gt;.log of the app.
 */
public class AndroidFileLogPrinter {
    private final SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public synchronized void print(char level, String tag, String msg) {
        // With no context there is no files directory, so the line is dropped.
        if (MIMClient.getContext() == null) {
            return;
        }
        Date now = new Date();
        File dir = new File(MIMClient.getContext().getFilesDir(), "im_log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file is opened in append mode and closed on each call; an IOException loses that
        // line silently.
        try (FileWriter writer = new FileWriter(new File(dir, "im-" + day.format(now) + ".log"), true)) {
            writer.write(time.format(now) + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignore) {
        }
    }
}
