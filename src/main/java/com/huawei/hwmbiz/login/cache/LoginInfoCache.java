/*
 * Keeps the logged-in user's login details in a cache of LoginInfoModel, publishes them as sticky
 * EventBus state events, and persists selected fields as key/value JSON pairs through
 * LoginInfoImpl. Status updates arrive through updateLoginInfoV1, which copies them into a
 * LoginInfoData holder and queues a lazy updateInfoData observable. A single worker thread, first
 * started by the constructor, runs the queued updates one at a time, using a token queue and a
 * 10-second timeout. Each update writes the cache, saves the pairs, queries the private database,
 * then runs post-login tasks, several of which are guarded to happen once per instance. The
 * getters read the cache through checkLoadData, and the *Block variants wait for the matching
 * state event when the cached value is missing.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.CorpIdState;
import com.huawei.hwmbiz.eventbus.CtdUrlState;
import com.huawei.hwmbiz.eventbus.ImLoginInfo;
import com.huawei.hwmbiz.eventbus.ImState;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmbiz.eventbus.IsMultiDeviceLoginedState;
import com.huawei.hwmbiz.eventbus.LoginStatus;
import com.huawei.hwmbiz.eventbus.OneboxAddressState;
import com.huawei.hwmbiz.eventbus.PushUrlState;
import com.huawei.hwmbiz.eventbus.ServerUportalAddresState;
import com.huawei.hwmbiz.eventbus.ServerUportalPortState;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.eventbus.TokenState;
import com.huawei.hwmbiz.eventbus.UuidState;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.login.model.LoginIntent;
import com.huawei.hwmbiz.setting.api.impl.PublicConfigImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import loginlogic.LOGINLOGIC_E_CONF_SERVER_TYPE;
import loginlogic.LOGINLOGIC_E_HAS_IM;
import loginlogic.LoginStatusInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：登录信息缓存
 */
public class LoginInfoCache extends AbsCache<LoginInfoModel> {

    static final String TAG = "LoginInfoCache";

    /**
     * Passed to every LoginInfoImpl, LoginSettingImpl, PrivateDB and PublicConfigImpl lookup, and
     * used for file paths and preferences.
     */
    private final Application application;

    /**
     * Token queue for the worker: it takes one token before each action, and a token is put back
     * only when that action errors or completes, so at most one queued update runs at a time.
     */
    private LinkedBlockingQueue<Boolean> block;

    /**
     * Pending update observables; they are cold, so each one starts working only when the worker
     * subscribes to it.
     */
    private LinkedBlockingQueue<Observable<Boolean>> actionQueue;

    /**
     * Set by updateDbMicAndCamera on its first call, so the camera and microphone DB update is
     * requested once per instance.
     */
    private boolean dbConfigUpdated;

    /**
     * Becomes true on the first setCrashUserId call, even when no crash reporter exists, so later
     * calls only log.
     */
    private boolean hasSetCrashUserId;

    /**
     * Becomes true only once a rooted system has been seen; on an unrooted device it stays false
     * and the root check repeats on every update.
     */
    private boolean hasAddSystemBrokenUT;

    /**
     * True while a worker loop owns the queues; set before the thread starts and cleared only when
     * that thread is interrupted.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Used through shouldDoAndTryLockWhenAction and tryUnlock to gate debugInfoPrint.
     */
    private AtomicSyncLock debugInfoPrintLock = new AtomicSyncLock("debugInfoPrintLock");

    /**
     * 构造函数
     *
     * @param application Application
     */
    public LoginInfoCache(Application application) {
        super("loadLoginInfo");
        this.application = application;
        // Both queues must exist before checkExecuteQueue, because the worker it starts
        // immediately puts a token into block and then waits on actionQueue.
        actionQueue = new LinkedBlockingQueue<>();
        block = new LinkedBlockingQueue<>();
        checkExecuteQueue();
    }

    /**
     * 获取LoginInfoCache实例
     *
     * @param application Application
     * @return LoginInfoCache
     */
    public static synchronized LoginInfoCache getInstance(Application application) {
        // Obtains the instance from ApiFactory.getCacheInstane; synchronized on the class so
        // concurrent callers go through it one at a time.
        return ApiFactory.getInstance().getCacheInstane(LoginInfoCache.class, application);
    }

    /**
     * Left empty: no work is done before the base cache stores new data.
     */
    @Override
    protected void beforeSetNewCacheData(LoginInfoModel loginInfoModel) {
    }

    /**
     * Reload source for the base cache: all stored login info, queried through LoginInfoImpl.
     */
    @Override
    protected Observable<LoginInfoModel> forceLoad() {
        return LoginInfoImpl.getInstance(application).queryAllLoginInfo();
    }


    /**
     * 统计手机系统异常情况
     */
    private synchronized void addSystemBrokenUserTrack(String userId) {
        // Runs the root check and possible report only until a rooted system has been found once;
        // synchronized so concurrent updates cannot both report.
        if (!hasAddSystemBrokenUT) {
            boolean isSystemroot = DeviceUtil.isSystemRoot();
            if (isSystemroot) {
                HCLog.e(TAG, "system broken.");
                // Example: with external files dir D and userId u, the checked directory is
                // D/u/ReceiveFiles; if it holds three entries, arg2 becomes "3".
                String dirPath = FileUtil.getExternalFilesDir(application) + "/" + userId;
                String receiveFilesPath = dirPath + "/ReceiveFiles";
                File receiveFilesDirs = new File(receiveFilesPath);

                if (receiveFilesDirs.exists()) {
                    int length = receiveFilesDirs.listFiles().length;
                    HwmUtilSpecialParam hwmUtilSpecialParam = new HwmUtilSpecialParam();
                    hwmUtilSpecialParam.setEventId(UTEventIdEnum.UT_SYSTEM_BROKEN.getEventId());
                    hwmUtilSpecialParam.setArg1("system_broken");
                    hwmUtilSpecialParam.setArg2(length + "");
                    CommonUtil.getInst().UTAddUserTrack(hwmUtilSpecialParam);
                    HCLog.i(TAG, "addSystemBrokenUserTrack success");
                }
                // Set after any rooted result, whether or not the directory existed, so only the
                // first rooted update for this instance can send the report.
                hasAddSystemBrokenUT = true;
            }
        } else {
            HCLog.i(TAG, "addSystemBrokenUserTrack has been done");
        }
    }

    /**
     * updateLoginCompletedResult 存储登录完成后获取到的用户信息
     *
     * @param uuid    用户uuid
     * @param hasIm   是否有im运营权
     * @param freeter 是否是体验账号
     * @return 是否存储成功
     */
    public Observable<Boolean> updateLoginCompletedResult(final String uuid, final LOGINLOGIC_E_HAS_IM hasIm,
                                                          boolean freeter) {

        // An empty uuid yields Observable.empty(), which completes at once with no value and saves
        // nothing.
        if (TextUtils.isEmpty(uuid)) {
            return Observable.empty();
        }

        // The outer emitter only forwards save results or an error; it is never completed here, so
        // subscribers get no completion signal.
        return Observable.create(emitter -> {
            checkLoadData()
                .map(loginInfoModel -> {
                    JSONArray loginInfo = new JSONArray();
                    try {
                        HCLog.i(TAG, "[updateLoginCompletedResult] hasIm: " + hasIm + ",  uuid : "
                            + StringUtil.formatString(uuid));
                        // Posts a sticky UuidState and caches the uuid before anything is
                        // persisted.
                        if (!TextUtils.isEmpty(uuid)) {
                            UuidState uuidState = new UuidState(uuid);
                            EventBus.getDefault().postSticky(uuidState);
                            getCacheData().setUserUuid(uuid);
                        }
                        // hasIM is cached and persisted only when known; UNKNOWN leaves both
                        // untouched, so the saved array can be empty. With YES, the array holds
                        // one pair with key "hasIM" and the cache flag becomes true.
                        if (hasIm != LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_UNKNOWN) {
                            loginInfo.put(new JSONObject().put("key", "hasIM").put("value", hasIm));
                            getCacheData().setHasIM(hasIm == LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES);
                        }
                        // The free-user TV flag is written on every call, independent of hasIm.
                        getCacheData().setFreeUserTV(freeter);
                    } catch (JSONException e) {
                        HCLog.i(TAG, "get Exception " + e.toString());
                    }
                    return loginInfo;
                })
                .flatMap(jsonArray -> {
                    // Persists the collected pairs under this uuid; its result is what the caller
                    // receives.
                    return LoginInfoImpl.getInstance(application).saveLoginInfo(uuid, jsonArray);
                })
                .subscribe(result -> {
                    HCLog.i(TAG, "saveLoginInfo success" + String.valueOf(result));
                    emitter.onNext(result);
                }, throwable -> {
                    HCLog.i(TAG, "updateLoginCompletedResult failed: " + throwable.toString());
                    emitter.onError(throwable);
                });
        });
    }

    /**
     * Starts the worker only when no loop is running; this is also how the worker comes back after
     * an interruption has cleared both queues.
     */
    private void checkExecuteQueue() {
        HCLog.i(TAG, "executeQueue, checkExecuteQueue isRunning: " + isRunning);
        if (!isRunning.get()) {
            executeQueue();
        }
    }

    private void executeQueue() {
        HCLog.i(TAG, "executeQueue enter");
        // Marked running before the thread starts, so a later checkExecuteQueue call sees the loop
        // as running even before the thread body begins.
        isRunning.set(true);
        Foundation.getThreadHandle().start(() -> {
            HCLog.i(TAG, "executeQueue thread in");
            try {
                // 唤醒操作
                block.put(true);
                // The initial token put just above lets the first queued action start; after that,
                // tokens come only from an action's error or completion handler.
                while (true) {
                    // 打印日志 用于死锁问题定位
                    HCLog.i(TAG, "executeQueue, wait lock");
                    // Blocks until the previous action has finished or failed; only the arrival of
                    // a token matters, not its value.
                    Boolean isProcess = block.take();
                    HCLog.i(TAG, "executeQueue, wait action finish");
                    // Blocks until updateLoginInfoV1 queues an update.
                    Observable<Boolean> action = actionQueue.take();
                    int actionCode = action.hashCode();
                    // Subscribing here is what actually runs the update. The timeout turns an
                    // action that emits nothing for 10000 ms into an error, whose handler returns
                    // the token, so a stalled update cannot hold the queue forever. onNext alone
                    // does not release the token; only an error or completion does.
                    action.timeout(10000, TimeUnit.MILLISECONDS).subscribe(result -> {
                        HCLog.i(TAG, "executeQueue, subscribe action finished :" + actionCode);
                    }, throwable -> {
                        HCLog.i(TAG, "executeQueue, throwable action finished :" + actionCode + " , exception: "
                            + throwable.toString());
                        // 唤醒下一个
                        block.put(true);
                    }, () -> {
                        HCLog.i(TAG, "executeQueue, finish tasks :" + actionCode);
                        // 唤醒下一个
                        block.put(true);
                    });
                }
            } catch (InterruptedException e) {
                // Interruption ends the loop: the running flag is cleared and both queues are
                // emptied, dropping any pending updates, so the next checkExecuteQueue starts a
                // fresh loop with a fresh token.
                HCLog.e(TAG, "executeQueue exceptuon: " + e.toString() + " , " + e.toString());
                isRunning.set(false);
                block.clear();
                actionQueue.clear();
                HCLog.i(TAG, "executeQueue thread out");
            }
        });
        HCLog.i(TAG, "executeQueue out");
    }

    /**
     * 存储登录状态信息
     */
    class LoginInfoData {
        /**
         * Plain holder filled field by field in updateLoginInfoV1 and read by updateInfoData,
         * which treats each int flag as set only when it equals 1.
         */
        String pushUrl;

        String terminalLoginInfo; // 当前登录账号在其他端的登录信息

        /**
         * Ordinal of the access status; updateInfoData indexes LoginInfoModel.LoginStatus.values()
         * with it, so it must be within that enum's range.
         */
        int loginstatus;

        String oneboxAddress;

        String serverUri;

        String corpId;

        /**
         * Values of zero or below are treated as absent: no port event is posted and nothing is
         * cached or persisted.
         */
        int serverPort;

        String token;

        String uuid;

        String newPrivacyVersion;

        int isCallEnable;

        int isImEnable;

        int isFreeUser;

        LOGINLOGIC_E_HAS_IM hasIm;

        String sipNumber;

        String ctdUrl;

        int isBindPhone;

        int loginIntent;

        String maaUri;

        LOGINLOGIC_E_CONF_SERVER_TYPE confServerType;

        int grayUser; // im是否灰度用户

    }

    /**
     * Builds a cold observable for one queued update: nothing happens until executeQueue
     * subscribes. On success it emits true and then completes, which lets the worker release its
     * token; any exception thrown in the steps below ends it with onError instead.
     */
    private Observable<Boolean> updateInfoData(LoginInfoData loginInfoData) {
        return Observable.create(emitter -> {
            // Single-element array so the map lambda can change it; becomes true only when a
            // non-empty cached token is replaced by a different one.
            final boolean[] isTokenChange = {false};
            HCLog.i(TAG, " updateInfoData enter");
            checkLoadData()
                .map(loginInfoModel -> {
                    HCLog.i(TAG, " updateInfoData checkLoadData finished");
                    // Login status goes to LoginStatusCache first; an out-of-range loginstatus
                    // throws while indexing values(), and the whole update ends through onError.
                    JSONArray loginInfo = new JSONArray();
                    // 登录状态
                    LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.values()[loginInfoData.loginstatus]);
                    // 通知im登录
                    HCLog.i(TAG, "[updateInfoData] hasIm: " + loginInfoData.hasIm + ",  isImEnable : "
                        + loginInfoData.isImEnable);
                    // ImState is posted only when hasIm is known; isImEnable 1 maps to enabled.
                    if (loginInfoData.hasIm != LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_UNKNOWN) {
                        ImState imState = new ImState(loginInfoData.hasIm == LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES,
                            loginInfoData.isImEnable == 1);
                        EventBus.getDefault().postSticky(imState);
                    }

                    HCLog.i(TAG, "[updateInfoData] imlogininfo grayUser: " + loginInfoData.grayUser);
                    // ImLoginInfo is a plain, non-sticky post, sent for every status except
                    // UN_LOGIN and LOGOUT_ING; grayUser 1 maps to true.
                    if (loginInfoData.loginstatus != LoginInfoModel.LoginStatus.UN_LOGIN.ordinal()
                        && loginInfoData.loginstatus != LoginInfoModel.LoginStatus.LOGOUT_ING.ordinal()) {
                        EventBus.getDefault().post(new ImLoginInfo(loginInfoData.token, loginInfoData.uuid,
                            loginInfoData.maaUri, loginInfoData.grayUser == 1));
                    }
                    // token state
                    HCLog.i(TAG, "getLoginToken: " + StringUtil.formatString(loginInfoData.token));
                    // These sticky events are posted before the matching cache fields further down
                    // are written, except pushUrl, which is cached right away.
                    if (!TextUtils.isEmpty(loginInfoData.token)) {
                        TokenState tokenState = new TokenState(loginInfoData.token);
                        EventBus.getDefault().postSticky(tokenState);
                    }
                    // 推送url
                    if (!TextUtils.isEmpty(loginInfoData.pushUrl)) {
                        HCLog.i(TAG, "event post sticky pushUrl: " + StringUtil.formatString(loginInfoData.pushUrl));
                        getCacheData().setPushUrl(loginInfoData.pushUrl);
                        PushUrlState pushUrlState = new PushUrlState(loginInfoData.pushUrl);
                        EventBus.getDefault().postSticky(pushUrlState);
                    }
                    // OneboxAddress
                    if (!TextUtils.isEmpty(loginInfoData.oneboxAddress)) {
                        OneboxAddressState oneboxAddressState = new OneboxAddressState(loginInfoData.oneboxAddress);
                        EventBus.getDefault().postSticky(oneboxAddressState);
                    }
                    // uuid
                    HCLog.i(TAG, "post uuid: " + StringUtil.formatString(loginInfoData.uuid));
                    if (!TextUtils.isEmpty(loginInfoData.uuid)) {
                        UuidState uuidState = new UuidState(loginInfoData.uuid);
                        EventBus.getDefault().postSticky(uuidState);
                    }

                    if (!TextUtils.isEmpty(loginInfoData.serverUri)) {
                        ServerUportalAddresState serverUportalAddresState = new ServerUportalAddresState(
                            loginInfoData.serverUri);
                        EventBus.getDefault().postSticky(serverUportalAddresState);
                    }

                    // A non-positive port posts no ServerUportalPortState, so getServerPortBlock
                    // keeps waiting for a later one.
                    if (loginInfoData.serverPort > 0) {
                        ServerUportalPortState serverUportalPortState = new ServerUportalPortState(
                            loginInfoData.serverPort);
                        EventBus.getDefault().postSticky(serverUportalPortState);
                    }

                    if (!TextUtils.isEmpty(loginInfoData.corpId)) {
                        CorpIdState corpIdState = new CorpIdState(loginInfoData.corpId);
                        EventBus.getDefault().postSticky(corpIdState);
                    }

                    // 是否被多端登录
                    HCLog.i(TAG, "get terminalLoginInfo:" + loginInfoData.terminalLoginInfo);
                    // Requires a non-null terminalLoginInfo; only the exact value "PC" counts as
                    // multi-device login, and a state event is posted in either case.
                    getCacheData().setMultiDeviceLogined(loginInfoData.terminalLoginInfo.equals("PC"));
                    if (loginInfoData.terminalLoginInfo.equals("PC")) {
                        IsMultiDeviceLoginedState isMultiDeviceLoginedState = new IsMultiDeviceLoginedState(true);
                        EventBus.getDefault().postSticky(isMultiDeviceLoginedState);
                    } else {
                        IsMultiDeviceLoginedState isMultiDeviceLoginedState = new IsMultiDeviceLoginedState(false);
                        EventBus.getDefault().postSticky(isMultiDeviceLoginedState);
                    }

                    // 处理体验账号
                    HCLog.i(TAG, "isFreeUser:" + (loginInfoData.isFreeUser == 1));
                    // isFreeUser is persisted, cached, posted and saved to the "mjet_preferences"
                    // preferences on every update; a value of 1 becomes true, any other value
                    // false.
                    loginInfo.put(new JSONObject().put("key", "isFreeUser").put("value", loginInfoData.isFreeUser));
                    getCacheData().setFreeUser(loginInfoData.isFreeUser == 1);
                    EventBus.getDefault().postSticky(new IsFreeUserState(loginInfoData.isFreeUser == 1));
                    // 保存体验账号状态
                    PreferenceUtils.save("mjet_preferences", "isFreeUser",
                        loginInfoData.isFreeUser == 1, application);

                    if (loginInfoData.hasIm != LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_UNKNOWN) {
                        loginInfo.put(new JSONObject().put("key", "hasIM").put("value", loginInfoData.hasIm));
                        getCacheData().setHasIM(loginInfoData.hasIm == LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES);
                    }

                    HCLog.i(TAG, "getLoginToken: " + StringUtil.formatString(loginInfoData.token));
                    // An empty incoming token leaves the cached token unchanged; a non-empty one
                    // always overwrites it.
                    if (!TextUtils.isEmpty(loginInfoData.token)) {
                        String oldToken = getCacheData().getToken();
                        if (!TextUtils.isEmpty(oldToken) && !oldToken.equals(loginInfoData.token)) {
                            isTokenChange[0] = true;
                            HCLog.i(TAG, "token Refreshed. old token:" + StringUtil.formatString(oldToken));
                        }
                        getCacheData().setToken(loginInfoData.token);
                    }
                    // uuid
                    if (!TextUtils.isEmpty(loginInfoData.uuid)) {
                        getCacheData().setUserUuid(loginInfoData.uuid);
                    }

                    // sipNumber
                    if (!TextUtils.isEmpty(loginInfoData.sipNumber)) {
                        getCacheData().setSipNumber(loginInfoData.sipNumber);
                    }

                    // ctdUrl
                    if (!TextUtils.isEmpty(loginInfoData.ctdUrl)) {
                        CtdUrlState ctdUrlState = new CtdUrlState(loginInfoData.ctdUrl);
                        EventBus.getDefault().postSticky(ctdUrlState);
                        getCacheData().setCtdUrl(loginInfoData.ctdUrl);
                    }

                    // im能力是否可用 0是不可用，1是可用
                    getCacheData().setImEnable(loginInfoData.isImEnable == 1);

                    // isCallEnable
                    boolean isCallEnable =
                        loginInfoData.loginstatus == 2 && loginInfoData.isCallEnable == 1 ? true : false;
                    // Call capability is true only when loginstatus is 2 and isCallEnable is 1;
                    // for example, loginstatus 1 with isCallEnable 1 gives false, which is cached
                    // and posted as SipState(false).
                    getCacheData().setCallEnable(isCallEnable);
                    EventBus.getDefault().postSticky(new SipState(isCallEnable));
                    HCLog.i(TAG, " updateLoginInfo isCallEnable： " + loginInfoData.isCallEnable);

                    // Example: with hasIm UNKNOWN, an empty serverUri, port 0 and an empty corpId,
                    // the saved array holds just three pairs: isFreeUser, conf_server_type and
                    // isBindPhone.
                    if (!TextUtils.isEmpty(loginInfoData.serverUri)) {
                        loginInfo.put(new JSONObject().put("key", "serverUri").put("value", loginInfoData.serverUri));
                        getCacheData().setServerUri(loginInfoData.serverUri);
                    }

                    if (loginInfoData.serverPort > 0) {
                        loginInfo.put(new JSONObject().put("key", "serverPort").put("value",
                            loginInfoData.serverPort));
                        getCacheData().setServerPort(loginInfoData.serverPort);
                    }

                    if (!TextUtils.isEmpty(loginInfoData.corpId)) {
                        loginInfo.put(new JSONObject().put("key", "corpId").put("value",
                            loginInfoData.corpId));
                        getCacheData().setCorpId(loginInfoData.corpId);
                    }

                    // conf_server_type and isBindPhone are persisted on every update, unlike the
                    // conditional fields above; isBindPhone 1 caches true, anything else false.
                    loginInfo.put(new JSONObject().put("key", "conf_server_type").put("value",
                        loginInfoData.confServerType));
                    getCacheData().setConfServerType(loginInfoData.confServerType);

                    loginInfo.put(new JSONObject().put("key", "isBindPhone").put("value", loginInfoData.isBindPhone));
                    getCacheData().setBindPhone(loginInfoData.isBindPhone == 1 ? true : false);

                    // The login intent is only cached, neither persisted nor posted.
                    getCacheData().setLoginIntent(loginInfoData.loginIntent);

                    return loginInfo;
                })
                .flatMap(jsonArray -> {
                    HCLog.i(TAG, " updateInfoData buildLoadData finished");
                    // Saves the collected pairs under the update's uuid, which updateLoginInfoV1
                    // has already checked is non-empty.
                    return LoginInfoImpl.getInstance(application).saveLoginInfo(loginInfoData.uuid, jsonArray);
                })
                .flatMap(result -> {
                    HCLog.i(TAG, " updateInfoData saveLoginInfo finished");
                    // Continues with PrivateDB.isPrivateDBInit for this uuid before the post-login
                    // tasks; only its arrival moves the chain on.
                    return PrivateDB.getInstance(application, loginInfoData.uuid).isPrivateDBInit();
                })
                .map(result -> {
                    HCLog.i(TAG, " updateInfoData checkinitPrivateDb finished");
                    // The camera and microphone DB update is requested only on the first
                    // successful pass through here for this instance.
                    if (!dbConfigUpdated) {
                        updateDbMicAndCamera();
                    } else {
                        HCLog.d(TAG, "dbConfigUpdated no needUpdate");
                    }

                    // Push registration is attempted on every update when a push API exists and
                    // DeviceUtil.isHuawei() is true.
                    if (Login.getPushApi() != null && DeviceUtil.isHuawei()) {
                        // 注册华为push
                        Login.getPushApi().registerW3Push();
                    }

                    // Of the tasks below, the root report and the crash user id are each done at
                    // most once per instance, and debugInfoPrint is gated by its lock.
                    HCLog.i(TAG, " updateInfoData initHuawePush finished");
                    // 统计指标
                    addSystemBrokenUserTrack(loginInfoData.uuid);
                    HCLog.i(TAG, " updateInfoData addSystemBrokenUserTrack finished");

                    // crash set user id
                    setCrashUserId(loginInfoData.uuid);
                    HCLog.i(TAG, " updateInfoData setCrashUserId finished");
                    // 调试信息打印
                    debugInfoPrint(loginInfoData.uuid);
                    HCLog.i(TAG, " updateInfoData debugInfoPrint finished");
                    // The empty string is only an item so the subscriber below receives one
                    // onNext.
                    return "";
                })
                .subscribe(s -> {
                    HCLog.i(TAG, " updateInfoData total finished");
                    // Completing right after true is what lets executeQueue put back the token for
                    // the next queued update.
                    emitter.onNext(true);
                    emitter.onComplete();
                }, throwable -> {
                    HCLog.e(TAG, " updateInfoData total failed " + throwable.toString());
                    emitter.onError(throwable);
                }, () -> {
                    HCLog.e(TAG, " updateInfoData total comlete ");
                });
        });

    }

    /**
     * @param loginStatusInfo 实体类对象
     */
    public void updateLoginInfoV1(final LoginStatusInfo loginStatusInfo) {
        // A null status is ignored: nothing is posted, cached or queued.
        if (loginStatusInfo == null) {
            return;
        }

        // The sticky LoginStatus event is posted before the uuid check, so it goes out even for
        // updates that are never queued.
        int loginstatus = loginStatusInfo.getEnAccessStauts().ordinal();
        LoginStatus loginStatus = new LoginStatus(loginstatus);
        EventBus.getDefault().postSticky(loginStatus);

        String uuid = loginStatusInfo.getUuid();
        // Without a uuid only LoginStatusCache is updated; no data is cached, persisted or queued.
        if (TextUtils.isEmpty(uuid)) {
            HCLog.e(TAG, "uuid is empty");
            if (loginStatusInfo.getEnAccessStauts() != null) {
                LoginStatusCache.setLoginStatus(
                    LoginInfoModel.LoginStatus.values()[loginStatusInfo.getEnAccessStauts().ordinal()]);
            }
            return;
        }

        HCLog.i(TAG, "<loginstatus>: " + loginstatus
            + ", isCallEnable: " + loginStatusInfo.getIsCallEnable()
            + ", isImEnable: " + loginStatusInfo.getIsImEnable());

        // Copies every field from LoginStatusInfo so the queued update works from a snapshot taken
        // now.
        LoginInfoData loginInfoData = new LoginInfoData();

        loginInfoData.uuid = uuid;
        loginInfoData.loginstatus = loginstatus;
        loginInfoData.isFreeUser = loginStatusInfo.getIsFreeUser();
        loginInfoData.hasIm = loginStatusInfo.getHasIm();
        loginInfoData.isImEnable = loginStatusInfo.getIsImEnable();
        loginInfoData.token = loginStatusInfo.getLoginToken();
        loginInfoData.pushUrl = loginStatusInfo.getPushUrl();
        loginInfoData.isCallEnable = loginStatusInfo.getIsCallEnable();
        loginInfoData.newPrivacyVersion = loginStatusInfo.getPrivacyVersion();
        loginInfoData.oneboxAddress = loginStatusInfo.getOneboxAddress();
        loginInfoData.serverUri = loginStatusInfo.getServerUri();
        loginInfoData.serverPort = loginStatusInfo.getServerPort();
        loginInfoData.corpId = loginStatusInfo.getCorpId();
        loginInfoData.terminalLoginInfo = loginStatusInfo.getTerminalLoginInfo();
        loginInfoData.sipNumber = loginStatusInfo.getSipNumber();
        loginInfoData.ctdUrl = loginStatusInfo.getCtdUrl();
        loginInfoData.isBindPhone = loginStatusInfo.getIsBindPhone();
        loginInfoData.loginIntent = loginStatusInfo.getLoginIntent();

        loginInfoData.maaUri = loginStatusInfo.getMaaUri();
        loginInfoData.confServerType = loginStatusInfo.getConfServerType();
        loginInfoData.grayUser = loginStatusInfo.getGrayUser();

        // Ensures a worker exists before queueing; the update built next is cold and runs only
        // when the worker subscribes, after all earlier queued updates have finished or timed out.
        checkExecuteQueue();
        Observable<Boolean> action = updateInfoData(loginInfoData);
        HCLog.i(TAG, "executeQueue, add to queue :" + action.hashCode());
        actionQueue.add(action);
    }

    /**
     * Writes a debug info file with the first stored login record's display account; each path
     * that ends the attempt calls tryUnlock, so the lock is released after success, error,
     * completion or a not-logged-in result.
     */
    private synchronized void debugInfoPrint(String uuid) {
        if (debugInfoPrintLock.shouldDoAndTryLockWhenAction()) {
            isUserLogin().flatMap(result -> {
                HCLog.i(TAG, " debugInfoPrint isUserLogin: " + String.valueOf(result));
                if (result) {
                    return LoginSettingImpl.getInstance(application).queryAllLoginRecord();
                } else {
                    HCLog.e(TAG, "print debugInfo isUserLogin: " + String.valueOf(result));
                    debugInfoPrintLock.tryUnlock();
                    return Observable.empty();
                }
            }).map(loginRecords -> {
                String loginAccount;
                // With no login records, an empty account string is still passed to the file
                // writer.
                if (loginRecords.isEmpty()) {
                    loginAccount = "";
                    HCLog.e(TAG, "loginRecords isEmpty");
                } else {
                    loginAccount = loginRecords.get(0).getDisplayAccount();
                }
                return loginAccount;
            }).subscribe(result -> {
                // Called once per item; for a logged-in user that is one write with the account
                // chosen above.
                FileUtil.debugInfoPrint(application, result, uuid);
                debugInfoPrintLock.tryUnlock();
            }, throwable -> {
                HCLog.e(TAG, "print debugInfo failed: " + throwable.toString());
                debugInfoPrintLock.tryUnlock();
            }, () -> {
                HCLog.i(TAG, "print debugInfo completed");
                debugInfoPrintLock.tryUnlock();
            });
        } else {
            HCLog.i(TAG, "debugInfoPrint has done");
            // Also reached when shouldDoAndTryLockWhenAction refuses, in which case only a log
            // line is written and nothing is printed.
            debugInfoPrintLock.tryUnlock();
        }
    }

    /**
     * @param userId 用户ID
     */
    private synchronized void setCrashUserId(String userId) {
        // Only the first call sets the reporter's user id; a missing reporter still marks it as
        // done.
        if (!hasSetCrashUserId) {
            if (Foundation.getCrashReporter() != null) {
                Foundation.getCrashReporter().setUserId(userId);
            }
            HCLog.i(TAG, "after login set CrashReporter user id: " + StringUtil.formatString(userId));
            hasSetCrashUserId = true;
        } else {
            HCLog.i(TAG, "crash user id has been set.");
        }
    }

    /**
     * 获取uuid
     *
     * @return Observable<UUid>
     */
    public Observable<String> getUUid() {
        // Emits the cached uuid, or "" when the model is null or the uuid empty; errors are only
        // logged and the stream is not completed here.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null || TextUtils.isEmpty(loginInfoModel.getUserUuid())) {
                        emitter.onNext("");
                    } else {
                        emitter.onNext(loginInfoModel.getUserUuid());
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
        });
    }

    /**
     * 获取token
     *
     * @return Observable<String>
     */
    public Observable<String> getToken() {
        // Same pattern as getUUid for the token: "" for a null model or empty token, errors only
        // logged, no completion.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null || TextUtils.isEmpty(loginInfoModel.getToken())) {
                        emitter.onNext("");
                    } else {
                        emitter.onNext(loginInfoModel.getToken());
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
        });
    }

    /**
     * Assumes checkLoadData yields a non-null model. With a cached token it emits it at once;
     * otherwise it registers a one-shot EventBus subscriber that is not marked sticky, so it waits
     * for the next TokenState post, then removes the sticky TokenState and unregisters itself.
     */
    public Observable<String> getTokenBlock() {
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (TextUtils.isEmpty(loginInfoModel.getToken())) {
                        Object localManager = new Object() {
                            @Subscribe
                            public void onEvent(final TokenState tokenState) {
                                emitter.onNext(tokenState.getToken());
                                EventBus.getDefault().removeStickyEvent(TokenState.class);
                                EventBus.getDefault().unregister(this);
                            }
                        };
                        EventBus.getDefault().register(localManager);
                    } else {
                        emitter.onNext(loginInfoModel.getToken());
                    }
                }, throwable -> {
                    HCLog.e(TAG, "getTokenBlock failed:" + throwable.toString());
                });
        });
    }

    /**
     * Same waiting pattern as getTokenBlock, keyed on an empty server URI and the next
     * ServerUportalAddresState post.
     */
    public Observable<String> getServerUriBlock() {
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (TextUtils.isEmpty(loginInfoModel.getServerUri())) {
                        Object localManager = new Object() {
                            @Subscribe
                            public void onEvent(final ServerUportalAddresState serverUportalAddresState) {
                                emitter.onNext(serverUportalAddresState.getServerUri());
                                EventBus.getDefault().removeStickyEvent(ServerUportalAddresState.class);
                                EventBus.getDefault().unregister(this);
                            }
                        };
                        EventBus.getDefault().register(localManager);
                    } else {
                        emitter.onNext(loginInfoModel.getServerUri());
                    }
                }, throwable -> {
                    HCLog.e(TAG, "getServerUriBlock failed:" + throwable.toString());
                });
        });
    }

    /**
     * Same waiting pattern, but a port of zero or below counts as missing; the next
     * ServerUportalPortState supplies it.
     */
    public Observable<Integer> getServerPortBlock() {
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel.getServerPort() <= 0) {
                        Object localManager = new Object() {
                            @Subscribe
                            public void onEvent(final ServerUportalPortState serverUportalPortState) {
                                emitter.onNext(serverUportalPortState.getServerPort());
                                EventBus.getDefault().removeStickyEvent(ServerUportalPortState.class);
                                EventBus.getDefault().unregister(this);
                            }
                        };
                        EventBus.getDefault().register(localManager);
                    } else {
                        emitter.onNext(loginInfoModel.getServerPort());
                    }
                }, throwable -> {
                    HCLog.e(TAG, "getServerPortBlock failed:" + throwable.toString());
                });
        });
    }

    /**
     * 获取推送地址
     *
     * @return Observable<String>
     */
    @Deprecated
    public Observable<String> getPushUrlBlock() {
        // Same waiting pattern for the push URL and the next PushUrlState post.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (TextUtils.isEmpty(loginInfoModel.getPushUrl())) {
                        Object localManager = new Object() {
                            @Subscribe
                            public void onEvent(final PushUrlState pushUrlState) {
                                emitter.onNext(pushUrlState.getPushUrl());
                                EventBus.getDefault().removeStickyEvent(PushUrlState.class);
                                EventBus.getDefault().unregister(this);
                            }
                        };
                        EventBus.getDefault().register(localManager);
                    } else {
                        emitter.onNext(loginInfoModel.getPushUrl());
                    }
                }, throwable -> {
                    HCLog.e(TAG, "getPushUrlBlock failed:" + throwable.toString());
                });
        });
    }

    /**
     * 获取Push Url
     *
     * @return Observable<String> push url
     */
    public Observable<String> getPushUrl() {
        // Unlike getToken, a non-null model's push URL is passed through as stored, even if empty;
        // only a null model maps to "".
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null) {
                        HCLog.i(TAG, "[getPushUrl] loginInfoModel is null");
                        emitter.onNext("");
                    } else {
                        emitter.onNext(loginInfoModel.getPushUrl());
                    }
                }, throwable -> {
                    HCLog.e(TAG, "[getPushUrl] failed:" + throwable.toString());
                });
        });

    }

    /**
     * 获取用户uuid
     *
     * @return Observable<String>
     */
    public Observable<String> getUserUuidBlock() {
        // Same waiting pattern for the user uuid and the next UuidState post.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (TextUtils.isEmpty(loginInfoModel.getUserUuid())) {
                        Object localManager = new Object() {
                            @Subscribe
                            public void onEvent(final UuidState uuidState) {
                                emitter.onNext(uuidState.getUuid());
                                EventBus.getDefault().removeStickyEvent(UuidState.class);
                                EventBus.getDefault().unregister(this);
                            }
                        };
                        EventBus.getDefault().register(localManager);
                    } else {
                        emitter.onNext(loginInfoModel.getUserUuid());
                    }
                }, throwable -> {
                    HCLog.e(TAG, "getUserUuidBlock failed:" + throwable.toString());
                });
        });
    }

    /**
     * 判断用户是否登录
     *
     * @return Observable<Boolean>
     */
    public Observable<Boolean> isUserLogin() {
        // A null model means false; otherwise the answer comes from LoginStatusCache, not from the
        // model itself.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null) {
                        emitter.onNext(false);
                    } else {
                        emitter.onNext(LoginStatusCache.isLogin());
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
        });
    }

    /**
     * 获取用户登录状态
     *
     * @return Observable<Integer>
     */
    public Observable<Integer> getUserLoginStatus() {
        // A null model gives 0; otherwise the status comes from LoginStatusCache.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null) {
                        emitter.onNext(0);
                    } else {
                        emitter.onNext(LoginStatusCache.getLoginStatus());
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
        });
    }

    /**
     * 获取登录页面入口
     *
     * @return 登录页面入口
     */
    public Observable<Integer> getLoginIntent() {
        // Falls back to the LOGIN_DISABLE value when no model is loaded.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel != null) {
                        emitter.onNext(loginInfoModel.getLoginIntent());
                    } else {
                        emitter.onNext(LoginIntent.LOGIN_DISABLE.getValue());
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
        });
    }

    /**
     * 获取入会服务器类型
     *
     * @return 入会服务器类型
     */
    public Observable<Integer> getConfServerType() {
        // Emits the numeric type of the stored server type enum, or 0 when no model is loaded;
        // errors are only logged.
        return Observable.create(emitter -> {
            checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel != null) {
                        emitter.onNext(loginInfoModel.getConfServerType().getType());
                    } else {
                        emitter.onNext(0);
                    }
                }, throwable -> {
                    HCLog.e(TAG, "getConfServerType onError");
                });
        });
    }

    /* 首次更新数据库中的摄像头和麦克风配置 */
    private void updateDbMicAndCamera() {
        HCLog.i(TAG, "enter updateDbMicAndCamera");
        // The flag is set before the requests, so the update is not retried even if either request
        // fails. The camera and microphone updates are subscribed independently, with no ordering
        // between them.
        dbConfigUpdated = true;
        PublicConfigImpl.getInstance(application)
            .updateDbCamera()
            .subscribe(result -> {
                HCLog.i(TAG, "[updateDbCamera] success.updated : " + result);
            }, throwable -> {
                HCLog.e(TAG, "[updateDbCamera] failed: " + throwable.toString());
            });

        PublicConfigImpl.getInstance(application)
            .updateDbMic()
            .subscribe(result -> {
                HCLog.i(TAG, "[updateDbMic] success. updated : " + result);
            }, throwable -> {
                HCLog.e(TAG, "[updateDbMic] failed: " + throwable.toString());
            });
    }
}
