/*
 * Keeps one process-wide downloader that queues course files on a single background thread, so
 * files download one after another. stateMap is shared by the caller's thread, where download and
 * pause write it, and the worker, which checks it before starting and before every buffer it
 * writes. Each step goes through update, which records the state, writes size, progress, date and
 * state as JSON into the item's extra, saves the item and posts an event. saveCourse stores a
 * course and its files and copies the extra of files already known.
 */
package com.branoro.course.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.drarezo.log.MLog;
import com.branoro.course.database.CourseDao;
import com.branoro.course.database.CourseEntityDao;
import com.branoro.course.event.CourseEvent;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;
import com.branoro.course.model.DownloadStateType;
import com.branoro.news.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the files of courses into the app's folder "course": one at a time in the background,
 * the state (size, bytes so far, date, state) kept in the file's extra and announced by
 * CourseEvent; a pause stops it (a later download starts over). A document (a zip of web pages)
 * is unpacked when done and opened from its index.html.
 */
public class DownloadBean {
    /**
     * Created lazily under the synchronized getInstance.
     */
    private static DownloadBean instance;
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * With one thread, a second download waits until the first ends, pauses or fails.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Both threads read and write it; it lives only in memory, so after a restart exitCourseFile
     * is false until a file is downloaded again.
     */
    private final Map<String, DownloadStateType> stateMap = new ConcurrentHashMap<String, DownloadStateType>();
    private final Gson gson = new Gson();
    private boolean downloadActivityShown;

    private DownloadBean(Context context) {
        this.context = context;
    }

    public static synchronized DownloadBean getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new DownloadBean(context.getApplicationContext());
        }
        return instance;
    }

    public void setDownloadActivityShown(boolean shown) {
        downloadActivityShown = shown;
    }

    public Map<String, DownloadStateType> getStateMap() {
        return stateMap;
    }

    private File dir() {
        // Called on every path lookup; mkdirs does nothing when the folder exists.
        File dir = new File(context.getFilesDir(), "course");
        dir.mkdirs();
        return dir;
    }

    public String getFilePath(String fileId) {
        return new File(dir(), fileId).getAbsolutePath();
    }

    /** The downloaded file, whole or not. */
    public File getCourseFile(String fileId) {
        return new File(getFilePath(fileId));
    }

    /** Whether the file was downloaded to the end. */
    public boolean exitCourseFile(String fileId) {
        // A file left by a stopped download exists but has no DONE entry, so both checks are
        // needed.
        return stateMap.get(fileId) == DownloadStateType.DONE && getCourseFile(fileId).exists();
    }

    public String getZipOutputDir(String fileId) {
        // For fileId abc this gives course/abc_files, and getLocalUrl gives
        // course/abc_files/index.html.
        return getFilePath(fileId) + "_files";
    }

    /** The page of an unpacked document. */
    public String getLocalUrl(String fileId) {
        return "file://" + getZipOutputDir(fileId) + "/index.html";
    }

    /** Keeps the course and its files (the ones already known keep their state). */
    public void saveCourse(CourseInfo info) throws SQLException {
        CourseDao.getInstance(context).save(info);
        CourseEntityDao entityDao = CourseEntityDao.getInstance(context);
        for (CourseEntityInfo item : info.getList()) {
            // A known file's extra (progress and state) goes onto the new item, so saving the
            // course again does not reset it.
            CourseEntityInfo known = entityDao.query(item.getFileID());
            if (known != null) {
                item.setExtra(known.getExtra());
            }
            item.setCourseID(info.getCourseID());
            entityDao.save(item);
        }
    }

    public void download(final CourseEntityInfo item) {
        if (item == null) {
            return;
        }
        // Marking START on the caller's thread clears an earlier PAUSE; a pause that comes before
        // the worker reaches the item makes run stop at once.
        stateMap.put(item.getFileID(), DownloadStateType.START);
        executor.execute(() -> run(item));
    }

    public void pause(CourseEntityInfo item) {
        if (item != null && stateMap.get(item.getFileID()) != DownloadStateType.DONE) {
            stateMap.put(item.getFileID(), DownloadStateType.PAUSE);
        }
    }

    private void run(CourseEntityInfo item) {
        String id = item.getFileID();
        // Paused while still waiting in the queue: nothing is fetched.
        if (stateMap.get(id) == DownloadStateType.PAUSE) {
            update(item, 0, 0, DownloadStateType.PAUSE);
            return;
        }
        // try-with-resources closes the response on every path; a non-2xx status is thrown into
        // the catch below.
        try (Response response = client.newCall(new Request.Builder().url(item.getZipurl()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length, and that -1 is stored as the
            // size.
            long size = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            // FileOutputStream truncates the file, so each download writes from byte zero again.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(getCourseFile(id))) {
                int count;
                while ((count = in.read(buffer)) > 0) {
                    // Checked before each write, so a pause takes effect within one 8 KB buffer;
                    // the partial file stays.
                    if (stateMap.get(id) == DownloadStateType.PAUSE) {
                        update(item, size, done, DownloadStateType.PAUSE);
                        return;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    // One database save and one event per buffer read: a 1 MB file gives at least
                    // 128 of them.
                    update(item, size, done, DownloadStateType.DOWNLOADING);
                }
            }
            // Video files are kept as downloaded; any other file is unzipped into its _files
            // folder.
            if (!item.isVideoType()) {
                ZipUtils.unZipFile(getFilePath(id), getZipOutputDir(id));
            }
            // The size is recorded as the bytes received, so a file of unknown length still shows
            // as whole.
            update(item, done, done, DownloadStateType.DONE);
        } catch (Exception e) {
            // Any failure (network, status, disk or unzip) is recorded as PAUSE with zero counts.
            MLog.e(e);
            update(item, 0, 0, DownloadStateType.PAUSE);
        }
    }

    private void update(CourseEntityInfo item, long size, long done, DownloadStateType state) {
        // The map is updated before the save and the event, so listeners reading it see the new
        // state.
        stateMap.put(item.getFileID(), state);
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("size", String.valueOf(size));
        extra.put("down_length", String.valueOf(done));
        // The date of the last update, to the minute, in the device's default locale.
        extra.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        extra.put("state", String.valueOf(state.getType()));
        item.setExtra(gson.toJson(extra));
        try {
            // A failed save is only logged; the event is still posted.
            CourseEntityDao.getInstance(context).save(item);
        } catch (SQLException e) {
            MLog.e(e);
        }
        // START and DOWNLOADING both fall through to the loading event.
        if (state == DownloadStateType.DONE) {
            EventBus.getDefault().post(new CourseEvent.DownDoneEvent(item));
        } else if (state == DownloadStateType.PAUSE) {
            EventBus.getDefault().post(new CourseEvent.DownPauseEvent(item));
        } else {
            EventBus.getDefault().post(new CourseEvent.DownLoadingEvent(item));
        }
    }
}
