/*
 * Exposes conference and call actions to a web page through a JS bridge: creating a meeting,
 * joining one by ID, placing a call, checking whether a call or meeting is running, and reading or
 * changing the audio route. createConf and startCall first check the network type, and joinConf
 * first loads the cached login info. Each then requests audio or audio-and-camera permission if
 * missing and hands off to checkSip. checkSip shows a global loading dialog and, once the SIP
 * check succeeds, runs handleCreateConf, handleJoinConf or handleStartCall according to the Type
 * value. Those handlers build SDK parameter objects from the page's JSON and the stored camera and
 * microphone settings, then call the conference SDK. They move results to the main thread to hide
 * the shared loading dialog, answer the bridge Callback and open the conference or call screen.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmCameraDeviceSet;
import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingController;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.JsCreateConfModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmconf.sdk.model.conf.ConfService;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.HwmAttendeeInfoExt;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public static method takes the same (controller, webView, param, callback) arguments and
 * answers through callback; the private methods are the steps these actions chain through.
 */
public class ConfApi implements IBridgeImpl{
    public static String RegisterName = "conf";

    static final String TAG = ConfApi.class.getSimpleName();
    /**
     * Tells checkSip which handler to run after a successful SIP check; it is passed through
     * requestPermission so a granted permission resumes the same flow.
     */
    private enum Type{
        CREATECONF,
        STARTCALL,
        JOINCONF;
    }

    /**
     * Requests the named permission. Once it is granted, the flow continues through checkSip with
     * the same request type. If it is denied, the bridge callback gets a failure.
     */
    private static void requestPermission(Activity activity,String permissiontype, JSONObject param, Callback callback,Type type){
        PermissionUtil.requestPermission(activity, permissiontype, 0, new CLPPermissionGrentListener(){
            @Override
            public void onGrant(){
                checkSip(activity,param,callback,type);
            }
            @Override
            public void onDeny(){
                HCLog.i(TAG,"deny permission: "+permissiontype);
                callback.applyFail("deny permission: "+permissiontype);
            }
        });
    }

    /**
     * Network check first, then audio-and-camera permission, then checkSip with CREATECONF; the
     * network check's result is observed on the main thread because the permission request and
     * dialogs need it.
     */
    public static void createConf(GalaxyHybridViewController controller, WebView webView, JSONObject param, Callback callback){
        PreMeetingCheck.getInstance().checkNetworkTypeV1(controller.getCurActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
            // A null or false network-check result ends the flow here and the page callback is not
            // invoked.
            if (aBoolean == null || !aBoolean){
                return;
            }
            if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")){
                requestPermission(controller.getCurActivity(), "AUDIO_AND_CAMERA_PERMISSION", param, callback,Type.CREATECONF);
            } else{
                checkSip(controller.getCurActivity(), param, callback, Type.CREATECONF);
            }
        }, throwable -> {
            // Errors in the network check are only logged; the page gets no reply.
            HCLog.e(TAG,"create conf failed: "+throwable.toString());
        });
    }

    /**
     * Touches outside do not dismiss the dialog, so it stays up until a handler calls
     * hideLoadingDialog.
     */
    private static void showLoadingDialog(Activity activity){
        GlobalLoadingBuilder builder = new GlobalLoadingBuilder(activity);
        builder.setCanceledOnTouchOutside(false).show();
    }

    /**
     * Dismisses through the global loading controller, so callers need no Activity and any handler
     * or dialog action can close the dialog that checkSip showed.
     */
    static void hideLoadingDialog(){
        GlobalLoadingController.dismissLoading();
    }

    /**
     * The loading dialog is shown only when an Activity is available; on SIP success it stays up
     * and the chosen handler is responsible for hiding it.
     */
    private static void checkSip(Activity activity, JSONObject param, Callback callback, Type type){
        if (activity != null){
            showLoadingDialog(activity);
        }
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // handleStartCall gets no Activity, unlike the create and join handlers, which use
                // it for their dialogs.
                if (type == Type.CREATECONF){
                    handleCreateConf(activity,param,callback);
                } else if (type == Type.JOINCONF){
                    handleJoinConf(activity,param,callback);
                }
                else if (type == Type.STARTCALL){
                    handleStartCall(param,callback);
                }
            }

            @Override
            public void onFailed(int retCode, String errMsg) {
                // On SIP failure, the dialog is hidden and a 3-second network-error toast is shown
                // only when an Activity exists; the bridge callback is not called on this path.
                if (activity != null) {
                    hideLoadingDialog();
                    ToastBuilder.getInstance().setmContextReference(activity)
                            .setmText(Utils.getApp().getString(R.string.hwmconf_network_error)).setmDuration(3000)
                            .setmGravity(-1).showToast();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private static void handleCreateConf(Activity activity, JSONObject param, Callback callback){
        Observable.zip(HWMBizSdk.getConfSysDaoApi().isTurnOnCamera(), HWMBizSdk.getConfSysDaoApi().isTurnOnMic(), new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean isCamOn,Boolean isMicOn) throws Exception{
                // The JSONObject is turned back into a string and parsed with Gson; if parsing
                // yields null the page gets a failure with an empty message.
                JsCreateConfModel createConfModel = GsonUtil.fromJson(String.valueOf(param),JsCreateConfModel.class);
                if (createConfModel == null){
                    callback.applyFail("");
                    return false;
                }
                HwmCreateConfInfo createConfInfo = new HwmCreateConfInfo();
                HwmExtraConfigInfo hwmExtraConfigInfo = new HwmExtraConfigInfo();
                // Notification, SMS and guest-free-password are all switched off (0) for
                // conferences created from the page.
                hwmExtraConfigInfo.setIsSendNotify(0);
                hwmExtraConfigInfo.setIsSendSms(0);
                hwmExtraConfigInfo.setIsGuestFreePwd(0);
                HwmCameraDeviceSet hwmCameraDeviceSet = new HwmCameraDeviceSet();
                // The preference says whether the camera is on, but the field stores whether it is
                // closed, so the value is inverted: isCamOn true gives 0, false gives 1.
                hwmCameraDeviceSet.setIsCamClose(isCamOn?0:1);
                createConfInfo.setExConfigInfo(hwmExtraConfigInfo);
                createConfInfo.setCamDeviceSet(hwmCameraDeviceSet);
                createConfInfo.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
                // Empty by default; it is replaced below only by a non-empty groupUri from the
                // page.
                createConfInfo.setGroupUri("");
                createConfInfo.setIsMicClose(isMicOn?0:1);
                // Device language decides the conference language: anything whose lower-cased form
                // starts with "zh" gets Chinese, every other language gets English.
                if(LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")){
                    createConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
                }else{
                    createConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
                }
                // Page mediaType 1 maps to 21 and any other value maps to 17;
                // handleCreateConfSuccess later reads bits 4 and 2 of this value to decide whether
                // to open the camera.
                createConfInfo.setMediaType(createConfModel.getMediaType()==1?21:17);
                createConfInfo.setNoPassword(0);
                createConfInfo.setMultiStreamFlag(1);
                // Recording type is 2 when the page enables recording, otherwise 0.
                createConfInfo.setRecordType(createConfModel.isEnableRecord()? 2:0);
                // Attendees and their count are set only when the page sent a member list; with no
                // list neither field is set.
                if(createConfModel.getMemberList() != null ){
                    createConfInfo.setAttendee(AttendeeModel.transformCkAttendee(createConfModel.getMemberList()));
                    createConfInfo.setNumOfAttendee(createConfModel.getMemberList().size());
                }
                createConfInfo.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
                createConfInfo.setRecordAuxStream(1);
                if (!TextUtils.isEmpty(createConfModel.getGroupUri())) {
                    createConfInfo.setGroupUri(createConfModel.getGroupUri());
                }
                // The subject needs the user's name, so the createConf call waits for the cached
                // user info; the name is inserted into the default-subject string resource.
                MyInfoCache.getInstance(Utils.getApp())
                        .getCacheDataAsyncBlock()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(model -> {
                            createConfInfo.setSubject(String.format(Utils.getApp().getString(R.string.hwmconf_default_subject), model.getName()));
                            HWMConf.getInstance().getConfSdkApi().getConfApi().createConf(createConfInfo, new HwmCallback<ConfInfo>(){
                                @Override
                                public void onSuccess(ConfInfo data) {
                                    // A null ConfInfo ends the flow here with no reply to the
                                    // page.
                                    if (data == null) {
                                        return;
                                    }
                                    // The page is told about success before the UI step;
                                    // handleCreateConfSuccess runs on the main thread and works
                                    // from the request object createConfInfo, not from the
                                    // returned ConfInfo.
                                    callback.applySuccess();
                                    Observable.just(data)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(confInfo -> handleCreateConfSuccess(createConfInfo), e ->
                                                    HCLog.e(TAG, e.toString()));
                                }

                                @Override
                                public void onFailed(int errCode, String errMsg) {
                                    // The page gets an empty failure message; the user-facing
                                    // error dialog is built on the main thread.
                                    callback.applyFail("");
                                    Observable.just(errCode)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(integer -> handleCreateConfFailed(activity, integer),
                                                    e -> HCLog.e(TAG, e.toString()));

                                }
                            });
                        }, throwable -> {
                            // A failure to load the user info is reported to the page, and
                            // createConf is not called.
                            HCLog.e(TAG," createConf error ");
                            callback.applyFail("");
                        });
                // The return value only reaches the logging subscriber below.
                return true;
            }
        }).subscribe(aBoolean -> {
            HCLog.i(TAG,"handleCreateConf onNext");
        }, throwable -> {
            HCLog.e(TAG,throwable != null ? throwable.getMessage() : "handleCreateConf error");
        }, () -> {
            HCLog.i(TAG,"handleCreateConf onComplete");
        });
    }

    /**
     * Hides the loading dialog and opens the conference screen. The camera opens when bit 4 or bit
     * 2 of the media type is set. With the values from handleCreateConf, 21 (16+4+1) opens it and
     * 17 (16+1) does not.
     */
    static void handleCreateConfSuccess(HwmCreateConfInfo confInfo){
        HCLog.i(TAG, " handleCreateConfSuccess ");
        hideLoadingDialog();
        boolean isOpenCamera = ((confInfo.getMediaType() & 4) != 0)
                || ((confInfo.getMediaType() & 2) != 0);
        ConfRouter.actionStartConf(confInfo.getSubject(), isOpenCamera, true, true);
    }

    /**
     * Looks up a user-facing message for the error code, falls back to the generic create-error
     * string when the lookup is empty, and shows it in a cancellable dialog whose single button
     * only dismisses it.
     */
    static void handleCreateConfFailed(Activity activity, int retCode){
        HCLog.i(TAG, " handleCreateConfFailed result: " + retCode);
        hideLoadingDialog();
        String msg = ErrorMessageFactory.create(Utils.getApp(), retCode);
        if (TextUtils.isEmpty(msg)) {
            msg = Utils.getApp().getString(R.string.hwmconf_create_error);
        }
        new BaseDialogBuilder(activity).setMessage(msg).setCancelable(true).setCanceledOnTouchOutside(true).setTitlePosition(Gravity.CENTER)
                .addAction(Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str), (dialog, which, buttonType) -> {
                dialog.dismiss();
        }).show();
    }

    @SuppressLint("CheckResult")
    public static void startCall(GalaxyHybridViewController controller, WebView webView, JSONObject param, Callback callback){
        try {
            int callType = param.getInt("call_type");
            HWMBizSdk.getCtdConfigApi().getCallType().observeOn(AndroidSchedulers.mainThread())
                    .flatMap(ctdCallType -> {
                        // Example: call_type 0 with CTD type 1 books a click-to-dial conference;
                        // call_type 1, or CTD type other than 1, takes the normal call path.
                        if (callType == 0 && ctdCallType == 1) {
                            startCTDCall(param, callback);
                            // The empty observable completes without emitting, so the permission
                            // and SIP steps in the subscriber below do not run for click-to-dial.
                            return Observable.<Boolean>empty();
                        } else {
                            return PreMeetingCheck.getInstance().checkNetworkTypeV1(controller.getCurActivity());
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                if (aBoolean == null || !aBoolean){
                    return;
                }
                // Voice calls (call_type 0) need only audio permission; any other call type needs
                // audio and camera.
                if (!PermissionUtil.hasPermission(callType == 0 ? "AUDIO_PERMISSION" : "AUDIO_AND_CAMERA_PERMISSION")) {
                    String permissiontype = callType == 0 ? "AUDIO_PERMISSION" : "AUDIO_AND_CAMERA_PERMISSION";
                    requestPermission(controller.getCurActivity(), permissiontype, param, callback,Type.STARTCALL);
                } else {
                    checkSip(controller.getCurActivity(),param,callback,Type.STARTCALL);
                }
            }, throwable -> {
                HCLog.e(TAG,"start call failed: "+throwable.toString());
            });
        }catch (JSONException e){
            // Only logged; the page gets no reply when call_type is missing.
            HCLog.e(TAG," start call error ");
        }
    }

    /**
     * Waits for the cached login info, whose value is not used here, and skips the network-type
     * check that createConf and startCall perform. It requests audio-and-camera permission
     * whenever that is missing.
     */
    public static void joinConf(GalaxyHybridViewController controller, WebView webView, JSONObject param, Callback callback){
        LoginInfoCache.getInstance(Utils.getApp())
                .getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginInfoModel -> {
            if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                requestPermission(controller.getCurActivity(), "AUDIO_AND_CAMERA_PERMISSION", param, callback,Type.JOINCONF);
            } else {
                checkSip(controller.getCurActivity(), param, callback,Type.JOINCONF);
            }
        }, e -> HCLog.e(TAG, e.toString()));
    }

    private static void handleJoinConf(Activity activity, JSONObject param, Callback callback){
        // Reads camera and microphone preferences together; the BiFunction starts the join and its
        // Boolean result is only logged.
        Observable.zip(HWMBizSdk.getConfSysDaoApi().isTurnOnCamera(), HWMBizSdk.getConfSysDaoApi().isTurnOnMic(), new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean isOpenCamera, Boolean isOpenMic) throws Exception{
                try {
                    // A missing confId is caught below: the loading dialog that checkSip showed
                    // is hidden and the page is told.
                    String confId = param.getString("confId");
                    HwmJoinConfByIdParam joinConfParam = new HwmJoinConfByIdParam();
                    HwmConfAdvanceSet advanceSet = new HwmConfAdvanceSet();
                    // Unlike the create flow, these fields store "open" flags, so true gives 1 and
                    // false gives 0 without inversion.
                    advanceSet.setIsOpenCam(isOpenCamera ? 1:0);
                    advanceSet.setIsOpenMic(isOpenMic ? 1 : 0);
                    joinConfParam.setConfId(confId);
                    joinConfParam.setAdvanceSet(advanceSet);
                    // This listener exists only to catch the password-required notice for this
                    // join. It is removed on success, on cancel, after a password is submitted
                    // and when joinConfById fails.
                    SimpleConfListener mSimpleConfListener = new SimpleConfListener(){
                        @Override
                        public void onJoinConfNeedPwdNotify(JoinConfResult result) {
                            HCLog.i(TAG, " you need to input password in ConfApi ");
                            String title = Utils.getApp().getString(R.string.hwmconf_join_input_pwd_title);
                            String hint = Utils.getApp().getString(R.string.hwmconf_join_input_pwd_hint);
                            EditDialogBuilder editDialogBuilder = new EditDialogBuilder(activity)
                                    .setTitle(title)
                                    .setHint(hint)
                                    .setInputTypePassword()
                                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                                    .supportShowAndHideToggle(true);
                            // Cancel ends the join: hides the loading dialog, posts a sticky
                            // CallState(true) so EventBus subscribers registering later still
                            // receive it, and unregisters this listener.
                            editDialogBuilder.addAction(Utils.getApp().getString(R.string.hwmconf_dialog_cancle_btn_str), (dialog, which, buttonType) -> {
                                hideLoadingDialog();
                                dialog.dismiss();
                                EventBus.getDefault().postSticky(new CallState(true));
                                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(this);
                            });
                            // Confirm retries with a one-key join that uses the access code and
                            // meeting ID from the notice plus the typed password; video is
                            // requested (1), invite mode is 0, and the same camera and mic flags
                            // are reused.
                            editDialogBuilder.addAction(Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str), (dialog, which, buttonType) -> {
                                dialog.dismiss();
                                HwmOneKeyEnterConfParamEx confParam = new HwmOneKeyEnterConfParamEx();
                                confParam.setConfAccessNum(result.getAccessCode());
                                confParam.setConfId(result.getConfId());
                                confParam.setIsVideoConf(1);
                                // The dialog passed to the action is the EditDialog built above,
                                // so it is cast to read the entered text.
                                confParam.setConfPwd(((EditDialog) dialog).getInput());
                                confParam.setInviteMode(0);
                                HwmConfAdvanceSet mAdvanceSet = new HwmConfAdvanceSet();
                                mAdvanceSet.setIsOpenCam(isOpenCamera ? 1 : 0);
                                mAdvanceSet.setIsOpenMic(isOpenMic ? 1 : 0);
                                confParam.setAdvanceSet(mAdvanceSet);
                                HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfOneKey(confParam, new HwmCallback<JoinConfReturnParam>(){
                                    @Override
                                    public void onSuccess(JoinConfReturnParam data) {
                                        Observable.just(data)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(returnParam -> {
                                                    callback.applySuccess();
                                                    hideLoadingDialog();
                                                    // Navigation uses the confId from the page
                                                    // parameters, not the ID carried in the password
                                                    // notice.
                                                    ConfRouter.actionJoinConfByVmr(confId, isOpenCamera, isOpenMic);
                                                }, e -> HCLog.e(TAG,e.toString()));
                                    }

                                    @Override
                                    public void onFailed(int errCode, String errMsg) {
                                        Observable.just(errCode)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(retCode -> {
                                                    hideLoadingDialog();
                                                    callback.applyFail(errMsg);
                                                }, e -> {
                                            HCLog.e(TAG, e.toString());
                                        });
                                    }
                                });
                                // The listener is removed right after the retry is sent, before
                                // its result arrives, so a further password notice for this join
                                // would not open another dialog.
                                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(this);
                            });
                            editDialogBuilder.show();
                        }
                    };
                    // Registered before joinConfById so a password notice raised during the join
                    // is not missed.
                    HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
                    HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfById(joinConfParam, new HwmCallback<JoinConfReturnParam>(){

                        @Override
                        public void onSuccess(JoinConfReturnParam data) {
                            Observable.just(data)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(joinConfReturnParam -> {
                                        // Order on success: answer the page, hide the loading
                                        // dialog, open the meeting screen, then drop the password
                                        // listener.
                                        callback.applySuccess();
                                        hideLoadingDialog();
                                        ConfRouter.actionJoinConfByVmr(confId, isOpenCamera, isOpenMic);
                                        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
                                    }, throwable -> HCLog.e(TAG,throwable.toString()));
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            Observable.just(errCode)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> {
                                        // The SDK's errMsg is the default; a non-empty text from
                                        // ErrorMessageFactory replaces it, and the same text goes
                                        // to the page and to the dialog.
                                        String msg = errMsg;
                                        hideLoadingDialog();
                                        String tipMsg = ErrorMessageFactory.create(Utils.getApp(), errCode);
                                        if (!TextUtils.isEmpty(tipMsg)) {
                                            msg = tipMsg;
                                        }
                                        callback.applyFail(msg);
                                        new BaseDialogBuilder(activity).setMessage(msg).setCancelable(true).
                                                setCanceledOnTouchOutside(true).setTitlePosition(Gravity.CENTER)
                                                .addAction(Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str), (dialog, which, buttonType) -> {
                                                dialog.dismiss();
                                        }).show();
                                        HCLog.i(TAG,"[handleJoinConf][onFailed] retCode = " + errCode + "[errMsg]" + msg);
                                        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);

                                    }, throwable -> HCLog.e(TAG,throwable.toString()));


                        }
                    });
                }catch (JSONException e){
                    HCLog.e(TAG," joinConf error ");
                    hideLoadingDialog();
                    callback.applyFail(e.toString());
                }
                return true;
            }
        }).subscribe(aBoolean -> {
            HCLog.i(TAG,"handleJoinConf");
        }, e -> {
            HCLog.e(TAG,e.toString());
        });
    }

    /**
     * Emits the downloaded avatar's local path; a download error is turned into an empty string,
     * so the call chain goes on without an avatar instead of failing.
     */
    private static Observable<String> initHeadPortrait(String account) {
        return Observable.create(e -> HWMBizSdk.getHeadPortraitInfoApi().downloadHeadPortrait(account)
                .subscribe(model -> e.onNext(model.getPath()), throwable -> e.onNext("")));
    }

    @SuppressLint("CheckResult")
    private static void startCTDCall(JSONObject param, Callback callback){
        // optString turns missing keys into empty strings; only callee_num is required, and an
        // empty one fails the page at once.
        String peerNum = param.optString("callee_num","");
        String peerUuid = param.optString("callee_uuid","");
        String peerName = param.optString("callee_name","");
        if(StringUtil.isEmpty(peerNum)){
            callback.applyFail("invalid callee number.");
            return;
        }
        // Waits for both the cached user info and the configured callback number before building
        // the booking.
        Observable.zip(MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock(), HWMBizSdk.getCtdConfigApi().getCallbackNumber(), (myInfoModel, number) -> {
            HwmBookConfInfo confBookInfo = new HwmBookConfInfo();
            ArrayList<HwmAttendeeInfo> attendeeList = new ArrayList<>();
            HwmAttendeeInfo attendeePeer = new HwmAttendeeInfoExt();
            attendeePeer.setIsAutoInvite(0);
            attendeePeer.setIsMute(0);
            attendeePeer.setName(peerName);
            attendeePeer.setSms("");
            attendeePeer.setNumber(peerNum);
            attendeePeer.setEmail("");
            attendeePeer.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
            attendeePeer.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
            attendeePeer.setAcountId("");
            attendeePeer.setUserUuid(peerUuid);
            HwmAttendeeInfo attendee = new HwmAttendeeInfoExt();
            attendee.setIsAutoInvite(0);
            attendee.setIsMute(0);
            attendee.setName(myInfoModel.getName());
            attendee.setSms("");
            attendee.setNumber(number);
            attendee.setEmail(myInfoModel.getEmail());
            attendee.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
            attendee.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
            attendee.setAcountId(myInfoModel.getAccount());
            attendee.setUserUuid("");
            // The user is added first, so index 0 is the entry whose number the success toast
            // shows.
            attendeeList.add(attendee);
            attendeeList.add(attendeePeer);
            confBookInfo.setNumOfAttendee(attendeeList.size());
            confBookInfo.setAttendee(attendeeList);
            return confBookInfo;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            ConfService confService = new ConfService();
            // bookCtdConf returns a result code directly, and any code other than 0 is reported to
            // the page as a failure with that code.
            int resultCode = confService.bookCtdConf(result);
            if(resultCode != 0){
                HCLog.i(TAG,"bookCtdConf fail,result "+resultCode);
                callback.applyFail("bookCtdConf fail,result "+resultCode);
            }
            else{
                HCLog.i(TAG,"bookCtdConf success");
                callback.applySuccess();
                // The toast tells the user which number will be called, taken from attendee 0,
                // which is the callback number.
                ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                        .setmText(String.format(Utils.getApp().getString(R.string.hwmconf_ctd_callbak_toast), result.getAttendee().get(0).getNumber()))
                        .setmDuration(3000).showToast();
            }
        }, e -> HCLog.e(TAG," startCTDCall error: "+e.toString()));
    }

    /**
     * Ends a call attempt that needs corporate PSTN access the account lacks: hides the loading
     * dialog, shows a 3-second toast and fails the page.
     */
    private static void handleNoPstn(Callback callback){
        hideLoadingDialog();
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(Utils.getApp().getString(R.string.hwmconf_corp_pstn_warn)).setmDuration(3000)
                .setmGravity(-1).showToast();
        callback.applyFail("You have not access to pstn");
    }

    private static void handleStartCall(JSONObject param, Callback callback){
        try {
            // callee_num, callee_name and call_type are required; a missing one jumps to the catch
            // block below.
            String peerNum = param.getString("callee_num");
            param.optString("callee_uuid","");
            String peerName = param.getString("callee_name");
            int callType = param.getInt("call_type");
            // Numbers matching "99" or "+99" at the start skip the corporate PSTN check. For
            // example, "+9912345" proceeds, while "13800000000" proceeds only if hasCorpPstn()
            // returns true.
            if(!peerNum.matches("^\\+?99.*$") && !HWMConf.getInstance().getConfSdkApi().getCallApi().hasCorpPstn()){
                handleNoPstn(callback);
                return;
            }
            PeerInfo peerInfo = new PeerInfo();
            peerInfo.setPeerName(peerName);
            peerInfo.setPeerNumber(peerNum);
            // Looks up the number in the corporate directory to choose a display name and, when
            // found, the peer's account and avatar.
            HWMBizSdk.getCorporateContactInfoApi().queryUserDetailByNumber(peerNum)
                    .flatMap(contactModel -> {
                        // Display name priority: the page's callee_name, then the directory name,
                        // then the number itself; it is stored in ConfUIConfig and read back just
                        // before startCall.
                        if (TextUtils.isEmpty(peerName)) {
                            if (contactModel == null || TextUtils.isEmpty(contactModel.getName())) {
                                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(peerNum, peerNum));
                            } else {
                                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(contactModel.getName(), peerNum));
                            }
                        } else {
                            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(peerName, peerNum));
                        }
                        // Only a contact with a non-empty account supplies uuid, shown account and
                        // an avatar download; otherwise the path is an empty string.
                        if (contactModel != null && StringUtil.isNotEmpty(contactModel.getAccount())) {
                            peerInfo.setPeerUuid(contactModel.getAccount());
                            peerInfo.setPeerAccount(contactModel.getShow_account());
                            return initHeadPortrait(contactModel.getAccount());
                        }
                        return Observable.just("");
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path-> ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                        String avatarPath = path;
                        String callerName = ConfUIConfig.getInstance().getCallRecordModel().getName();
                        // call_type 1 places a video call; any other value places a voice call.
                        HWMConf.getInstance().getConfSdkApi().getCallApi().startCall(peerInfo, callType == 1, new HwmCallback<Integer>(){
                        @Override
                        public void onSuccess(Integer data) {
                            // The page gets success before the ring and call screen are started on
                            // the main thread.
                            callback.applySuccess();
                            Observable.just(data)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> handleStartCallSuccess(callType==1,avatarPath,callerName),
                                            throwable -> HCLog.e(TAG,throwable.toString()));
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            // The SDK's errMsg goes to the page, and the loading dialog is hidden
                            // on the main thread.
                            callback.applyFail(errMsg);
                            Observable.just(errCode)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> {
                                        hideLoadingDialog();
                                    }, throwable -> HCLog.e(TAG,throwable.toString()));
                        }
                    });
                    }), throwable -> HCLog.e(TAG,throwable.toString()));
        }catch (JSONException e){
            // A missing callee_num, callee_name or call_type is reported to the page. The loading
            // dialog shown by checkSip is hidden on this path.
            hideLoadingDialog();
            callback.applyFail(e.toString());
        }
    }

    /**
     * Plays the ring tone, hides the loading dialog, then opens the call screen; the camera flag
     * is true only for video calls.
     */
    private static void handleStartCallSuccess(boolean isOpenCamera,String avatarPath,String callerName){
        HCLog.i(TAG, " handleStartCallSuccess ");
        MediaUtil.getInstance().playResponseRing(0, "conf_ring.wav");
        hideLoadingDialog();
        ConfRouter.actionStartCall(isOpenCamera,avatarPath,callerName);
    }

    /**
     * Answers at once with a map holding a single "isCallExist" boolean from the call API.
     */
    public static void isCallExist(GalaxyHybridViewController controller, WebView webView, JSONObject param, Callback callback){
        boolean isCallExist = HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist();
        Map<String,Boolean> map = new HashMap<>();
        map.put("isCallExist",isCallExist);
        callback.applySuccess(map);
    }

    /**
     * Answers at once with a map holding a single "isConfExist" boolean from the conference API.
     */
    public static void isConfExist(GalaxyHybridViewController controller, WebView webView, JSONObject param, Callback callback){
        boolean isConfExist = HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist();
        Map<String,Boolean> map = new HashMap<>();
        map.put("isConfExist",isConfExist);
        callback.applySuccess(map);
    }

    /**
     * Asks the audio manager to change the route and answers true; an exception is only logged and
     * the page gets no reply.
     */
    public static void setAudioRouter(GalaxyHybridViewController controller, WebView webView, JSONObject param, Callback callback){
        try {
            HWAudioManager.getInstance().changeAudioRouter();
            callback.applySuccess(true);
        }catch (Exception e){
            HCLog.e(TAG," setAudioRouter error ");
        }
    }

    /**
     * Answers with a map holding the audio manager's route value under "router"; the integer is
     * passed through unchanged, and an exception is only logged without a reply.
     */
    public static void getAudioRouter(GalaxyHybridViewController controller, WebView webView, JSONObject param, Callback callback){
        try {
            int router = HWAudioManager.getInstance().getAudioRouter();
            Map<String,Integer> map = new HashMap<>();
            map.put("router",router);
            HCLog.i(TAG," getAudioRouter router "+router);
            callback.applySuccess(map);
        }catch (Exception e){
            HCLog.e(TAG," getAudioRouter error ");
        }
    }
}
