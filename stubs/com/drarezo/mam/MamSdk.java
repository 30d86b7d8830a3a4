/* Stand-in for the app-management (MAM) client SDK (com.drarezo.mam: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mam;

import android.content.Context;

import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.model.VersionInfo;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.mam.interceptor.MamLanguageInterceptor;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.drarezo.http.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The client of the app-management server: set up once by builder()...init(), signed in by
 * refresh (which also asks for the newest app version), and reached through restClient(). The
 * module downloads it runs are listed so the app can pause, resume or drop them.
 */
public final class MamSdk {
    /** Identifiers of the app's own workbench cards start so (e.g. "com.drarezo.native.empty"). */
    private static final String NATIVE_CARD_PREFIX = "com.drarezo.native.";
    private static Context context;
    private static String appKey;
    private static String mamApi;
    private static boolean debug;
    private static boolean autoUpdateAll;
    private static boolean withCardInfo;
    private static volatile String accessToken;
    private static volatile String empId;
    private static volatile String uid;
    private static volatile long accessTokenUpdateTime;
    private static volatile VersionInfo versionInfo;
    private static MamRestClient restClient;
    private static int downloadTasks;
    private static boolean downloadsPaused;

    private MamSdk() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static String mamApi() {
        return mamApi;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Signs in with the user's MUC credentials and fetches the newest app version. */
    public static void refresh(String empId, String accessToken, String uid, String password) {
        MamSdk.empId = empId;
        MamSdk.uid = uid;
        MamSdk.accessToken = accessToken;
        accessTokenUpdateTime = System.currentTimeMillis();
        if (mamApi == null) return;
        restClient().getAppVersion("android")
                .subscribeOn(Schedulers.io())
                .subscribe(result -> versionInfo = result.getData(), e -> { });
    }

    /** When the access token was last set; 0 when there is none. */
    public static long accessTokenUpdateTime() {
        return accessTokenUpdateTime;
    }

    public static void clearAccessToken() {
        accessToken = null;
        accessTokenUpdateTime = 0;
    }

    public static void clearAuth() {
        clearAccessToken();
        empId = null;
        uid = null;
        versionInfo = null;
    }

    /** The newest version the server offers; null until it answered. */
    public static VersionInfo appVersion() {
        return versionInfo;
    }

    public static synchronized MamRestClient restClient() {
        if (restClient == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new MamLanguageInterceptor())
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        if (accessToken != null) request.header("accessToken", accessToken);
                        if (appKey != null) request.header("appKey", appKey);
                        if (empId != null) request.header("empId", empId);
                        return chain.proceed(request.build());
                    });
            restClient = new HttpClientFactory.Builder().okHttpClientBuilder(client).url(mamApi).build(MamRestClient.class);
        }
        return restClient;
    }

    /** Sends the user's feedback with the pictures at the paths. */
    public static Observable<Result> addFeedback(String summary, List<String> imagePaths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("summary", summary)); // a multipart body needs one part
        if (imagePaths != null) {
            for (String path : imagePaths) {
                File file = new File(path);
                parts.add(MultipartBody.Part.createFormData("images", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)));
            }
        }
        return restClient().addFeedback(summary, parts);
    }

    /** Whether a workbench card is one of the app's own (native) cards. */
    public static boolean isNativeCard(String identifier) {
        return identifier != null && identifier.startsWith(NATIVE_CARD_PREFIX);
    }

    /**
     * The download of a new app version (its address) into the folder under the name; it posts
     * MdEvent.RefreshAppUpdateProgressEvent as it goes: the percent (-1 while the size is unknown),
     * 101 with the file when done, Integer.MIN_VALUE when it fails or is paused.
     */
    public static BaseDownloadTask getUpdateAppTask(String url, String folder, String fileName) {
        String path = new File(folder, fileName).getPath();
        return FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                post(totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : -1);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                post(101);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                post(Integer.MIN_VALUE);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                post(Integer.MIN_VALUE);
            }

            private void post(int progress) {
                EventBus.getDefault().post(new MdEvent.RefreshAppUpdateProgressEvent(progress, path));
            }
        });
    }

    public static synchronized boolean hasDownloadTask() {
        return downloadTasks > 0;
    }

    public static synchronized void pauseDownloadTask() {
        downloadsPaused = true;
    }

    public static synchronized void resumeDownloadTask() {
        downloadsPaused = false;
    }

    public static synchronized void clearDownloadTask() {
        downloadTasks = 0;
        downloadsPaused = false;
    }

    public static final class Builder {
        private Context context;
        private String appKey;
        private String mamApi;
        private String defaultMamUrl;
        private boolean debug;
        private boolean autoUpdateAll;
        private boolean withCardInfo;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Whether every H5 module is kept up to date on its own. */
        public Builder autoUpdateAll(boolean autoUpdateAll) {
            this.autoUpdateAll = autoUpdateAll;
            return this;
        }

        public Builder defaultMamUrl(String url) {
            defaultMamUrl = url;
            return this;
        }

        public Builder mamApi(String api) {
            mamApi = api;
            return this;
        }

        /** Whether the module list comes with the workbench cards. */
        public Builder withCardInfo(boolean withCardInfo) {
            this.withCardInfo = withCardInfo;
            return this;
        }

        public void init() {
            synchronized (MamSdk.class) {
                MamSdk.context = context;
                MamSdk.appKey = appKey;
                MamSdk.mamApi = mamApi != null ? mamApi : defaultMamUrl;
                MamSdk.debug = debug;
                MamSdk.autoUpdateAll = autoUpdateAll;
                MamSdk.withCardInfo = withCardInfo;
                MamSdk.restClient = null;
            }
        }
    }
}
