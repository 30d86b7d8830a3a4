/*
 * Builds user feedback packages and crash or media-trace log archives on the device and uploads
 * them to a server, exposing each job as an RxJava Observable. A feedback submission flows from a
 * FeedbackModel into a temporary folder holding the description text, copied images and an
 * optional zipped log selection, and that folder is then compressed into one archive under the
 * output folder. The archive is sent in one of two ways. One is a multipart form POST to a host
 * taken from the configured OPS address. The other, used when no host can be taken, asks TupLogin
 * for signed upload details and PUTs the file to the returned URL; the email path hands the
 * archive to a mail share instead. Two helpers wait on CountDownLatches for login, account and
 * nickname lookups, so calling them holds the calling thread until those callbacks run. Upload
 * progress is posted on EventBus as FeedbackProgressState, and results of the form and quick
 * submissions are recorded as user-tracking events.
 */
package com.huawei.hwmbiz.feedback.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.cloudlink.tup.impl.TupLogin;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.FeedbackProgressState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.feedback.FeedbackApi;
import com.huawei.hwmbiz.feedback.model.FeedbackDTO;
import com.huawei.hwmbiz.feedback.model.FeedbackModel;
import com.huawei.hwmbiz.feedback.model.ImportantLogEnum;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.PropertyUtil;
import com.huawei.hwmfoundation.utils.ShareUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * Feedback API implementation. Its only per-instance state is the Application used for file paths,
 * caches and lookups, and the output folder where finished archives are written before upload.
 */
@NBSInstrumented
public class FeedbackApiImpl implements FeedbackApi {
    static final String TAG = "FeedbackApiImpl";

    private static final String PROPERTIES_ADDRESS = "address.properties";

    private static final String LOGIN_SERVER_DOMAIN_RELEASE = "login_server_domain_release";

    private static final String LOGIN_SERVER_IP_RELEASE = "login_server_ip_release";

    private static final String LOGIN_SERVER_DOMAIN_DEBUG = "login_server_domain_debug";

    private static final String LOGIN_SERVER_IP_DEBUG = "login_server_ip_debug";

    private static final String FEEDBACK_SERVER_IP_RELEASE = "feedback_server_ip_release";

    private static final String FEEDBACK_SERVER_IP_DEBUG = "feedback_server_ip_debug";

    /**
     * Folder for finished zip archives. It ends with a slash because archive names are appended to
     * it by plain string concatenation.
     */
    private String outputFilePath;

    private Application mApplication;

    public FeedbackApiImpl(Application application) {
        mApplication = application;
        // Resolves the output folder once, at construction, from the application's external files
        // directory.
        outputFilePath = FileUtil.getExternalFilesDir(mApplication) + "/outputFile/";
    }

    public static synchronized FeedbackApi getInstance(Application application) {
        // Returns the FeedbackApi instance that ApiFactory supplies for this class, handing it the
        // application; synchronized so that concurrent first calls go through the factory one at a
        // time.
        return ApiFactory.getInstance().getApiInstance(FeedbackApiImpl.class, application, true);
    }

    /**
     * 创建反馈日志压缩包
     *
     * @param feedbackModel 反馈信息
     * @param isQuickSwitch 是否快速反馈
     * @return Observable
     */
    private Observable<String> createFeedbackZip(FeedbackModel feedbackModel, boolean isQuickSwitch) {
        // Reads the model's fields before creating the Observable, so the checks and file work
        // inside the lambda run on subscription against these captured values. Emits the path of
        // the finished archive, or a BizException naming the step that failed.
        String userDescription = feedbackModel.optUserDesc();
        String feedbackDescription = feedbackModel.getFeedbackDesc();
        List<String> imagesPath = feedbackModel.optImagesPath();
        boolean isNeedUploadLog = feedbackModel.isNeedUploadLog();
        return Observable.create(e -> {
            HCLog.i(TAG, "createFeedbackZip start. feedbackModel:" + feedbackModel.toString());
            //判断用户是否选择图片并填写问题描述
            if (imagesPath.size() == 0 && TextUtils.isEmpty(userDescription) && !isNeedUploadLog) {
                HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_ContentEmpty.toString());
                e.onError(new BizException(Error.Feedback_CreateFeedbackZip_ContentEmpty));
                return;
            }
            //获取压缩文件的临时目录
            String feedbackFilePath = FileUtil.getExternalFilesDir(mApplication) + "/feedback/";

            //去掉重复创建时创建失败问题
            if (!createFeedbackFile(feedbackDescription, imagesPath, feedbackFilePath)) {
                HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_FeedbackFileCreateFailed.toString());
                e.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackFileCreateFailed));
                return;
            }

            // 判断用户是否上传日志
            if (isNeedUploadLog) {
                // 提取日志并拷贝到压缩目录
                if (!handleLog(feedbackFilePath, isQuickSwitch)) {
                    HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_HandleLogFailed.toString());
                    e.onError(new BizException(Error.Feedback_CreateFeedbackZip_HandleLogFailed));
                    return;
                }
                // handleLog builds log.zip inside the log folder and then copies it to staging.
                // The original is removed here so it is not swept into the next full log
                // compression; on the failure return above it is left in place.
                new File(Foundation.getLogger().getLogPath() + "log.zip").delete();
            }

            //压缩文件
            String zipPath = compressFeedbackFile(feedbackFilePath, feedbackModel.getKeyword(), feedbackModel.isAnonymous());

            //清理压缩目录文件和源文件
            FileUtil.deleteAllFiles(new File(feedbackFilePath));

            if (TextUtils.isEmpty(zipPath)) {
                HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_FeedbackFileCompressFailed.toString());
                e.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackFileCompressFailed));
                return;
            }

            long size = FileUtil.getFileSize(zipPath);
            // Limit is 50 × 1024 × 1024 = 52,428,800 bytes. An oversized archive produces the
            // error, a tracking failure record and deletion of the zip, and nothing is uploaded.
            if (size > 50 * 1024 * 1024) {
                HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_ZipSizeExceedLimit.toString());
                final BizException ex = new BizException(Error.Feedback_UploadFeedbackZip_ZipSizeExceedLimit);
                e.onError(ex);

                UTHandleFailure(feedbackModel, !feedbackModel.optImagesPath().isEmpty(), ex);

                FileUtil.deleteFile(zipPath);
                return;
            }

            HCLog.i(TAG, "createFeedbackZip success:" + zipPath.substring(
                    zipPath.lastIndexOf(File.separator) + 1));
            // Only the file name is logged; the full path goes downstream to the upload or mail
            // step.
            e.onNext(zipPath);
        });
    }

    /**
     * Emits whether ShareUtil accepted the mail share. The subject is the receiver string followed
     * by the device model, the word Android and the OS release, e.g. a receiver R on model M with
     * release 12 gives "RM Android 12".
     */
    private Observable<Boolean> sendLogZipByEmail(String path, Context context, String receiver) {
        return Observable.create(e -> {
            String subject = receiver + Build.MODEL + " " + "Android" + " " + Build.VERSION.RELEASE;
            boolean success = ShareUtil.shareToMailWithFile(receiver, subject, context, path);
            e.onNext(success);
        });
    }

    @SuppressLint("CheckResult")
    private String compressFeedbackFile(String feedbackFilePath, String feedbackKeyword, boolean isAnonymous) {
        HCLog.i(TAG, "feedbackFile compress start");
        // Blocks while getLogShowName resolves login state and account or nickname, so this must
        // run off the thread those lookups deliver on.
        String zipFileName = buildActiveFeedbackFileName(feedbackKeyword, isAnonymous);
        String zipPath = outputFilePath + zipFileName;

        final List<String> listFile = new ArrayList<>();
        listFile.add(feedbackFilePath);
        if (!FileUtil.compressFiles(listFile, outputFilePath, zipFileName)) {
            HCLog.e(TAG, "compress file failed");
            return "";
        }

        return zipPath;
    }

    private String buildQuickFeedbackFileName(String feedbackKeyword) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String betweenTime = simpleDateFormat.format(Calendar.getInstance().getTime());
        return "logMini_Android_" + betweenTime + "_" + feedbackKeyword + ".zip";
    }

    private String buildActiveFeedbackFileName(String feedbackKeyword, boolean isAnonymous) {
        // Produces "<showName>_<yyyy_MM_dd_HH_mm_ss>.zip". The default locale is used for
        // formatting, so digits follow the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        String betweenTime = simpleDateFormat.format(Calendar.getInstance().getTime());
        return getLogShowName(feedbackKeyword, isAnonymous) + "_" + betweenTime + ".zip";
    }

    /**
     * 获取反馈日志文件的显示名称：账号或本端名称_关键字
     *
     * @param feedbackKeyword feedbackKeyword
     * @param isAnonymous isAnonymous
     * @return String
     */
    private String getLogShowName(String feedbackKeyword, boolean isAnonymous) {
        // Resolves a display name for archive names and blocks until it is known. A logged-in,
        // non-anonymous user gets the masked show account (or the plain account); an anonymous
        // request gets the local nickname; anything else falls back to "Anonymous_". The keyword,
        // when present, is appended after an underscore.
        HCLog.i(TAG, "[getLogShowName] start.");
        final String[] showAccount = {""};
        final String[] account = {""};
        final String[] nickName = {""};
        // Outer latch: released once the login check and any nested lookup have finished, or once
        // the login check fails.
        final CountDownLatch await = new CountDownLatch(1);
        LoginInfoCache.getInstance(mApplication).isUserLogin()
                .subscribe(isLogin -> {
                    // Inner latch: each of the three branches counts it down exactly once, on
                    // success or on error, so the await below cannot wait for a branch that never
                    // reports.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    if (isLogin && !isAnonymous) {
                        // 已经登录，且不是匿名提单
                        MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock()
                                .subscribe(myInfo -> {
                                    if (myInfo == null || TextUtils.isEmpty(myInfo.getShow_account())) {
                                        countDownLatch.countDown();
                                        return;
                                    }
                                    // Removes all whitespace, so "a b c" becomes "abc", keeping
                                    // file names free of spaces. account[0] is set only when a
                                    // show account exists.
                                    showAccount[0] = myInfo.getShow_account().replaceAll("\\s*", "");
                                    account[0] = myInfo.getAccount();
                                    countDownLatch.countDown();
                                }, e -> {
                                    HCLog.e(TAG, "[getLogShowName] get my info failed:" + e.toString());
                                    countDownLatch.countDown();
                                });
                    } else if (isAnonymous) {
                        // 匿名反馈需获取本端名称
                        ConfSysDaoImpl.getInstance(mApplication).getNickName()
                                .subscribe(name -> {
                                    // 本端名称
                                    if (TextUtils.isEmpty(name)) {
                                        // With no stored nickname, the Bluetooth adapter's device
                                        // name is used instead, with whitespace removed the same
                                        // way.
                                        nickName[0] = BluetoothAdapter.getDefaultAdapter().getName().replaceAll("\\s*", "");
                                    } else {
                                        nickName[0] = name.replaceAll("\\s*", "");
                                    }
                                    countDownLatch.countDown();
                                }, e -> {
                                    HCLog.e(TAG, "[getLogShowName] getNickName failed: " + e.toString());
                                    countDownLatch.countDown();
                                });
                    } else {
                        countDownLatch.countDown();
                    }
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        HCLog.e(TAG, "[getLogShowName] await exception:" + e.toString());
                    }
                    await.countDown();
                }, e -> {
                    HCLog.e(TAG, e.toString());
                    await.countDown();
                });
        try {
            // The subscribe callbacks write into the one-element arrays; the name is built only
            // after this wait, so the arrays are read once they are filled.
            await.await();
        } catch (InterruptedException e) {
            HCLog.e(TAG, "[getLogShowName] await exception:" + e.toString());
        }

        String showName;
        // Preference order is masked show account, then account, then nickname, then "Anonymous".
        // For example, keyword "crash" with show account "abcdefgh" gives "abxxxxgh_crash", and
        // with nothing found gives "Anonymous_crash".
        if (!TextUtils.isEmpty(feedbackKeyword)) {
            // 有关键字
            if (!TextUtils.isEmpty(showAccount[0])) {
                showName = hideNameMiddlePart(showAccount[0]) + "_" + feedbackKeyword;
            } else if (!TextUtils.isEmpty(account[0])) {
                showName = account[0] + "_" + feedbackKeyword;
            } else {
                showName = (!TextUtils.isEmpty(nickName[0]) ? nickName[0] + "_" : "Anonymous_") + feedbackKeyword;
            }
        } else {
            // 未输入关键字
            if (!TextUtils.isEmpty(showAccount[0])) {
                showName = hideNameMiddlePart(showAccount[0]);
            } else if (!TextUtils.isEmpty(account[0])) {
                showName = account[0];
            } else {
                // Without a keyword the fallback keeps its trailing underscore, so the archive
                // name becomes "Anonymous__<time>.zip" with two underscores.
                showName = !TextUtils.isEmpty(nickName[0]) ? nickName[0] : "Anonymous_";
            }
        }
        return showName;
    }

    private String hideNameMiddlePart(String showName) {
        // 中间的名用xx代替
        if (TextUtils.isEmpty(showName)) {
            return "";
        }
        int total = showName.length();
        if (total <= 2) {
            return showName.substring(0, 1) + "x";
        }
        // Keeps round(total/4) characters at each end and replaces the rest with x. For length 8:
        // count = 2, count2 = 6, four x, so "abcdefgh" becomes "abxxxxgh". For length 5: count =
        // round(1.25) = 1, so "abcde" becomes "axxxe".
        int count = Math.round((float)total / 4);
        int count2 = total - count;
        StringBuilder close = new StringBuilder();
        for (int i = 0; i < count2 - count; ++i) {
            close.append("x");
        }
        return showName.substring(0, count) + close + showName.substring(count2, total);
    }

    @SuppressLint("CheckResult")
    private Observable<Boolean> uploadFeedbackZip(TupResult getUploadInfoTupResult, String feedbackZipPath) {
        // Uploads a finished archive with a streamed PUT, using the signed details returned by
        // getUploadInfo. It emits true once the request succeeds, or a BizException when the path
        // is empty, the file is missing or the upload fails.
        HCLog.i(TAG, "uploadFeedbackZip start");
        return Observable.create(e -> {
            if (TextUtils.isEmpty(feedbackZipPath)) {
                HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_ZipPathEmpty.toString());
                e.onError(new BizException(Error.Feedback_UploadFeedbackZip_ZipPathEmpty));
                return;
            }

            if (!FileUtil.isFile(feedbackZipPath)) {
                HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_ZipNotValid.toString());
                e.onError(new BizException(Error.Feedback_UploadFeedbackZip_ZipNotValid));
                return;
            }

            // getUploadInfo has already checked that this object is present, so the reads below
            // assume it exists.
            JSONObject paramJson = getUploadInfoTupResult.getParam();
            JSONObject uploadInfo = paramJson.optJSONObject("upload_info_result");

            // The target URL, authorization signature and date come straight from the server's
            // upload info. The archive is marked private, and the request runs on the shared
            // worker scheduler.
            RxHttp.putStream(uploadInfo.optString("upload_server_url"))
                    .addHeader("Content-Type", "application/zip")
                    .addHeader("x-obs-acl", "private")
                    .addHeader("Authorization", uploadInfo.optString("string_to_sign"))
                    .addHeader("Date", uploadInfo.optString("date_str"))
                    .add("file_path", new File(feedbackZipPath))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .asUpload(progress -> {
                        // Progress -1 or anything at or above 100 counts as finished. This
                        // Observable emits true and completes from the upload's own subscribe
                        // callback, once the upload has been accepted.
                        int currentProgress = progress.getProgress();
                        HCLog.i(TAG, "feedback data uploading..." + "process:" + currentProgress + "%");
                        if (currentProgress == -1 || currentProgress >= 100) {
                            currentProgress = 100;
                        }
                        if (currentProgress == 100) {
                            HCLog.i(TAG, "uploadFeedbackZip success");
                        }
                        EventBus.getDefault().postSticky(new FeedbackProgressState(currentProgress));
                    }).subscribe(progress -> {
                        // After a successful upload, files under fr_exception in the log folder
                        // are cleared along with the archive itself.
                        FileUtil.deleteFiles(FileUtil.getFileByPath(Foundation.getLogger().getLogPath() + "fr_exception"));
                        FileUtil.deleteFile(feedbackZipPath);
                        e.onNext(true);
                        e.onComplete();
                    }, throwable -> {
                        HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed.toString() +
                                "     reason: " + throwable.toString());
                        // The archive is deleted on failure as well, so a retry builds a fresh
                        // one.
                        FileUtil.deleteFile(feedbackZipPath);
                        e.onError(new BizException(Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed));
                    });
        });
    }

    @Override
    public Observable<Boolean> submitQuickFeedback(String feedbackKeyword, String feedbackDesc) {
        HCLog.i(TAG, "submitQuickFeedback start.");
        // Quick feedback carries only a keyword and description and goes through the quick log
        // selection and the signed-upload path.
        FeedbackModel feedbackSaveModel = new FeedbackModel(feedbackKeyword, feedbackDesc, true);
        return submitFeedbackToOBS(feedbackSaveModel);
    }

    @Override
    public Observable<Boolean> submitForwardlyFeedback(FeedbackModel feedbackModel) {
        HCLog.i(TAG, "submitForwardlyFeedback start.");
        return Observable.create(e -> {
            // Fails at once with a network error when the device is offline, before any file is
            // built.
            if (!DeviceUtil.isNetworkConnected(mApplication)) {
                HCLog.e(TAG, Error.Common_Network_Disconnected.toString());
                e.onError(new BizException(Error.Common_Network_Disconnected));
                return;
            }

            // Holds the show account, or the marker "Anonymous" for logged-out or anonymous users,
            // for the later step that composes the description.
            final String[] name = new String[1];
            LoginInfoCache.getInstance(mApplication).isUserLogin()
                    .flatMap(isLogin -> {
                        if (isLogin && !feedbackModel.isAnonymous()) {
                            // 已经登录且不是匿名提单
                            return MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock();
                        } else {
                            MyInfoModel myInfoModel = new MyInfoModel();
                            myInfoModel.setShow_account("Anonymous");
                            return Observable.just(myInfoModel);
                        }
                    })
                    .flatMap(myInfoModel -> {
                        name[0] = myInfoModel.getShow_account();
                        return ConfSysDaoImpl.getInstance(mApplication).getNickName();
                    })
                    .flatMap(localName -> {
                        // The local nickname, or the Bluetooth device name when none is stored,
                        // stands in as the account for anonymous feedback.
                        String feedbackDesc = !TextUtils.isEmpty(localName) ? localName :
                                BluetoothAdapter.getDefaultAdapter().getName();
                        // Builds the text written to feedback.txt, for example "<user
                        // text>\nFeedback phone:<phone>\nFeedback account:<show account or device
                        // name>". It is then handed to submitFeedback for packaging and upload.
                        feedbackModel.setFeedbackDesc(feedbackModel.optUserDesc() + "\n" +
                                "Feedback phone:" + feedbackModel.getPhone() + "\n" +
                                "Feedback account:" + ("Anonymous".equals(name[0]) ? feedbackDesc : name[0]));
                        return submitFeedback(feedbackModel);
                    })
                    .subscribe(e::onNext, e::onError);
        });
    }

    @Override
    public Observable<Boolean> submitEmailFeedback(Activity activity, String receiver) {
        HCLog.i(TAG, "submitEmailFeedback start.");
        // Packages the logs with the quick selection on a worker thread, then offers the archive
        // to a mail app; the emitted value is the share call's result, not delivery.
        FeedbackModel feedbackModel = new FeedbackModel(true);
        return createFeedbackZip(feedbackModel, true)
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .flatMap((Function<String, ObservableSource<Boolean>>) s -> sendLogZipByEmail(s, activity, receiver));
    }

    /**
     * Packages the feedback and uploads it. When a host can be taken from the OPS address it posts
     * the archive and a JSON description to that host; otherwise it falls back to the
     * signed-upload path. The chain steps fill shared arrays that the final upload step reads.
     */
    private Observable<Boolean> submitFeedback(FeedbackModel feedbackModel) {
        HCLog.i(TAG, "[submitFeedback] start.");
        return Observable.create(e -> {
            // One-element arrays let the lambdas below write values that later steps read;
            // captured Java locals cannot be reassigned.
            final String[] zipPath = new String[1];
            boolean hasImage = !feedbackModel.optImagesPath().isEmpty();
            final MyInfoModel[] myInfo = new MyInfoModel[1];
            final String[] srvAddr = new String[1];
            // 通过OPS后台发用户反馈
            createFeedbackZip(feedbackModel, false)
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(s -> {
                        zipPath[0] = s;
                        // Anonymous feedback uses a placeholder profile whose show account is
                        // "Anonymous"; that marker is tested two steps later.
                        if (!feedbackModel.isAnonymous()) {
                            return MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock();
                        } else {
                            MyInfoModel myInfoModel = new MyInfoModel();
                            myInfoModel.setShow_account("Anonymous");
                            return Observable.just(myInfoModel);
                        }
                    })
                    .flatMap(myInfoModel -> {
                        myInfo[0] = myInfoModel;
                        return ConfSysDaoImpl.getInstance(mApplication).getNickName();
                    })
                    .flatMap(nickName -> {
                        // For the placeholder profile, the user name sent in the DTO becomes the
                        // nickname, or the Bluetooth name when none is stored.
                        if (myInfo[0].getShow_account().equals("Anonymous")) {
                            String localDesc = !TextUtils.isEmpty(nickName) ? nickName :
                                    BluetoothAdapter.getDefaultAdapter().getName();
                            myInfo[0].setName(localDesc);
                        }
                        return UsgConfigImpl.getInstance(mApplication).getOpsAddress();
                    })
                    .flatMap(ops -> {
                        int index = ops.lastIndexOf("/");
                        if (index >= 0 && (index + 1) < ops.length()) {
                            srvAddr[0] = ops.substring(index + 1);
                        }
                        HCLog.i(TAG, "ops addr is empty:" + TextUtils.isEmpty(srvAddr[0]));
                        // Waits for the port and token used to build the POST below.
                        return ContactRequestDepency.waitContactRequestDepency(mApplication);
                    }).subscribe(requestDepency -> {
                        // Description type, terminal kind "SOFT" with device model, and user name,
                        // account, phone and email form the JSON sent as the feedbackDTO form
                        // field.
                        FeedbackDTO.Description description = new FeedbackDTO.Description("用户主动反馈",
                                feedbackModel.optUserDesc());
                        FeedbackDTO.TerminalInfo terminalInfo = new FeedbackDTO.TerminalInfo("SOFT", Build.MODEL);
                        FeedbackDTO.UserInfo userInfo = new FeedbackDTO.UserInfo(myInfo[0].getName(),
                                myInfo[0].getAccount(), feedbackModel.getPhone(), myInfo[0].getEmail());
                        FeedbackDTO feedbackDTO = new FeedbackDTO();
                        feedbackDTO.setDescription(description);
                        feedbackDTO.setTerminalInfo(terminalInfo);
                        feedbackDTO.setUserInfo(userInfo);

                        // 如果config地址获取不到，使用ops地址。
                        if (!TextUtils.isEmpty(srvAddr[0])) {
                            final Timer timer = new Timer();
                            final int[] seconds = {0};
                            final int[] progress = {0};
                            // 上传超时检查：15秒后每隔10秒检查一次进度
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    seconds[0] += 10;
                                    if (progress[0] != 100 && seconds[0] >= 120) {
                                        e.onError(new BizException(Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed));
                                        timer.cancel();
                                        timer.purge();
                                    }
                                }
                            }, 15000, 10000);
                            // The URL is built from the extracted host and the dependency's port.
                            // The token arrives Base64-encoded and is decoded to UTF-8 text for
                            // the X-Auth-Token header.
                            RxHttp.postForm(String.format("https://%s:%d/v1/ops/das/feedback",
                                    srvAddr[0], requestDepency.getPort()))
                                    .addHeader("X-Auth-Token", new String(Base64.decode(
                                            requestDepency.getToken(), Base64.DEFAULT), Charset.forName("UTF-8")))
                                    .addHeader("Content-Type", "multipart/form-data")
                                    .add("feedbackDTO", new Gson().toJson(feedbackDTO))
                                    .add("file", new File(zipPath[0]))
                                    .setMultiForm()
                                    .asUpload(p -> {
                                        progress[0] = p.getProgress();
                                        HCLog.i(TAG, "[submitFeedback] feedback data uploading..." + "process:" + progress[0] + "%");
                                        // Here -1 or values above 100 are clamped to 100. As in
                                        // uploadFeedbackZip, completion is signalled only by the
                                        // subscribe callback, not by reaching 100.
                                        if (progress[0] == -1 || progress[0] > 100) {
                                            progress[0] = 100;
                                        }
                                        if (progress[0] == 100) {
                                            HCLog.i(TAG, "[submitFeedback] uploadFeedbackZip success");
                                        }
                                        EventBus.getDefault().post(new FeedbackProgressState(progress[0]));
                                    }).subscribe(uploadResult -> {
                                        // Cancelling the timer first stops the timeout check from
                                        // raising an error after the success has been emitted.
                                        timer.cancel();
                                        e.onNext(true);
                                        FileUtil.deleteFiles(FileUtil.getFileByPath(Foundation.getLogger().getLogPath()
                                                + "fr_exception"));
                                        FileUtil.deleteFile(zipPath[0]);
                                        UTHandleSuccess(feedbackModel, hasImage);
                                    }, t -> {
                                        timer.cancel();
                                        HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed.toString() +
                                                "     reason: " + t.toString());
                                        FileUtil.deleteFile(zipPath[0]);
                                        UTHandleFailure(feedbackModel, hasImage, t);
                                        // Maps failures to errors: the server code OPS.231000005
                                        // gives the upload-limit error, a socket timeout is
                                        // reported as a network disconnect, and everything else is
                                        // a generic upload failure.
                                        if (t instanceof HttpStatusCodeException) {
                                            if (((HttpStatusCodeException)t).getErrorCode().equals("OPS.231000005")) {
                                                HCLog.i(TAG, Error.Feedback_GetUploadInfo_UpToMaxUploadError.toString());
                                                e.onError(new BizException(Error.Feedback_GetUploadInfo_UpToMaxUploadError));
                                            } else {
                                                e.onError(new BizException(Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed));
                                            }
                                        } else if (t instanceof SocketTimeoutException) {
                                            e.onError(new BizException(Error.Common_Network_Disconnected));
                                        } else {
                                            e.onError(new BizException(Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed));
                                        }
                                    });
                        } else {
                            // Fallback path: fetches signed upload details for the archive name,
                            // then PUTs the archive. Success and failure both delete the archive
                            // and record a tracking event.
                            getUploadInfo(zipPath[0]).flatMap((Function<TupResult, ObservableSource<Boolean>>) tupResult ->
                                uploadFeedbackZip(tupResult, zipPath[0]))
                                .subscribe(success -> {
                                    HCLog.i(TAG, "submitFeedback success.");
                                    FileUtil.deleteFile(zipPath[0]);
                                    UTHandleSuccess(feedbackModel, hasImage);
                                    e.onNext(success);
                            }, throwable -> {
                                    HCLog.i(TAG, "submitFeedback failed.");
                                    FileUtil.deleteFile(zipPath[0]);
                                    UTHandleFailure(feedbackModel, hasImage, throwable);
                                    e.onError(throwable);
                            });
                        }
                    }, throwable -> {
                        HCLog.e(TAG, "submitFeedback failed:" + throwable.toString());
                        e.onError(throwable);
                    });
        });
    }

    /**
     * Records a failed submission as a UI tracking event. The JSON holds the log flag,
     * description, image flag, phone and the throwable's text; if a put fails, the partly filled
     * object is still sent.
     */
    private void UTHandleFailure(FeedbackModel feedbackModel, boolean hasImage, Throwable th) {
        HwmUtilSpecialParam specialParamUT = new HwmUtilSpecialParam();
        specialParamUT.setEventId(UTEventIdEnum.UT_UI.getEventId());
        specialParamUT.setArg1("ut_event_common_submit_feedback");
        JSONObject object1 = new JSONObject();
        try {
            object1.put("isUploadLog", feedbackModel.isNeedUploadLog());
            object1.put("content", feedbackModel.optUserDesc());
            object1.put("has_pic", hasImage);
            object1.put("phone", feedbackModel.getPhone());
            object1.put("result", "failed");
            object1.put("reason", th.toString());
        } catch (JSONException e) {
            HCLog.e(TAG, "[submitFeedback]: " + e.toString());
        }
        String arg = object1.toString();
        specialParamUT.setArgs(arg);
        CommonUtil.getInst().UTAddUserTrack(specialParamUT);
    }

    /**
     * Same event as on failure but with result "success" and no reason. The form POST and
     * signed-upload branches of submitFeedback both call it.
     */
    private void UTHandleSuccess(FeedbackModel feedbackModel, boolean hasImage) {
        HwmUtilSpecialParam specialParamUT = new HwmUtilSpecialParam();
        specialParamUT.setEventId(UTEventIdEnum.UT_UI.getEventId());
        specialParamUT.setArg1("ut_event_common_submit_feedback");
        JSONObject object1 = new JSONObject();
        try {
            object1.put("isUploadLog", feedbackModel.isNeedUploadLog());
            object1.put("content", feedbackModel.optUserDesc());
            object1.put("has_pic", hasImage);
            object1.put("phone", feedbackModel.getPhone());
            object1.put("result", "success");
        } catch (JSONException e) {
            HCLog.e(TAG, "[submitFeedback]: " + e.toString());
        }
        String arg = object1.toString();
        specialParamUT.setArgs(arg);
        CommonUtil.getInst().UTAddUserTrack(specialParamUT);
    }

    private String getOPSServerAddr(String backupServerAddr) {
        String product_domain_name = PropertyUtil.getValue(mApplication,
                PROPERTIES_ADDRESS, LOGIN_SERVER_DOMAIN_RELEASE);
        String product_ip_addr = PropertyUtil.getValue(mApplication,
                PROPERTIES_ADDRESS, LOGIN_SERVER_IP_RELEASE);
        String debug_domain_name = PropertyUtil.getValue(mApplication,
                PROPERTIES_ADDRESS, LOGIN_SERVER_DOMAIN_DEBUG);
        String debug_ip_addr = PropertyUtil.getValue(mApplication,
                PROPERTIES_ADDRESS, LOGIN_SERVER_IP_DEBUG);

        String serverAddr = "";
        if (backupServerAddr.equals(product_domain_name) || backupServerAddr.equals(product_ip_addr)) {
            HCLog.i(TAG, "getOPSServerAddr in product env.");
            serverAddr = PropertyUtil.getValue(mApplication, PROPERTIES_ADDRESS, FEEDBACK_SERVER_IP_RELEASE);
        } else if (backupServerAddr.equals(debug_domain_name) || backupServerAddr.equals(debug_ip_addr)) {
            HCLog.i(TAG, "getOPSServerAddr in debug env.");
            serverAddr = PropertyUtil.getValue(mApplication, PROPERTIES_ADDRESS, FEEDBACK_SERVER_IP_DEBUG);
        } else {
            HCLog.i(TAG, "getOPSServerAddr in other env.");
        }
        return serverAddr;
    }

    @SuppressLint("CheckResult")
    private Observable<Boolean> submitFeedbackToOBS(FeedbackModel feedbackModel) {
        // Quick submission: builds the archive with the quick log selection, fetches signed upload
        // details, and PUTs the archive. It records a quick-submit tracking event with the keyword
        // and result on either outcome and deletes the archive afterwards.
        HCLog.i(TAG, "submitFeedbackToOBS start.");
        return Observable.create(e -> {
            final String[] zipPath = new String[1];
            createFeedbackZip(feedbackModel, true)
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap((Function<String, ObservableSource<TupResult>>) feedbackZipPath -> {
                        zipPath[0] = feedbackZipPath;
                        return getUploadInfo(feedbackZipPath);
                    })
                    .flatMap((Function<TupResult, ObservableSource<Boolean>>) tupResult -> uploadFeedbackZip(tupResult, zipPath[0]))
                    .subscribe(success -> {
                        FileUtil.deleteFile(zipPath[0]);
                        HwmUtilSpecialParam specialParamUT = new HwmUtilSpecialParam();
                        specialParamUT.setEventId(UTEventIdEnum.UT_UI.getEventId());
                        specialParamUT.setArg1("ut_event_common_quick_submit");
                        JSONObject object1 = new JSONObject();
                        try {
                            object1.put("keyword", feedbackModel.getKeyword());
                            object1.put("result", "success");
                        } catch (JSONException ex) {
                            HCLog.e(TAG, "[submitFeedback]: " + ex.toString());
                        }
                        String arg = object1.toString();
                        specialParamUT.setArgs(arg);
                        CommonUtil.getInst().UTAddUserTrack(specialParamUT);
                        e.onNext(success);
                    }, throwable -> {
                        FileUtil.deleteFile(zipPath[0]);
                        HwmUtilSpecialParam specialParamUT = new HwmUtilSpecialParam();
                        specialParamUT.setEventId(UTEventIdEnum.UT_UI.getEventId());
                        specialParamUT.setArg1("ut_event_common_quick_submit");
                        JSONObject object1 = new JSONObject();
                        try {
                            object1.put("keyword", feedbackModel.getKeyword());
                            object1.put("result", "failed");
                            object1.put("reason", throwable.toString());
                        } catch (JSONException ex) {
                            HCLog.e(TAG, "[submitFeedback]: " + ex.toString());
                        }
                        String arg = object1.toString();
                        specialParamUT.setArgs(arg);
                        CommonUtil.getInst().UTAddUserTrack(specialParamUT);
                        e.onError(throwable);
                    });
        });
    }

    @SuppressLint("CheckResult")
    private Observable<TupResult> getUploadInfo(String path) {
        // Requests signed upload details for the file at path. Before building the Observable it
        // blocks the caller to learn whether a user is logged in and, if so, the UUID. Those
        // values then go into the request together with the proxy flag and server address.
        HCLog.i(TAG, "getUploadInfo start");
        final int[] isProxyEnableEdge = {0};
        final boolean[] isRedirect = {false};
        final String[] uuid = {""};
        final boolean[] isLogin = new boolean[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The outer latch waits for the login check; a logged-in user adds an inner wait for the
        // UUID. A failure in either lookup leaves the default not-logged-in state or an empty
        // UUID.
        LoginInfoCache.getInstance(mApplication).isUserLogin()
                .subscribe(login -> {
                    if (login) {
                        isLogin[0] = login;
                        final CountDownLatch await = new CountDownLatch(1);
                        LoginInfoCache.getInstance(mApplication).getUUid().subscribe(value -> {
                            uuid[0] = value;
                            await.countDown();
                        }, e -> {
                            HCLog.e(TAG, e.toString());
                            await.countDown();
                        });
                        await.await();
                    }
                    countDownLatch.countDown();
                }, e -> {
                    HCLog.e(TAG, e.toString());
                    countDownLatch.countDown();
                });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            HCLog.e(TAG, "[getUploadInfo] await exception:" + e.toString());
        }

        // Work below runs only when the returned Observable is subscribed, reading the login
        // settings cached at that time.
        return Observable.create(e ->
            LoginSettingCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .flatMap((Function<LoginSetting, ObservableSource<TupResult>>) loginSetting -> {
                        String isEnable = loginSetting.getIsSupportProxy();
                        String proxyAddress = loginSetting.getProxyAddress();
                        // The proxy flag becomes 1 only when proxy support and a proxy address are
                        // both set and the address ends with the given suffix; otherwise it stays
                        // 0.
                        if (!TextUtils.isEmpty(isEnable) && !TextUtils.isEmpty(proxyAddress)) {
                            if (proxyAddress.endsWith("corp.example")) {
                                isProxyEnableEdge[0] = 1;
                            }
                        }

                        String serverAddress = loginSetting.getServerAddress();
                        String serverPort = loginSetting.getServerPort();
                        // A missing or non-numeric port is logged and sent as 0.
                        int serverPortInt = 0;
                        try {
                            serverPortInt = Integer.parseInt(serverPort);
                        } catch (NumberFormatException ex) {
                            HCLog.e(TAG, "parseInt failed NumberFormatException " + ex.toString());
                        }
                        File file = new File(path.trim());
                        // Only the archive's file name is sent, together with the proxy flag,
                        // login flag 1 or 0, UUID, server address and port.
                        return TupLogin.getInstance().getUploadInfo(file.getName(),
                                isProxyEnableEdge[0], isLogin[0] ? 1 : 0, uuid[0], serverAddress, serverPortInt);
                    })
                    .flatMap((Function<TupResult, ObservableSource<TupResult>>) getUploadInfoTupResult -> {
                        // Checks run in order: result object, TUP result code, param JSON, its
                        // "result" field, then its upload_info_result object. Each failure emits a
                        // distinct BizException and returns an empty Observable, so nothing is
                        // passed downstream.
                        if (getUploadInfoTupResult == null) {
                            HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupResultEmpty.toString());
                            e.onError(new BizException(Error.Feedback_GetUploadInfo_TupResultEmpty));
                            return Observable.empty();
                        }

                        if (getUploadInfoTupResult.getResult() != 0) {
                            HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupResultError.toString());
                            e.onError(new BizException(Error.Feedback_GetUploadInfo_TupResultError));
                            return Observable.empty();
                        }

                        JSONObject paramJson = getUploadInfoTupResult.getParam();
                        if (paramJson == null) {
                            HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamEmpty.toString());
                            e.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamEmpty));
                            return Observable.empty();
                        }

                        if (!paramJson.has("result")) {
                            HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamResultEmpty.toString());
                            e.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamResultEmpty));
                            return Observable.empty();
                        }
                        int getUploadInfoTupParamResult = paramJson.optInt("result");
                        if (!paramJson.has("upload_info_result")) {
                            HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty.toString());
                            e.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty));
                            return Observable.empty();
                        }

                        JSONObject getUploadInfoTupParamJSON = paramJson.optJSONObject("upload_info_result");
                        // Result 38 with a redirect_url triggers a second request against the
                        // server named in that URL. Result 38 without redirect_url falls through
                        // to the non-zero check below and fails.
                        if (getUploadInfoTupParamResult == 38 && getUploadInfoTupParamJSON.has("redirect_url")) {
                            isRedirect[0] = true;
                            String redirectUrl = getUploadInfoTupParamJSON.optString("redirect_url");
                            if (TextUtils.isEmpty(redirectUrl)) {
                                HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamRedirectUrlEmpty.toString());
                                e.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamRedirectUrlEmpty));
                                return Observable.empty();
                            } else {
                                List<String> expressions = Arrays.asList("(https\\:\\/\\/)",
                                        ":(\\d+\\.\\d+\\.\\d+\\.\\d+)",
                                        "((?:[0-9a-zA-Z\\u4E00-\\u9FA5\\uF900-\\uFA2D]+[.])+[0-9a-zA-Z\\u4E00-\\u9FA5\\uF900-\\uFA2D]+)",
                                        "(?:\\:(\\d+))+");
                                List<String> matchList = new ArrayList<>();
                                for (String expression : expressions) {
                                    Pattern pattern = Pattern.compile(expression);
                                    Matcher matcher = pattern.matcher(redirectUrl);
                                    if (matcher.find()) {
                                        matchList.add(matcher.group());
                                    } else {
                                        matchList.add("");
                                    }
                                }
                                String serverPort = "0";
                                // Drops the leading colon from the port match, so ":8443" becomes
                                // 8443. With no match the port is 0.
                                if (!TextUtils.isEmpty(matchList.get(3))) {
                                    serverPort = matchList.get(3).substring(1);
                                }
                                int serverPortInt = 0;
                                try {
                                    serverPortInt = Integer.parseInt(serverPort);
                                } catch (NumberFormatException ex) {
                                    HCLog.e(TAG, "parseInt failed exception " + ex.toString());
                                }
                                String serverAddress;
                                // The address match is used when present; otherwise the host name
                                // match (possibly empty) is used.
                                if (!TextUtils.isEmpty(matchList.get(1))) {
                                    serverAddress = matchList.get(1);
                                } else {
                                    serverAddress = matchList.get(2);
                                }
                                File file = new File(path.trim());
                                return TupLogin.getInstance().getUploadInfo(file.getName(),
                                        isProxyEnableEdge[0], isLogin[0] ? 1 : 0,
                                        uuid[0], serverAddress, serverPortInt);
                            }
                        } else if (getUploadInfoTupParamResult == 60) {
                            HCLog.e(TAG, Error.Feedback_GetUploadInfo_UpToMaxUploadError.toString());
                            e.onError(new BizException(Error.Feedback_GetUploadInfo_UpToMaxUploadError));
                            return Observable.empty();
                        } else if (getUploadInfoTupParamResult != 0) {
                            HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamResultError.toString());
                            e.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamResultError));
                            return Observable.empty();
                        }
                        // Non-redirected results were fully validated above and are passed on
                        // unchanged.
                        return Observable.just(getUploadInfoTupResult);
                    }).subscribe(getUploadInfoNewTupResult -> {
                        // A redirected result comes from the second TupLogin call without passing
                        // the checks above, so its object, param and upload_info_result are
                        // checked here before it is emitted.
                        if (isRedirect[0]) {
                            if (getUploadInfoNewTupResult == null) {
                                HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupResultEmpty.toString());
                                e.onError(new BizException(Error.Feedback_GetUploadInfo_TupResultEmpty));
                                return;
                            }
                            if (getUploadInfoNewTupResult.getParam() == null) {
                                HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamEmpty.toString());
                                e.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamEmpty));
                                return;
                            }
                            if (getUploadInfoNewTupResult.getParam().optJSONObject("upload_info_result") == null) {
                                HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty.toString());
                                e.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty));
                                return;
                            }
                        }
                        HCLog.i(TAG, "getUploadInfo success");
                        e.onNext(getUploadInfoNewTupResult);
                    }, throwable -> {
                        HCLog.e(TAG, "[getUploadInfo] failed:" + throwable.toString());
                        e.onError(throwable);
                    })
        );
    }

    /**
     * Fills the staging folder with feedback.txt and copies of the selected images. It returns
     * false only when a RuntimeException escapes the file calls.
     */
    private boolean createFeedbackFile(String feedbackDesc, List<String> imagesPath, String feedbackFilePath) {
        HCLog.i(TAG, "createFeedbackFile start");
        try {
            // Removing and recreating the folder gives each run an empty staging area.
            FileUtil.deleteDirOrFile(feedbackFilePath);
            FileUtil.creatDir(feedbackFilePath);

            //将问题描述写入临时目录
            if (!TextUtils.isEmpty(feedbackDesc)) {
                // Converts line feeds to CRLF, e.g. "a\nb" becomes "a\r\nb".
                String content = feedbackDesc.replaceAll("\\n", "\r\n");
                HCLog.i(TAG, "createFeedbackFile write feedbackDesc");
                FileUtil.writeStringToFile(feedbackFilePath, "feedback.txt", content);
            }

            //将图片拷贝到本地临时目录
            if (imagesPath.size() != 0) {
                HCLog.i(TAG, "createFeedbackFile copy image");
                for (String imagePath : imagesPath) {
                    // Each image keeps its own file name inside the staging folder.
                    FileUtil.copyFile(imagePath, feedbackFilePath + new File(imagePath).getName());
                }
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, "zipFeedbackFile makeDir exception = " + e);
            return false;
        }

        return true;
    }

    /**
     * 裁剪用户日志目录
     * @param logsDir logsDir
     * @param isQuickSwitch isQuickSwitch
     * @return List<String>
     */
    private List<String> checkLogsDir(String logsDir, boolean isQuickSwitch) {
        // Prunes the log folder and returns the paths to compress. Expired and non-log files are
        // deleted first. Quick mode then picks key logs, the rtc folder and up to ten dataconf
        // files, while full mode returns the log folder itself.
        List<String> logList = new LinkedList<>();
        try {
            //删除大于15天的日志
            deleteExpiredLog(logsDir);
            HashSet<String> suffix = getValidSuffix();
            deleteInvalidFile(logsDir, suffix);

            // The rtc path is added without checking that the folder exists.
            if (isQuickSwitch) {
                cutImportantLog(logsDir, logList);

                //添加rtc目录
                logList.add(logsDir + "rtc");
                cutDataConfLog(logsDir, logList);
            } else {
                logList.add(logsDir);
            }
        } catch (IOException e) {
            HCLog.e(TAG, e.toString());
        }

        return logList;
    }

    /**
     * dataconf日志最多上传10个文件，dataconf_oper_0和dataconf_agent_0日志总是上传
     * @param logsDir logsDir
     * @param logList logList
     */
    private void cutDataConfLog(String logsDir, List<String> logList) {
        // Adds dataconf log files to logList, oldest first, capped at ten files whose names start
        // with "dataconf". Files beyond the cap are still added when their names contain
        // dataconf_oper_0 or dataconf_agent_0. An IOException is logged and ends the selection.
        String dataConf = logsDir + "dataconf";
        try {
            //先对dataconf日志按修改时间排序
            HashMap<String, Long> map = new HashMap<>();
            map = FileUtil.getFilesPathAndModifyTime(dataConf, map);

            Set<Map.Entry<String, Long>> mapSet = map.entrySet();
            LinkedList<Map.Entry<String, Long>> list = new LinkedList<>(mapSet);
            // Sorts by modification time, ascending, so the ten slots go to the oldest files.
            Collections.sort(list, (o1, o2) -> {
                if (o1.getValue() > o2.getValue()) {
                    return 1;
                } else if (o1.getValue() < o2.getValue()) {
                    return -1;
                } else {
                    return 0;
                }
            });

            int count = 0;
            for (Map.Entry<String, Long> entry : list) {
                String filePath = entry.getKey();
                String fileName = new File(filePath).getName();

                //超出10个文件后不再上传
                if (fileName.startsWith("dataconf") && (count < 10)) {
                    logList.add(filePath);
                    count++;
                } else if (fileName.contains("dataconf_oper_0") || fileName.contains("dataconf_agent_0")) {
                    logList.add(filePath);
                }
            }
        } catch (IOException e) {
            HCLog.e(TAG, "[cutDataConfLog]: " + e.toString());
        }
    }

    /**
     * 裁剪重要日志
     *
     * @param logsDir logsDir
     * @param logList logList
     */
    private void cutImportantLog(String logsDir, List<String> logList) {
        // Adds top-level entries whose names exactly equal a name in ImportantLogEnum. A folder
        // that cannot be listed adds nothing.
        File dir = new File(logsDir);
        File[] listFile = dir.listFiles();
        if (listFile == null) {
            return;
        }
        for (File tempFile : listFile) {
            String fileName = tempFile.getName();
            boolean isLog = false;
            for (ImportantLogEnum value : ImportantLogEnum.values()) {
                if (fileName.equals(value.getLogName())) {
                    isLog = true;
                }
            }
            if (isLog) {
                logList.add(tempFile.getPath());
            }
        }
    }

    /**
     * 删除超过15天日志文件
     *
     * @param logsDir logsDir
     * @throws IOException IOException
     */
    private void deleteExpiredLog(String logsDir) throws IOException {
        HCLog.i(TAG, "deleteExpiredLog start");
        // Deletes each file whose modification time, as returned by
        // FileUtil.getFilesPathAndModifyTime for the log folder, is more than 15 days old.
        HashMap<String, Long> map = new HashMap<>();
        Set<Map.Entry<String, Long>> mapSet = FileUtil.getFilesPathAndModifyTime(logsDir, map).entrySet();
        Iterator<Map.Entry<String, Long>> logFileList = mapSet.iterator();
        while (logFileList.hasNext()) {
            Map.Entry<String, Long> entry = logFileList.next();
            Long dur = entry.getValue();
            long interval = Calendar.getInstance().getTimeInMillis() - dur;
            //需要清理15days以前的
            if (interval > 15 * 24 * 60 * 60 * 1000L) {
                HCLog.i(TAG, "deleteExpiredLog, file path = " + entry.getKey() + ", interval = " + interval);
                FileUtil.deleteFile(new File(entry.getKey()));
            }
        }
    }

    /**
     * 清理非日志文件
     *
     * @param logsDir logsDir
     * @param suffix suffix
     */
    private void deleteInvalidFile(String logsDir, HashSet<String> suffix) {
        // Walks the log folder breadth-first, deleting every file whose extension is not in the
        // allowed set; folders are queued and walked in turn.
        List<File> childDirQueue = new ArrayList<>();
        childDirQueue.add(new File(logsDir));
        while (!childDirQueue.isEmpty()) {
            File rootDir = childDirQueue.get(0);
            File[] subFiles = rootDir.listFiles();
            childDirQueue.remove(0);
            // A folder that cannot be listed stops the whole walk, not just that folder, so
            // folders still queued are left unchecked.
            if (subFiles == null) {
                return;
            }
            for (File child : subFiles) {
                if (!child.isDirectory()) {
                    String fileName = child.getName();
                    // The extension is the text after the last dot: "x.log_bak" is kept, while
                    // "a.log.1" has extension "1" and is deleted. A name with no dot uses its
                    // whole name, so "core" is deleted.
                    if (!suffix.contains(fileName.substring(fileName.lastIndexOf(".") + 1))) {
                        HCLog.i(TAG, "filterFileSuffix find invalid suffix, filename = " + fileName);
                        FileUtil.deleteFile(child);
                    }
                } else {
                    childDirQueue.add(child);
                }
            }
        }
    }

    /**
     * 整理log目录
     *
     * @param feedbackFilePath feedbackFilePath
     * @param isQuickSwitch isQuickSwitch
     * @return boolean
     */
    private boolean handleLog(String feedbackFilePath, boolean isQuickSwitch) {
        // Builds log.zip in the log folder and copies it into the staging folder. It returns false
        // when no log path is set, when compression fails or when the copy fails.
        HCLog.i(TAG, "checkLogsDir start");
        //日志处理（删除过期日志，裁剪日志目录）
        String logPath = Foundation.getLogger().getLogPath();

        if (TextUtils.isEmpty(logPath)) {
            return false;
        }

        // Pruning runs in both modes, but the list is used only in quick mode; full mode
        // compresses the pruned folder as a whole.
        List<String> logList = checkLogsDir(logPath, isQuickSwitch);

        //压缩问题日志
        boolean isCompressFileSuccess = false;
        HCLog.i(TAG, "log compress start");
        String logFilePath = logPath + "log.zip";

        // Full mode first copies a MediaTrace folder from the log folder's parent into the log
        // folder, so it is included in the archive.
        if (!isQuickSwitch) {
            // 判断媒质面日志文件夹是否存在
            String mediaTracePath = logPath + ".." + File.separator + "MediaTrace";
            if (new File(mediaTracePath).exists()) {
                FileUtil.copyDir(mediaTracePath, logPath + "MediaTrace");
            }

            isCompressFileSuccess = FileUtil.compress(logPath, logFilePath);
        } else if (logList != null && !logList.isEmpty()) {
            isCompressFileSuccess = FileUtil.compressFiles(logList, logPath, "log.zip");
        }

        if (!isCompressFileSuccess) {
            HCLog.e(TAG, "log compress failed");
            return false;
        }

        //将压缩好的log拷贝到压缩目录
        if (!FileUtil.copyFile(logFilePath, feedbackFilePath + "log.zip")) {
            return false;
        }

        return true;
    }

    private HashSet<String> getValidSuffix() {
        // Extensions are compared by exact, case-sensitive match, so "LOG" or "Log" files are
        // deleted by deleteInvalidFile.
        HashSet<String> suffixSet = new HashSet<>();
        suffixSet.add("log");
        suffixSet.add("log_bak");
        suffixSet.add("txt");
        suffixSet.add("ini");
        suffixSet.add("zip");
        suffixSet.add("dmp");
        suffixSet.add("exc");
        suffixSet.add("idx");
        suffixSet.add("keystore");
        suffixSet.add("keystoreBak");
        return suffixSet;
    }

    @Override
    public Observable<Boolean> uploadMediaTraceLog(final List<String> pathList) {
        // Zips the given media trace files under "<showName>_MediaTrace_<yyyyMMdd_HHmmss>.zip" and
        // uploads the archive through the signed-upload path. A null or empty list is an argument
        // error.
        return Observable.create(emitter -> {
            if (pathList == null || pathList.isEmpty()) {
                HCLog.e(TAG, "uploadMediaTraceLog param is null or empty");
                emitter.onError(new BizException(Error.Common_Api_ArgsError));
                return;
            }

            HCLog.i(TAG, "uploadMediaTraceLog start, pathList=" + pathList);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String betweenTime = simpleDateFormat.format(Calendar.getInstance().getTime());
            // A null keyword and non-anonymous mode make getLogShowName use the account name, and
            // it blocks here inside the subscription until that lookup ends.
            String zipFileName = getLogShowName(null, false) + "_MediaTrace_" + betweenTime + ".zip";
            if (FileUtil.compressFiles(pathList, outputFilePath, zipFileName)) {
                String zipPath = outputFilePath + zipFileName;

                // The signed-upload steps run on the worker scheduler, and their result or error
                // is forwarded to this Observable.
                getUploadInfo(zipPath)
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .flatMap((Function<TupResult, ObservableSource<Boolean>>) tupResult -> uploadFeedbackZip(tupResult, zipPath))
                        .subscribe(emitter::onNext, emitter::onError);
            } else {
                emitter.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackFileCompressFailed));
            }
        });
    }

    @Override
    public Observable<Boolean> uploadCrashLog(final List<String> pathList, String zipFileName) {
        // Runs at call time, before any subscription: deletes earlier crash archives in the output
        // folder, meaning files whose names contain both "crash" and the product marker text.
        File file = new File(outputFilePath);
        if (file.exists()) {
            for (File crashFile : file.listFiles()) {
                if (crashFile.isFile()) {
                    String fileName = crashFile.getName();
                    if (fileName.contains("crash") && fileName.contains("huaweimeeting")) {
                        crashFile.delete();
                    }
                }
            }
        }
        return Observable.create(emitter -> {
            // The list is checked only on subscription; an empty list gives
            // IllegalArgumentException rather than a BizException.
            if (pathList == null || pathList.isEmpty()) {
                emitter.onError(new IllegalArgumentException("pathList is null"));
                return;
            }

            // The caller supplies the archive name. The signed-upload chain has no subscribeOn
            // here, so it starts on the subscribing thread, including getUploadInfo's blocking
            // login lookup.
            if (FileUtil.compressFiles(pathList, outputFilePath, zipFileName)) {
                String zipPath = outputFilePath + zipFileName;
                getUploadInfo(zipPath)
                        .flatMap((Function<TupResult, ObservableSource<Boolean>>) tupResult -> uploadFeedbackZip(tupResult, zipPath))
                        .subscribe(emitter::onNext, emitter::onError);
            } else {
                emitter.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackFileCompressFailed));
            }
        });
    }
}
