/*
 * Uploads, downloads and finds avatar image files for contacts. Upload and download first wait on
 * ContactRequestDepency for host, port and token, then call a REST endpoint with a Basic
 * Authorization header. A download sends the cached etag from HeadPortraitInfoDBImpl as a
 * conditional request and writes the image under the app's external files directory, in a folder
 * named after the logged-in user's uuid. After a successful download it saves a database record
 * and posts a HeadPortraitUpdateState on EventBus. The lookup methods only scan those local files,
 * and getAvatarPath combines a local lookup with a download.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.HeadPortraitSize;
import com.huawei.hwmbiz.contact.api.HeadPortraitInfoApi;
import com.huawei.hwmbiz.contact.cache.MyHeadportraitCache;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.contact.db.impl.HeadPortraitInfoDBImpl;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdateState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

@NBSInstrumented
public class HeadPortraitInfoImpl implements HeadPortraitInfoApi {
    /**
     * Log tag shared by every method, taken from the simple class name.
     */
    private static String TAG = HeadPortraitInfoImpl.class.getSimpleName();

    /**
     * Needed to reach the DB, login cache and avatar cache singletons, and to resolve the external
     * files directory used for every avatar path.
     */
    private Application mApplication;

    /**
     * The constructor is private, so callers get the instance through getInstance, which goes
     * through ApiFactory.
     */
    private HeadPortraitInfoImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * Delegates creation and reuse of the instance to ApiFactory, keyed by this class and given
     * the application.
     */
    public synchronized static HeadPortraitInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoImpl.class, application, true);
    }

    @Override
    @CheckToken
    public Observable<Integer> uploadHeadPortrait(String path) {
        HCLog.i(TAG, "[uploadHeadPortrait] start.");
        // Nothing is sent until the request dependency (host, port, token) is available, and the
        // returned stream emits upload progress values as integers.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .subscribe(requestDepency -> {
                    String urlString = String.format("https://%s:%d/rest/usg/abs/v1/headportrait",
                            requestDepency.getHost(), requestDepency.getPort());

                    // The content type comes only from the path suffix, and endsWith is
                    // case-sensitive. "a.png" gives image/png, while "a.PNG", "a.gif" or "a.jpg"
                    // all give image/jpeg.
                    String type;
                    if (path.endsWith("png")) {
                        type = "image/png";
                    } else {
                        type = "image/jpeg";
                    }

                    HCLog.d(TAG, "[uploadHeadPortrait] url " + urlString);

                    // The file is sent as a stream body. Each progress callback runs on the
                    // Android main thread and is forwarded to the caller's emitter.
                    RxHttp.postStream(urlString)
                            .addHeader("Authorization", "Basic " + requestDepency.getToken())
                            .addHeader("Content-Type", type)
                            .add("file_path", new File(path))
                            .asUpload(progress -> emitter.onNext(progress.getProgress()), AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                                        // Success is decided from the JSON body, not the HTTP
                                        // status. A body without returnCode becomes a
                                        // BizException, and a returnCode other than "000000000"
                                        // becomes a ServerException carrying that code.
                                        if (!jsonObject.has("returnCode")) {
                                            HCLog.e(TAG, "[uploadHeadPortrait] failed: missing returnCode.");
                                            emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                        } else if (!jsonObject.getString("returnCode").equals("000000000")) {
                                            HCLog.e(TAG, "[uploadHeadPortrait] failed, returnCode: "
                                                    + jsonObject.getString("returnCode"));
                                            emitter.onError(new ServerException(jsonObject.getString("returnCode")));
                                        }

                                        // Reloads the current user's own avatar cache from the
                                        // server after the upload response. Its result and any
                                        // error are only logged.
                                        MyHeadportraitCache.getInstance(mApplication).loadMyHeadportraitFromUSG()
                                                .subscribe(headPortraitInfoModel ->
                                                                HCLog.i(TAG, "loadMyHeadportraitFromUSG"),
                                                        throwable -> HCLog.e(TAG, throwable.toString()));
                                        HCLog.i(TAG, "[uploadHeadPortrait] succeed.");
                                    },
                                    error -> {
                                        HCLog.e(TAG, "[uploadHeadPortrait] failed: " + error.toString());
                                        // Transport failures are mapped to domain errors. An HTTP
                                        // status error keeps its status code and x-request-id
                                        // header, and timeout and connection failures get network
                                        // error codes. Anything else is reported as an unknown
                                        // server error.
                                        if (error instanceof HttpStatusCodeException) {
                                            HttpStatusCodeException statusError =
                                                    (HttpStatusCodeException) error;
                                            emitter.onError(new ServerException(statusError.getStatusCode(),
                                                    statusError.getResponseHeaders().get("x-request-id")));
                                        } else if (error instanceof SocketTimeoutException) {
                                            HCLog.e(TAG, "[uploadHeadPortrait] timeout");
                                            emitter.onError(new BizException(Error.Common_Network_Timeout));
                                        } else if (error instanceof ConnectException){
                                            HCLog.e(TAG, "[uploadHeadPortrait] network error");
                                            emitter.onError(new BizException(Error.Common_Network_Disconnected));
                                        } else {
                                            emitter.onError(new BizException(Error.Common_Api_ServerUnknowError));
                                        }
                                    });

                }, error -> {
                    // A failure while waiting for the request dependency is passed to the caller
                    // unchanged.
                    HCLog.e(TAG, "[uploadHeadPortrait]: " + error.toString());
                    emitter.onError(error);
                }));
    }

    @Override
    public Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid) {
        HCLog.i(TAG, "[downloadHeadPortrait], start: " + uuid);

        // Runs the DB lookup and a blocking login-info fetch in sequence, then delegates to the
        // sized download with LARGE. Each resulting model and any error are forwarded to this
        // emitter.
        return Observable.create(emitter -> HeadPortraitInfoDBImpl.getInstance(mApplication)
                .queryHeadPortraitInfo(uuid)
                .map(HeadPortraitInfoModel::getEtagLarge)
                .map(etag -> LoginInfoCache.getInstance(mApplication).getCacheDataAsyncBlock())
                .flatMap(tt -> downloadHeadPortrait(uuid, HeadPortraitSize.LARGE))
                .subscribe(emitter::onNext, emitter::onError));
    }

    @Override
    @CheckToken
    public Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid, HeadPortraitSize size) {
        HCLog.i(TAG, "[downloadHeadPortrait] with size, start: " + uuid);

        // Single-element arrays let later stages of the chain read values set by earlier stages,
        // because locals captured by lambdas must be effectively final.
        final String[] token = new String[1];
        final String[] urlString   = new String[1];
        final String[] filePath    = new String[1];
        final HeadPortraitSize[] realsize = new HeadPortraitSize[1];

        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .flatMap(requestDepency -> {
                    token[0] = requestDepency.getToken();
                    // The size is sent as its descriptor string, and the contact uuid is placed
                    // into the query unencoded.
                    urlString[0] = String.format("https://%s:%d/rest/usg/abs/v1/headportrait?id=%s&size=%s",
                            requestDepency.getHost(), requestDepency.getPort(), uuid, size.getDescribe());
                    // The next stage needs the logged-in user's uuid to build the local file path.
                    return LoginInfoCache.getInstance(mApplication).getUserUuidBlock();
                })
                .flatMap(userUuid -> {
                    // The local file always gets a .png name, whatever the image format. For user
                    // "u1" and contact "c9" this gives "/u1/c9.png", relative to the external
                    // files directory.
                    filePath[0] = "/" + userUuid + "/" + uuid + ".png";
                    // The stored model supplies the etag last saved for each size.
                    return HeadPortraitInfoDBImpl.getInstance(mApplication).queryHeadPortraitInfo(uuid);
                })
                .map(headPortraitInfoModel -> {
                    File file = new File(FileUtil.getExternalFilesDir(mApplication) + filePath[0]);
                    String etag;
                    // Sizes are compared by code. Any size whose code is neither SMALL's nor
                    // MIDDLE's is treated as LARGE and uses the large etag.
                    if(size.getCode() == HeadPortraitSize.SMALL.getCode()) {
                        realsize[0] = HeadPortraitSize.SMALL;
                        etag = headPortraitInfoModel.getEtagSmall();
                    } else if (size.getCode() == HeadPortraitSize.MIDDLE.getCode()) {
                        realsize[0] = HeadPortraitSize.MIDDLE;
                        etag = headPortraitInfoModel.getEtagMiddle();
                    } else {
                        realsize[0] = HeadPortraitSize.LARGE;
                        etag = headPortraitInfoModel.getEtagLarge();
                    }

                    // Without a usable local file the cached etag is dropped so the image is sent again
                    if(!file.exists() || file.length() == 0) {
                        etag = "";
                    }
                    return etag;
                }).subscribe(etag -> RxHttp.get(urlString[0])
                                .addHeader("Authorization", "Basic " + token[0])
                                .addHeader("if-none-match",  etag)
                                .asDownloadFull(FileUtil.getExternalFilesDir(mApplication) + filePath[0])
                                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                                .map(response -> {
                                    // asDownloadFull writes the body to the full local path and
                                    // runs on the foundation sub-thread scheduler. A matching etag
                                    // can produce a 304, which leaves the existing file in place.
                                    HCLog.i(TAG, "[downloadHeadPortrait] with size,  get response: " + response.code());

                                    HeadPortraitInfoModel headPortraitInfoModel
                                            = new HeadPortraitInfoModel();
                                    headPortraitInfoModel.setUuid(uuid);
                                    // For 200 and 304 the model gets the absolute file path and
                                    // the response Etag. For any other code it carries only the
                                    // uuid and no path.
                                    if (response.code() == 200 || response.code() == 304) {
                                        HCLog.i(TAG, "[downloadHeadPortrait] with size,  succeed.");
                                        headPortraitInfoModel.setPath(
                                                FileUtil.getExternalFilesDir(mApplication) + filePath[0]);
                                        // Only the etag field for the requested size is filled. A
                                        // MIDDLE request sets etagMiddle and leaves the other two
                                        // at the model's defaults.
                                        if (size.getCode() == HeadPortraitSize.SMALL.getCode()) {
                                            headPortraitInfoModel.setEtagSmall(response.header("Etag"));
                                        } else if (size.getCode() == HeadPortraitSize.MIDDLE.getCode()) {
                                            headPortraitInfoModel.setEtagMiddle(response.header("Etag"));
                                        } else {
                                            headPortraitInfoModel.setEtagLarge(response.header("Etag"));
                                        }
                                    }
                                    // The caller gets the model here, before the file check and
                                    // database save in the subscriber below.
                                    emitter.onNext(headPortraitInfoModel);
                                    return headPortraitInfoModel;
                                })
                                .subscribe(headPortraitInfoModel -> {
                                    // Persists only when a non-empty file is on disk and the
                                    // model's uuid is not empty.
                                    String filePathTmp = FileUtil.getExternalFilesDir(mApplication)
                                            + filePath[0];
                                    File file = new File(filePathTmp);
                                    if ((file.exists()) && file.length() > 0
                                            && !headPortraitInfoModel.getUuid().equals("")) {
                                        HeadPortraitInfoModel headPortraitInfoModelToDB =
                                                new HeadPortraitInfoModel(headPortraitInfoModel);
                                        // The database copy stores the path relative to the
                                        // external files directory, while the emitted model and
                                        // the event carry the absolute path.
                                        headPortraitInfoModelToDB.setPath(filePath[0]);
                                        // Listeners are notified with the contact uuid and the
                                        // absolute path before the database save starts. The save
                                        // result is only logged.
                                        EventBus.getDefault().post(
                                                new HeadPortraitUpdateState(uuid, filePathTmp));
                                        HeadPortraitInfoDBImpl.getInstance(mApplication)
                                                .saveHeadPortraitInfo(headPortraitInfoModelToDB)
                                                .subscribe(ret ->
                                                                HCLog.i(TAG, "saveHeadPortraitInfo"),
                                                        error -> HCLog.e(TAG, error.toString()));
                                    }
                                }, error -> {
                                    HCLog.i(TAG, "[downloadHeadPortrait] with size,  failed: "
                                            + error.toString());
                                    // HTTP status errors are wrapped the same way as in upload,
                                    // keeping status code and x-request-id. Other download errors
                                    // are passed on as they are.
                                    if(error instanceof HttpStatusCodeException) {
                                        HttpStatusCodeException statusError = (HttpStatusCodeException) error;
                                        emitter.onError(
                                                new ServerException(statusError.getStatusCode(),
                                                                statusError.getResponseHeaders().get("x-request-id")));
                                    } else {
                                        emitter.onError(error);
                                    }
                                }),
                        error -> {
                            // Errors from the dependency wait, the user uuid lookup or the DB
                            // query reach the caller directly.
                            HCLog.e(TAG, error.toString());
                            emitter.onError(error);
                        }));
    }

    @Override
    public Observable<HeadPortraitInfoModel> getHeadportrait(String uuid) {
        HCLog.i(TAG, "[getHeadportrait] start: " + uuid);

        // Does no network work and only probes the user's avatar folder for the contact's file.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .subscribe(userUuid -> {
                    String filePathPng = FileUtil.getExternalFilesDir(mApplication) + "/" + userUuid +
                            "/" + uuid + ".png";
                    String filePathJpg = FileUtil.getExternalFilesDir(mApplication) + "/" + userUuid +
                            "/" + uuid + ".jpg";
                    String filePathJpeg = FileUtil.getExternalFilesDir(mApplication) + "/" + userUuid +
                            "/" + uuid + ".jpeg";

                    HeadPortraitInfoModel headPortraitInfoModel = new HeadPortraitInfoModel();
                    headPortraitInfoModel.setUuid(uuid);

                    // The extensions are checked in a fixed order: png, then jpg, then jpeg. The
                    // first file that exists wins.
                    File file = new File(filePathPng);
                    if (file.exists()) {
                        headPortraitInfoModel.setPath(filePathPng);
                        HCLog.i(TAG, "[getHeadportrait] png succeed: " + uuid);
                    } else {
                        file = new File(filePathJpg);
                        if(file.exists()) {
                            headPortraitInfoModel.setPath(filePathJpg);
                            HCLog.i(TAG, "[getHeadportrait] jpg succeed: " + uuid);
                        } else {
                            file = new File(filePathJpeg);
                            if(file.exists()) {
                                headPortraitInfoModel.setPath(filePathJpeg);
                                HCLog.i(TAG, "[getHeadportrait] jpeg succeed: " + uuid);
                            } else {
                                // When no file is found, the uuid is blanked and the path is left
                                // unset, so callers see a model with no path.
                                headPortraitInfoModel.setUuid("");
                                HCLog.i(TAG, "[getHeadportrait] failed: " + uuid);
                            }
                        }
                    }

                    // Exactly one model is emitted per user-uuid result, whether the file was
                    // found or not.
                    emitter.onNext(headPortraitInfoModel);
                }, error -> {
                    HCLog.i(TAG, "[getHeadportrait] failed: " + error.toString());
                    emitter.onError(error);
                }));
    }

    @Override
    public Observable<List<HeadPortraitInfoModel>> getAllHeadportrait() {
        HCLog.i(TAG, "[getAllHeadportrait] start.");

        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .subscribe(userUuid -> {
                    // listFiles returns null when the folder is missing or cannot be read. The
                    // null check then yields an empty list.
                    File[] fileList = new File(FileUtil.getExternalFilesDir(mApplication) +
                            "/" + userUuid).listFiles();
                    List<HeadPortraitInfoModel> headPortraitInfoModelList = new ArrayList<>();
                    if (fileList != null) {
                        for (File file : fileList) {
                            // The extension filter is case-sensitive, so a file such as "x.PNG" is
                            // logged as invalid and skipped.
                            if (file.getName().endsWith(".png") || file.getName().endsWith(".jpeg")
                                    || file.getName().endsWith(".jpg")) {
                                String path = file.getAbsolutePath();

                                String fileName = file.getName();
                                if (fileName != null) {
                                    // Only the last extension is removed, so "abc.def.png" yields
                                    // the name "abc.def".
                                    int pos = fileName.lastIndexOf(".");
                                    if (pos != -1) {
                                        fileName = fileName.substring(0, pos);
                                    }
                                }

                                // Only the name without its extension and the absolute path come
                                // from the file. The three middle arguments are empty strings.
                                HeadPortraitInfoModel headPortraitInfoModel
                                        = new HeadPortraitInfoModel(fileName, "",
                                        "","", path);
                                headPortraitInfoModelList.add(headPortraitInfoModel);
                            } else {
                                HCLog.e(TAG, "[getAllHeadportrait] error, invalid headportrait file: "
                                        + file.getName());
                            }
                        }
                    }

                    HCLog.i(TAG, "[getAllHeadportrait] succeed, already downloaded count: "
                            + headPortraitInfoModelList.size());
                    // The list is emitted even when it is empty.
                    emitter.onNext(headPortraitInfoModelList);
                }, error -> {
                    HCLog.e(TAG, error.toString());
                    emitter.onError(error);
                }));
    }


    @Override
    public Observable<String> getAvatarPath(String uuid) {
        // Stays true until a local path has been emitted
        AtomicReference<Boolean> req = new AtomicReference<>(true);
        // A local file, when present, is emitted at once, and a download is still requested
        // afterwards.
        return Observable.create(emitter -> getHeadportrait(uuid)
                .map(model -> {
                    String path = model.getPath();

                    // An empty or missing local path leaves the flag true, so the downloaded path
                    // will be emitted instead.
                    if (StringUtil.isNotEmpty(path)) {
                        req.set(false);
                        emitter.onNext(path);
                    }
                    return path;
                })
                .flatMap(path -> downloadHeadPortrait(uuid))
                .map(HeadPortraitInfoModel::getPath)
                .subscribe(path -> {
                    // The downloaded path is forwarded only when no local path was already
                    // emitted. With a local hit the caller gets a single value, the local path.
                    if (req.get()) {
                        emitter.onNext(path);
                    }
                }, throwable -> {
                    // Failures are not propagated as errors. Instead an empty string is emitted,
                    // even after a local path was already delivered.
                    HCLog.i(TAG, "failed to get avatar path: " + throwable.toString());
                    emitter.onNext("");
                }));
    }
}
