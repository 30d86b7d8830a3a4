/* Stand-in for the app's download wrapper (com.drarezo.filedownloader, no file of it in the tree), handing on to the served FileDownloader library. */
package com.drarezo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;

/** Downloads files to paths: set up once, then one task a file. */
public final class MideaFileDownloader {
    private static final MideaFileDownloader INSTANCE = new MideaFileDownloader();

    private MideaFileDownloader() {
    }

    public static void init(Context context, boolean debug) {
        FileDownloadLog.NEED_LOG = debug;
        FileDownloader.setup(context);
    }

    public static MideaFileDownloader getInstance() {
        return INSTANCE;
    }

    /** A download of the address into the path, reporting to the listener; start() runs it. */
    public BaseDownloadTask newTask(String url, String path, FileDownloadListener listener) {
        return FileDownloader.getImpl().create(url).setPath(path).setListener(listener);
    }
}
