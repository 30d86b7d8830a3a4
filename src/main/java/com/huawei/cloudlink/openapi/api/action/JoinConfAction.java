/*
 * Joins a meeting by ID and reports the outcome through a cancelable callback. actionPerformed
 * drops IDs that are not all digits, runs a network check, asks for audio and camera permission if
 * it is missing, and then picks a path. A logged-in user or one with stored account info joins by
 * ID after a SIP check; anyone else joins anonymously. Both paths add confListener to the
 * interactor's conf API before the join call, so password and anonymous-entry notifications reach
 * this object, and each handler that ends the attempt removes it again. Results reach the callback
 * on the main thread, and a successful join then routes to the meeting screen.
 */
package com.huawei.cloudlink.openapi.api.action;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractor;
import com.huawei.hwmconf.presentation.model.ConfRouterParam;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class JoinConfAction implements IAction {

    private static final String TAG = "d";

    /**
     * Supplies both the conf API that confListener is added to and removed from, and the join
     * calls for the two paths.
     */
    private JoinConfInteractor joinInteractor;

    /**
     * Null until joinAnonymously builds it; anonyJoinCallback and handleAnonyNeedPwd read it
     * afterwards, so they only apply to the anonymous path.
     */
    private JoinConfModel anonyJoinModel;

    /**
     * Handlers on the join paths check this for null before use; with a null callback a successful
     * join also skips routing, because routing is inside the same block.
     */
    private HwmCancelableCallBack<Void> callback;

    private JoinConfParam joinParam;

    /**
     * Result of enterConfById. The route parameters mix the server's answer (video, role,
     * conference type) with the request's own camera, mic and ID values, and the callback hears of
     * success before routing starts.
     */
    private HwmCallback<JoinConfReturnParam> joinByIdCallback = new HwmCallback<JoinConfReturnParam>() {
        @Override
        public void onSuccess(JoinConfReturnParam joinConfReturnParam) {
            // Removing the listener first means later notifications for this attempt no longer
            // reach the handlers below.
            joinInteractor.getConfApi().removeListener(confListener);
            HCLog.i(TAG, " enterConfById onSuccess  ");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> {
                    callback.onSuccess(null);
                    ConfRouterParam param = new ConfRouterParam();
                    param.setVideo(joinConfReturnParam.isVideo());
                    param.setOpenCamera(joinParam.isCameraOn());
                    param.setOpenMic(joinParam.isMicOn());
                    param.setConfId(joinParam.getConfId());
                    param.setConfRole(joinConfReturnParam.getConfRole());
                    param.setConfType(joinConfReturnParam.getConfType());
                    ConfRouter.actionJoinConfById(param);
                });
            }
        }

        @Override
        public void onFailed(int retCode, String desc) {
            joinInteractor.getConfApi().removeListener(confListener);
            HCLog.i(TAG, " enterConfById onFailed retCode: " + retCode + ", desc:" + desc);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(retCode, desc));
            }
        }
    };

    /**
     * Result of enterAnonymousConf. It takes the ID, camera and mic values from anonyJoinModel
     * rather than joinParam, and routes through the anonymous-join entry instead of the by-ID one.
     */
    private HwmCallback<JoinConfReturnParam> anonyJoinCallback = new HwmCallback<JoinConfReturnParam>() {
        @Override
        public void onSuccess(JoinConfReturnParam joinConfReturnParam) {
            HCLog.i(TAG, " anonymousJoinConf onSuccess ");
            joinInteractor.getConfApi().removeListener(confListener);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> {
                    callback.onSuccess(null);
                    ConfRouterParam param = new ConfRouterParam();
                    param.setConfId(anonyJoinModel.getConfId());
                    param.setOpenCamera(anonyJoinModel.isOpenCamera());
                    param.setOpenMic(anonyJoinModel.isOpenMic());
                    param.setVideo(joinConfReturnParam.isVideo());
                    param.setConfType(joinConfReturnParam.getConfType());
                    param.setConfRole(joinConfReturnParam.getConfRole());
                    ConfRouter.actionAnonymousJoinConf(param);
                });
            }
        }

        @Override
        public void onFailed(int retCode, String desc) {
            joinInteractor.getConfApi().removeListener(confListener);
            HCLog.i(TAG, " anonymousJoinConf onFailed retCode: " + retCode + ", desc:" + desc);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(retCode, desc));
            }
        }
    };

    /**
     * Each notification is wrapped in a one-item Observable and observed on the Android main
     * thread, so the handle methods and callback calls run there whatever thread the SDK notifies
     * on. An exception in a handler goes to the matching log method instead of propagating.
     */
    private SimpleConfListener confListener = new SimpleConfListener() {
        @Override
        public void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
            Observable.just(param).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::anonyEnterNotify, throwable -> logAnonyEnterError(throwable));
        }

        @Override
        public void onAnonymousJoinConfNeedPwdNotify() {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::anonyNeedPwd, throwable -> logAnonyNeedPwdError(throwable));
        }

        @Override
        public void onJoinConfNeedPwdNotify(JoinConfResult joinConfResult) {
            Observable.just(joinConfResult).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::joinNeedPwdNotify, throwable -> logNeedPwdError(throwable));
        }

        @Override
        public void onJoinConfPswErrorNotify(JoinConfResult joinConfResult) {
            Observable.just(joinConfResult).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::pswErrorNotify, throwable -> logPswError(throwable));
        }

        // These helpers declare throws Exception to fit RxJava's Consumer signature; they only
        // forward to the outer handle methods or log.
        private void anonyNeedPwd(Boolean aBoolean) throws Exception {
            handleAnonyNeedPwd();
        }

        private void logAnonyNeedPwdError(Throwable throwable) throws Exception {
            HCLog.e(TAG, "onAnonymousJoinConfNeedPwdNotify" + throwable.toString());
        }

        private void anonyEnterNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) throws Exception {
            handleAnonyEnterNotify(param);
        }

        private void logAnonyEnterError(Throwable throwable) throws Exception {
            HCLog.e(TAG, throwable.toString());
        }

        private void joinNeedPwdNotify(JoinConfResult joinConfResult) throws Exception {
            handleJoinNeedPwdNotify(joinConfResult);
        }

        private void pswErrorNotify(JoinConfResult joinConfResult) throws Exception {
            handleJoinConfResult(joinConfResult);
        }

        private void logNeedPwdError(Throwable throwable) throws Exception {
            HCLog.e(TAG, "onJoinConfNeedPwdNotify" + throwable.toString());
        }

        private void logPswError(Throwable throwable) throws Exception {
            HCLog.e(TAG, "onJoinConfPswErrorNotify" + throwable.toString());
        }
    };

    public JoinConfAction(JoinConfParam joinParam, JoinConfInteractor interactor, HwmCancelableCallBack<Void> callback) {
        this.joinParam = joinParam;
        this.joinInteractor = interactor;
        this.callback = callback;
    }

    /**
     * On grant this continues to the login check; on deny it cancels instead of failing. The
     * permission key and request code 0 are passed unchanged to PermissionUtil.
     */
    private void requestPermissionThenJoin() {
        if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
            Activity activity = HCActivityManager.getInstance().getCurrentActivity();
            PermissionUtil.requestPermission(activity, "AUDIO_AND_CAMERA_PERMISSION", 0,
                new CLPPermissionGrentListener() {
                    @Override
                    public void onDeny() {
                        HCLog.w(TAG, "deny permission: AUDIO_AND_CAMERA_PERMISSION");
                        callback.onCancel();
                    }

                    @Override
                    public void onGrant() {
                        checkLoginThenJoin();
                    }
                });
        } else {
            checkLoginThenJoin();
        }
    }

    /**
     * An ID with any non-digit character ends the action after a log line, without any call to the
     * callback. The network check result is handled on the main thread, and an error from it is
     * logged and reported as a cancel.
     */
    @Override
    public void actionPerformed() {
        HCLog.i(TAG, " userClick enter conf by id confId: " + StringUtil.formatString(joinParam.getConfId()));
        if (!StringUtil.onlyContainNum(joinParam.getConfId())) {
            HCLog.i(TAG, "confId contain other character");
            return;
        }
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        // The check emits a Boolean: true continues to the permission step, while false or null
        // cancels in handlePermissionResult.
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handlePermissionResult, err -> {
                logJoinFailure(err);
                callback.onCancel();
            });
    }

    /**
     * Reached when the anonymous join asks for a password. With no password in the model the
     * attempt ends with code 35. With one, the same model, password included, is sent again, and
     * the listener stays registered for that retry.
     */
    private void handleAnonyNeedPwd() {
        HCLog.i(TAG, " handleAnonyJoinConfNeedPwdNotify " + StringUtil.formatConfId(joinParam.getConfId()));
        if (TextUtils.isEmpty(anonyJoinModel.getConfPwd())) {
            joinInteractor.getConfApi().removeListener(confListener);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::failPasswordRequired);
            }
        } else {
            joinInteractor.enterAnonymousConf(anonyJoinModel, anonyJoinCallback);
        }
    }

    /**
     * The helpers below run on the main thread through runOnMainThread; failPasswordRequired
     * serves the anonymous path and failEnterPassword the by-ID path, with the same code and text.
     */
    private void failNeedPassword() {
        callback.onFailed(169,
            Utils.getApp().getString(R.string.hwmconf_join_need_password));
    }

    private void failPasswordRequired() {
        callback.onFailed(35, "请输入密码");
    }

    private void failEnterPassword() {
        callback.onFailed(35, "请输入密码");
    }

    private void failWrongIdOrPassword() {
        callback.onFailed(127, "会议id或者密码错误");
    }

    /**
     * A by-ID join needs a session or stored account info plus a successful SIP check. A SIP
     * failure passes its own code and text to the callback, and without either account condition
     * the join goes anonymous.
     */
    private void checkLoginThenJoin() {
        if (LoginStatusCache.isLogin() || LoginStatusCache.hasAccountInfo()) {
            PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    joinById(joinParam);
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    HCLog.i(TAG, " checkSip onFailed retCode: " + retCode + ", desc: " + desc);
                    if (callback != null) {
                        HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(retCode, desc));
                    }
                }
            });
        } else {
            joinAnonymously(joinParam);
        }
    }

    /**
     * Null is treated like false, so only an explicit true continues.
     */
    private void handlePermissionResult(Boolean granted) throws Exception {
        if (granted != null && granted) {
            requestPermissionThenJoin();
        } else {
            callback.onCancel();
        }
    }

    private static void logJoinFailure(Throwable throwable) throws Exception {
        HCLog.e(TAG, "join conf failed: " + throwable.toString());
    }

    /**
     * Passes the server's result code through unchanged, with a fixed ID-or-password message.
     */
    private void failJoinResult(JoinConfResult joinConfResult) {
        callback.onFailed(joinConfResult.getResult(), "会议ID或密码错误");
    }

    /**
     * The access code is left empty and the password and nickname come straight from the request.
     * The listener is added before enterAnonymousConf, so notifications raised for this attempt
     * already have a receiver.
     */
    private void joinAnonymously(JoinConfParam joinParam) {
        HCLog.i(TAG, "anonymousJoinConf " + StringUtil.formatConfId(joinParam.getConfId()));
        anonyJoinModel = new JoinConfModel();
        anonyJoinModel.setAccessCode("");
        anonyJoinModel.setConfId(joinParam.getConfId());
        anonyJoinModel.setOpenCamera(joinParam.isCameraOn());
        anonyJoinModel.setOpenMic(joinParam.isMicOn());
        anonyJoinModel.setConfPwd(joinParam.getPassword());
        anonyJoinModel.setNickName(joinParam.getNickname());
        joinInteractor.getConfApi().addListener(confListener);
        joinInteractor.enterAnonymousConf(anonyJoinModel, anonyJoinCallback);
    }

    /**
     * Handles onJoinConfPswErrorNotify: ends the attempt and fails with the server's result code.
     */
    private void handleJoinConfResult(JoinConfResult joinConfResult) {
        joinInteractor.getConfApi().removeListener(confListener);
        if (callback != null) {
            HwmContext.getInstance().runOnMainThread(() -> failJoinResult(joinConfResult));
        }
    }

    /**
     * Reached when a by-ID join reports that a password is needed. With no password given the code
     * is 35; when one was given and the server still asks, the code is 127 with the ID-or-password
     * text. Both branches end the attempt.
     */
    private void handleJoinNeedPwdNotify(JoinConfResult joinConfResult) {
        HCLog.i(TAG, " handleJoinConfNeedPwdNotify " + StringUtil.formatConfId(joinConfResult.getConfId()));
        if (TextUtils.isEmpty(joinParam.getPassword())) {
            joinInteractor.getConfApi().removeListener(confListener);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::failEnterPassword);
            }
        } else {
            joinInteractor.getConfApi().removeListener(confListener);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::failWrongIdOrPassword);
            }
        }
    }

    /**
     * The message comes from ErrorMessageFactory for the result code, and the generic join-failed
     * string is used when the factory returns an empty one. The code itself goes to the callback
     * unchanged.
     */
    private void failAnonyEnter(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
        String errInfo = ErrorMessageFactory.create(Utils.getApp(), param.result);
        if (TextUtils.isEmpty(errInfo)) {
            errInfo = Utils.getApp().getString(R.string.hwmconf_join_fail_tip);
        }
        callback.onFailed(param.result, errInfo);
    }

    /**
     * With a null interactor nothing runs and the callback is never called. The nickname is only
     * pushed into the TUP self info when it is non-empty, and the model otherwise matches the
     * anonymous one.
     */
    private void joinById(JoinConfParam joinParam) {
        HCLog.i(TAG, "enter joinConfById " + StringUtil.formatConfId(joinParam.getConfId()));
        if (joinInteractor != null) {
            joinInteractor.getConfApi().addListener(confListener);
            JoinConfModel model = new JoinConfModel();
            model.setAccessCode("");
            model.setConfId(joinParam.getConfId());
            model.setOpenCamera(joinParam.isCameraOn());
            model.setOpenMic(joinParam.isMicOn());
            model.setConfPwd(joinParam.getPassword());
            model.setNickName(joinParam.getNickname());
            if (!StringUtil.isEmpty(joinParam.getNickname())) {
                TupConfSDKManager.getInstance().setSelfInfo(joinParam.getNickname());
            }
            joinInteractor.enterConfById(model, joinByIdCallback);
        }
    }

    /**
     * Result 0 only logs, and so does any result when the callback is null. Results 173 and 168
     * finish the current activity and open the verification route without calling the callback.
     * 169 fails with the need-password string (for example onFailed(169, that text)), and any
     * other code goes to failAnonyEnter.
     */
    private void handleAnonyEnterNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
        HCLog.i(TAG, " onAnonyEnterConfWithConfIdNotify result: " + param.result);
        joinInteractor.getConfApi().removeListener(confListener);
        if (param.result == 0 || callback == null) {
            HCLog.i(TAG, " handleAnonyEnterConfWithConfId success");
        } else if (param.result == 173 || param.result == 168) {
            // These results send the user to the phone verification page
            HCActivityManager.getInstance().getCurrentActivity().finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
        } else if (param.result == 169) {
            HwmContext.getInstance().runOnMainThread(this::failNeedPassword);
        } else {
            HwmContext.getInstance().runOnMainThread(() -> failAnonyEnter(param));
        }
    }
}
