// Stand-in for the IM file SDK (com.drarezo.imfile), which no registry serves: the "V5" file
// transfer over HTTP against the file server (GET <base>/file/<fileKey>[?thum=1], POST <base>/file).
// Events go out on RxFileBus as the transfer moves.
package com.drarezo.imfile;

import android.content.Context;

import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.request.From;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileSDK {
    /** True when files are sent with this V5 sender (else over the IM file socket). */
    public static boolean v5Sender = true;
    private static Context context;
    private static String httpBase;
    private static String username;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ImFileManagerV5 MANAGER = new ImFileManagerV5();

    public static void init(Context context, String httpBase) {
        FileSDK.context = context;
        FileSDK.httpBase = httpBase;
    }

    public static void setUsername(String username) {
        FileSDK.username = username;
    }

    public static void useV5Sender(boolean use) {
        v5Sender = use;
    }

    public static Bucket getBucket(From from) {
        return new Bucket(from.name().toLowerCase());
    }

    public static Bucket getBucket(String id) {
        return new Bucket(id);
    }

    public static ImFileManagerV5 getImFileManagerV5() {
        return MANAGER;
    }

    /** Uploads a file; gives its file key. */
    public static String upload(File file) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .addFormDataPart("user", String.valueOf(username)).build();
        try (Response response = CLIENT.newCall(new Request.Builder().url(httpBase + "file").post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("upload failed: " + response.code());
            }
            return new org.json.JSONObject(response.body().string()).getString("fileKey");
        }
    }

    /** Where files of a storage area live. */
    public static class Bucket {
        private final String id;

        public Bucket(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static class ImFileManagerV5 {
        public DownloadRequest downloadV5(From from, String fileKey, String tagPath) {
            return new DownloadRequest(fileKey).tag(tagPath);
        }

        public DownloadRequest downloadV5(From from, String fileKey, String filePath, Object tag) {
            return new DownloadRequest(fileKey).filePath(filePath).tag(tag);
        }
    }

    /** One download: built, then run as events (get) or in the background (start). */
    public static class DownloadRequest {
        private final String fileKey;
        private Object tag;
        private boolean thum;
        private String filePath;
        private Bucket bucket;

        DownloadRequest(String fileKey) {
            this.fileKey = fileKey;
        }

        public DownloadRequest bucket(Bucket bucket) {
            this.bucket = bucket;
            return this;
        }

        public DownloadRequest tag(Object tag) {
            if (tag != null) {
                this.tag = tag;
            }
            return this;
        }

        public DownloadRequest thum() {
            this.thum = true;
            return this;
        }

        public DownloadRequest filePath(String filePath) {
            if (filePath != null) {
                this.filePath = filePath;
            }
            return this;
        }

        /** The events of the download; each is also posted on RxFileBus. */
        public Observable<IMFileEvent> get() {
            return Observable.<IMFileEvent>create(emitter -> {
                IMFileEvent.Request request = new IMFileEvent.Request(tag != null ? tag : fileKey);
                File target = new File(filePath != null ? filePath
                        : new File(context.getCacheDir(), "im_file_" + fileKey.hashCode() + (thum ? "_t" : "")).getAbsolutePath());
                emit(emitter, new IMFileEvent(IMFileEvent.STATE.PRE, new IMFileEvent.Task(0, target.getPath(), fileKey), request));
                String url = httpBase + "file/" + fileKey + (thum ? "?thum=1" : "") + (bucket != null ? (thum ? "&" : "?") + "bucket=" + bucket.getId() : "");
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("download failed: " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[32 * 1024];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                emit(emitter, new IMFileEvent(IMFileEvent.STATE.PROCESS, new IMFileEvent.Task((float) done / total, target.getPath(), fileKey), request));
                            }
                        }
                    }
                    emit(emitter, new IMFileEvent(IMFileEvent.STATE.DONE, new IMFileEvent.Task(1, target.getPath(), fileKey), request));
                } catch (Exception e) {
                    FileLog.e("download " + fileKey, e);
                    emit(emitter, new IMFileEvent(IMFileEvent.STATE.ERROR, new IMFileEvent.Task(0, target.getPath(), fileKey), request));
                }
                emitter.onComplete();
            }).filter(event -> event.getState() == IMFileEvent.STATE.DONE || event.getState() == IMFileEvent.STATE.ERROR)
                    .subscribeOn(Schedulers.io());
        }

        private static void emit(io.reactivex.ObservableEmitter<IMFileEvent> emitter, IMFileEvent event) {
            RxFileBus.getDefault().post(event);
            if (event.getState() == IMFileEvent.STATE.DONE || event.getState() == IMFileEvent.STATE.ERROR) {
                emitter.onNext(event);
            }
        }

        /** Runs the download in the background; follow it on RxFileBus. */
        public void start() {
            get().subscribe(event -> {
            }, e -> FileLog.e("download", e));
        }
    }
}
