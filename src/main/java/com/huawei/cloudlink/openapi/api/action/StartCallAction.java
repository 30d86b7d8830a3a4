/*
 * Starts a one-to-one voice or video call through a chain of checks, each of which runs only if
 * the one before it passed. actionPerformed checks the network type, checkPermissionAndStart then
 * asks for microphone or camera rights, checkSipThenStart checks SIP, and queryContactAndStartCall
 * looks up the callee. The lookup goes by third-party account id if one is set, otherwise by
 * number. A resolve method stores a CallRecordModel in ConfUIConfig, fills the shared PeerInfo and
 * emits an avatar path. startCall2 reads that record back, starts the call, and on success opens
 * the call screen. Results go to the caller's callback as cancel, failure or success.
 */
package com.huawei.cloudlink.openapi.api.action;

import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StartCallAction implements IAction {
    final static String TAG = "f";
    /**
     * Receives the outcome: onCancel when a check is refused or errors, and onFailed or onSuccess
     * from the later stages; most of these are posted to the main thread.
     */
    HwmCancelableCallBack<Void> callback;
    CallParam callParam;

    public StartCallAction(CallParam callParam, HwmCancelableCallBack<Void> callback) {
        this.callParam = callParam;
        this.callback = callback;
    }

    /**
     * Entry point; the network check runs against the current foreground activity, and its result
     * is observed on the main thread before the chain continues.
     */
    @Override
    public void actionPerformed() {
        /**
         * - 网络检测: 检测不通过或用户放弃时中止呼叫
         */
        PreMeetingCheck.getInstance().checkNetworkTypeV1(HCActivityManager.getInstance().getCurrentActivity())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aBoolean -> onNetworkCheckResult(aBoolean), e -> {
                // An error in the network check is logged and reported as a cancel rather than a
                // failure.
                logStartCallError(e);
                callback.onCancel();
            });
    }

    private void onNetworkCheckResult(Boolean aBoolean) throws Exception {
        // A null result is treated the same as a refusal, so the flow only goes on when the check
        // emits exactly true.
        if (aBoolean == null || !aBoolean) {
            HCLog.i(TAG, "start call canceled.");
            callback.onCancel();
            return;
        }
        checkPermissionAndStart();
    }

    private static void logStartCallError(Throwable throwable) throws Exception {
        HCLog.e(TAG, "start call failed: " + throwable.toString());
    }

    private void checkPermissionAndStart() {
        /**
         * - 权限检测: 语音或视频呼叫，需要提前检测相机和麦克风
         */
        HCLog.i(TAG, " preCheck ");
        // A video call needs both audio and camera rights, while a voice call needs audio only;
        // the same key string is passed to the request below.
        if (!PermissionUtil.hasPermission(
            callParam.isVideo() ? "AUDIO_AND_CAMERA_PERMISSION" : "AUDIO_PERMISSION")) {
            final String permission =
                callParam.isVideo() ? "AUDIO_AND_CAMERA_PERMISSION" : "AUDIO_PERMISSION";
            PermissionUtil.requestPermission(HCActivityManager.getInstance().getCurrentActivity(), permission,
                0, new CLPPermissionGrentListener() {
                    @Override
                    public void onGrant() {
                        HCLog.i(TAG, " checkSip ");
                        checkSipThenStart();
                    }

                    @Override
                    public void onDeny() {
                        HCLog.w(TAG, "deny permission: " + permission);
                        // A denial ends the flow as a cancel on the main thread, and SIP is never
                        // checked.
                        HwmContext.getInstance().runOnMainThread(callback::onCancel);
                    }
                });
        } else {
            checkSipThenStart();
        }
    }

    /**
     * Sip检查，通过后查询对端并发起呼叫
     */
    private void checkSipThenStart() {
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The Integer result of the SIP check is ignored; any success goes on to the
                // contact lookup with the action's own param and callback.
                queryContactAndStartCall(callParam, callback);
            }

            @Override
            public void onFailed(int error_code, String description) {
                HwmContext.getInstance().runOnMainThread(() -> notifyFailed(error_code, description));
            }

            private void notifyFailed(int error_code, String description) {
                callback.onFailed(error_code, description);
            }
        });
    }

    /**
     * 查询呼叫对端信息
     */
    private void queryContactAndStartCall(CallParam callParam, HwmCallback<Void> callback) {
        // Parameters are copied into finals so the Rx lambdas below can capture them.
        final String calleeNumber = callParam.getNumber();
        final String calleUUID = callParam.getCalleeUuid();
        final String nickName = callParam.getNickName();
        final boolean isVideoCall = callParam.isVideo();

        // PeerInfo starts with the caller's nickname and number. The resolvers may replace the
        // number (third-party path) and add account and uuid. A non-empty third-party account id
        // takes priority over the number for the lookup.
        PeerInfo peerInfo = new PeerInfo();
        peerInfo.setPeerName(nickName);
        peerInfo.setPeerNumber(calleeNumber);
        // 查找联系人逻辑
        if (!TextUtils.isEmpty(callParam.getThirdAccountId())) {
            // ===》第三方账号查询
            CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                .queryUserDetailByThirdAccount(callParam.getThirdAccountId())
                .flatMap(corporateContactInfoModel -> resolveThirdAccountContact(peerInfo, nickName, calleeNumber,
                    callParam, calleUUID, corporateContactInfoModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onThirdAccountContactResolved(peerInfo, isVideoCall, path),
                    err -> onThirdAccountLookupError(callback, err));
        } else if (!TextUtils.isEmpty(calleeNumber)) {
            // ===》号码查询
            CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                .queryUserDetailByNumber(calleeNumber)
                .flatMap(corporateContactInfoModel -> resolveNumberContact(nickName, calleeNumber, calleUUID, peerInfo,
                    corporateContactInfoModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onNumberContactResolved(peerInfo, isVideoCall, path),
                    err -> onNumberLookupError(callback, err));
        }
    }

    /**
     * Both lookup paths meet here, and the avatar path (possibly empty) is passed through to the
     * call start.
     */
    private void onNumberContactResolved(PeerInfo peerInfo, boolean isVideoCall, String s) throws Exception {
        startCallOnMainThread(peerInfo, isVideoCall, s);
    }

    /**
     * Any lookup error, whatever its cause, is reported as a contact-not-existed failure on the
     * main thread.
     */
    private static void onNumberLookupError(HwmCallback<Void> callback, Throwable e) throws Exception {
        HCLog.e(TAG, e.toString());
        // 查找不到联系人
        HwmContext.getInstance().runOnMainThread(() -> notifyNumberContactNotExisted(callback));
    }

    private static void notifyNumberContactNotExisted(HwmCallback<Void> callback) {
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted.getCode(),
            com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted.getMessage());
    }

    /**
     * Posts the start to the main thread, even though the subscriber already observes on the main
     * thread.
     */
    private void startCallOnMainThread(PeerInfo peerInfo, boolean isVideoCall, String s) {
        HwmContext.getInstance().runOnMainThread(() -> {
            startCall2(peerInfo, isVideoCall, s);
        });
    }

    /**
     * The nickname comes from the CallRecordModel that a resolve method stored, so this must run
     * only after resolveNumberContact or resolveThirdAccountContact has set it.
     */
    private void startCall2(PeerInfo peerInfo, boolean isVideoCall, String s) {
        /**
         * - 跳转到呼叫界面
         */
        String nickName = ConfUIConfig.getInstance().getCallRecordModel().getName();
        HWMConf.getInstance().getConfSdkApi().getCallApi().startCall(peerInfo, isVideoCall, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                HwmContext.getInstance().runOnMainThread(() -> notifyCallSuccess(isVideoCall, s, nickName));
            }

            private void notifyCallSuccess(boolean isVideoCall, String s, String nickName) {
                // The caller hears of success first; ring, avatar and routing follow.
                callback.onSuccess(null);
                onStartCallSuccess(isVideoCall, s, nickName);
            }

            @Override
            public void onFailed(int error_code, String description) {
                HwmContext.getInstance().runOnMainThread(() -> notifyCallFailed(error_code, description));
            }

            private void notifyCallFailed(int error_code, String description) {
                callback.onFailed(error_code, description);
            }
        });
    }

    /**
     * Plays the response ring, then hands the video flag, avatar path and display name to the
     * router to show the call screen.
     */
    private static void onStartCallSuccess(boolean isVideoCall, String s, String nickName) {
        HCLog.i(TAG, " handleStartCallSuccess ");
        MediaUtil.getInstance().playResponseRing(0, "conf_ring.wav");
        // An empty path leaves any avatar already on the record unchanged.
        if (!TextUtils.isEmpty(s)) {
            ConfUIConfig.getInstance().getCallRecordModel().setAvatarPath(s);
        }
        ConfRouter.actionStartCall(isVideoCall, s, nickName);
    }

    /**
     * Runs inside flatMap on the third-party lookup result. It sets the call record and peer
     * identity as side effects and returns a one-item stream with the avatar path, or "" when no
     * account is known.
     */
    private static ObservableSource<String> resolveThirdAccountContact(PeerInfo peerInfo, String nickName, String calleeNumber,
        CallParam callParam, String calleUUID, CorporateContactInfoModel corporateContactInfoModel) throws Exception {

        if (corporateContactInfoModel != null) {
            // A found contact's bound number replaces the number the caller passed in.
            peerInfo.setPeerNumber(corporateContactInfoModel.getBind_no());
        }

        // Display name picks the caller's nickname first, then the contact name, then the number;
        // for example, with an empty nickname, contact name "Alice" and number "1001", the record
        // becomes ("Alice", "1001", thirdAccountId).
        if (TextUtils.isEmpty(nickName)) {
            if (corporateContactInfoModel != null && !TextUtils.isEmpty(corporateContactInfoModel.getName())) {
                ConfUIConfig.getInstance()
                    .setCallRecordModel(new CallRecordModel(corporateContactInfoModel.getName(), calleeNumber,
                        callParam.getThirdAccountId()));
            } else {
                ConfUIConfig.getInstance()
                    .setCallRecordModel(
                        new CallRecordModel(calleeNumber, calleeNumber, callParam.getThirdAccountId()));
            }
        } else {
            // 首先用传进来的昵称作为callRecord名称
            ConfUIConfig.getInstance()
                .setCallRecordModel(new CallRecordModel(nickName, calleeNumber, callParam.getThirdAccountId()));
        }

        // If the lookup found a contact with no account but the caller supplied a uuid such as
        // "u1", "u1" becomes the account and is used for the peer uuid and avatar below.
        if (StringUtil.isNotEmpty(calleUUID) && corporateContactInfoModel != null
            && StringUtil.isEmpty(corporateContactInfoModel.getAccount())) {
            // 第三方账号匹配查询到了联系人列表，但是返回中的account为空，就以传进来的为准。
            corporateContactInfoModel.setAccount(calleUUID);
        }

        // UUID有可能是为空
        if (corporateContactInfoModel != null && StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
            // On this path the peer account takes the contact's name, while the number path uses
            // show_account.
            peerInfo.setPeerAccount(corporateContactInfoModel.getName());
            peerInfo.setPeerUuid(corporateContactInfoModel.getAccount());
            ConfUIConfig.getInstance().getCallRecordModel().setCalleeUuid(corporateContactInfoModel.getAccount());
            return downloadHeadPortrait2(corporateContactInfoModel.getAccount());
        }
        // With no contact or no account, the call still proceeds, just without an avatar.
        return Observable.just("");
    }

    private void onThirdAccountContactResolved(PeerInfo peerInfo, boolean isVideoCall, String s) throws Exception {
        startCallOnMainThread(peerInfo, isVideoCall, s);
    }

    /**
     * Same mapping as the number path: every lookup error becomes contact-not-existed.
     */
    private static void onThirdAccountLookupError(HwmCallback<Void> callback, Throwable err) throws Exception {
        HCLog.e(TAG, err.toString());
        // 查找不到联系人
        HwmContext.getInstance().runOnMainThread(() -> notifyThirdAccountContactNotExisted(callback));
    }

    private static void notifyThirdAccountContactNotExisted(HwmCallback<Void> callback) {
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted.getCode(),
            com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted.getMessage());
    }

    /**
     * Same rules as resolveThirdAccountContact, but the record carries no third-party id and the
     * peer number keeps the caller's value.
     */
    private static ObservableSource<String> resolveNumberContact(String nickName, String calleeNumber, String calleUUID,
        PeerInfo peerInfo, CorporateContactInfoModel corporateContactInfoModel) throws Exception {
        if (TextUtils.isEmpty(nickName)) {
            if (corporateContactInfoModel != null && !TextUtils.isEmpty(corporateContactInfoModel.getName())) {
                ConfUIConfig.getInstance()
                    .setCallRecordModel(new CallRecordModel(corporateContactInfoModel.getName(), calleeNumber));
            } else {
                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(calleeNumber, calleeNumber));
            }
        } else {
            // 首先用传进来的昵称作为callRecord名称
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(nickName, calleeNumber));
        }

        if (StringUtil.isNotEmpty(calleUUID) && corporateContactInfoModel != null
            && StringUtil.isEmpty(corporateContactInfoModel.getAccount())) {
            corporateContactInfoModel.setAccount(calleUUID);
        }

        if (corporateContactInfoModel != null && StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
            // Here the peer account is the contact's show_account, not its name.
            peerInfo.setPeerAccount(corporateContactInfoModel.getShow_account());
            peerInfo.setPeerUuid(corporateContactInfoModel.getAccount());
            ConfUIConfig.getInstance().getCallRecordModel().setCalleeUuid(corporateContactInfoModel.getAccount());
            return downloadHeadPortrait2(corporateContactInfoModel.getAccount());
        }

        return Observable.just("");
    }

    /**
     * Wraps the avatar download so flatMap can chain it, producing the local path of the
     * downloaded portrait.
     */
    private static Observable<String> downloadHeadPortrait2(String account) {
        return Observable.create(e -> downloadHeadPortrait1(account, e));
    }

    private static void downloadHeadPortrait1(String account, ObservableEmitter<String> e) throws Exception {
        HWMBizSdk.getHeadPortraitInfoApi()
            .downloadHeadPortrait(account)
            .subscribe(headPortraitInfoModel -> loadHeadPortrait(e, headPortraitInfoModel),
                throwable1 -> onDownloadHeadPortraitError(e, throwable1));
    }

    private static void onDownloadHeadPortraitError(ObservableEmitter<String> e, Throwable throwable1)
        throws Exception {
        // A failed download becomes an empty path, so a missing portrait never fails the call.
        e.onNext("");
    }

    private static void loadHeadPortrait(ObservableEmitter<String> e, HeadPortraitInfoModel headPortraitInfoModel)
        throws Exception {
        e.onNext(headPortraitInfoModel.getPath());
    }
}
