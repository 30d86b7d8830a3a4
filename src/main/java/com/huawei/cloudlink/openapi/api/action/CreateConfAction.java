/*
 * Creates a conference through a chain of asynchronous steps, each passing to the next only on
 * success: network check, then the audio or audio-plus-camera permission, then a SIP state check,
 * then the creator's identity, then the SDK createConf request. The param and callback captured at
 * construction flow through every step. A failed or negative network check, or a denied
 * permission, ends in onCancel, while SIP, profile and creation errors end in onFailed.
 * doCreateConf turns the boolean flags of CreateConfParam into the integer fields of
 * HwmCreateConfInfo and appends the creator as chairman after any invited members. On success it
 * opens the conference screen before reporting the ConfInfo.
 */
package com.huawei.cloudlink.openapi.api.action;

import android.app.Activity;

import com.huawei.cloudlink.openapi.api.param.ConfType;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmCameraDeviceSet;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.HwmAttendeeInfoExt;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CreateConfAction implements IAction {

    private static final String TAG = "c";
    /**
     * Set once in the constructor; read by doCreateConf and the creation callbacks even though the
     * helper methods also receive it as an argument.
     */
    CreateConfParam param;
    HwmCancelableCallBack<ConfInfo> callback;


    public CreateConfAction(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callback) {
        this.param = param;
        this.callback = callback;
    }

    private void preCheck(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callback) {
        HCLog.i(TAG, " preCheck ");

        String permission = null;

        // Video types need camera plus audio. Every other type, including audio with data, asks
        // only for audio.
        if (param.getConfType() == ConfType.CONF_VIDEO_AND_DATA || param.getConfType() == ConfType.CONF_VIDEO) {
            permission = "AUDIO_AND_CAMERA_PERMISSION";
        } else {
            permission = "AUDIO_PERMISSION";
        }

        if (!PermissionUtil.hasPermission(permission)) {
            // A final copy is needed for the listener, since permission is assigned twice and so
            // is not effectively final.
            final String deniedPermission = permission;
            // The request is tied to whatever activity is current. A grant continues to the SIP
            // check; a denial cancels on the main thread.
            PermissionUtil.requestPermission(HCActivityManager.getInstance().getCurrentActivity(),
                    permission, 0, new CLPPermissionGrentListener() {
                        @Override
                        public void onGrant() {
                            HCLog.i(TAG, " checkSip ");
                            checkSipState(param, callback);
                        }
                        @Override
                        public void onDeny() {
                            HCLog.w(TAG, "deny permission: " + deniedPermission);
                            HwmContext.getInstance().runOnMainThread(() -> callback.onCancel());
                        }
                    });
        } else {
            checkSipState(param, callback);
        }
    }


    @Override
    public void actionPerformed() {
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();

        // The check result is observed on the main thread, so onNetworkChecked and any permission
        // request start there.
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> onNetworkChecked(val), err -> {
                    // An error in the network check is logged and reported as a cancel, not as a
                    // failure.
                    logCreateError(err);
                    callback.onCancel();
                });
    }

    private static void logCreateError(Throwable err) throws Exception {
        HCLog.e(TAG, "create conf failed: " + err.toString());
    }

    private void onNetworkChecked(Boolean val) throws Exception {
        // Only Boolean.TRUE proceeds; null and false both cancel.
        if (val != null && val) {
            preCheck(param, callback);
        } else {
            HCLog.i(TAG, "create conf canceled.");
            callback.onCancel();
        }
    }

    private void checkSipState(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callback) {
        HCLog.i(TAG, " checkSip ");
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                // The returned state value is ignored; any success moves on to building the
                // request.
                prepareCreateConf(param, callback);
            }

            @Override
            public void onFailed(int i, String s) {
                // Failures are moved to the main thread through HwmContext before the caller is
                // told.
                HwmContext.getInstance().runOnMainThread(() -> notifyFailed(callback, i, s));
            }

            private void notifyFailed(HwmCancelableCallBack back, int i, String s) {
                back.onFailed(i, s);
            }
        });
    }

    private void prepareCreateConf(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callback) {
        // In the Welinkc version the identity comes from the cached HuaweiAuthTokenParam, giving
        // only user id and nickname, with email, number and mobile passed as null.
        if (Login.isIsWelinkcVersion()) {
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                HuaweiAuthTokenParam authTokenParam = (HuaweiAuthTokenParam) LoginStatusCache.getsLoginAccountInfo();
                doCreateConf(authTokenParam.getUserId(),null, authTokenParam.getNickName(), null, null);
            }
        } else {
            // Otherwise the profile is loaded asynchronously from MyInfoCache and observed on the
            // main thread. A load error reports code -1 with the error text.
            MyInfoCache.getInstance(Utils.getApp())
                    .getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myInfo -> onMyInfoLoaded(myInfo), err -> {
                        logMyInfoError(err);
                        callback.onFailed(-1, err.toString());
                    });
        }

    }

    private void onMyInfoLoaded(MyInfoModel myInfo) throws Exception {
        doCreateConf(myInfo.getAccount(), myInfo.getEmail(), myInfo.getName(), myInfo.getBind_no(), myInfo.getMobile());
    }

    private static void logMyInfoError(Throwable err) throws Exception {
        HCLog.e(TAG, err.toString());
    }

    private void doCreateConf(String userId , String email, String name, String number, String mobile) {
        HCLog.i(TAG, " actionCreateConf get myInfo success ");

        HwmCreateConfInfo hwmCreateConfInfo = new HwmCreateConfInfo();
        HwmExtraConfigInfo hwmExtraConfigInfo = new HwmExtraConfigInfo();
        // Notify and SMS flags are always 0. Guest-free-password is the inverse of needPassword:
        // true gives 0, false gives 1.
        hwmExtraConfigInfo.setIsSendNotify(0);
        hwmExtraConfigInfo.setIsSendSms(0);
        hwmExtraConfigInfo.setIsGuestFreePwd(param.isNeedPassword()?0:1);
        HwmCameraDeviceSet hwmCameraDeviceSet = new HwmCameraDeviceSet();
        // Camera and mic fields store the closed state, so cameraOn true gives IsCamClose 0.
        hwmCameraDeviceSet.setIsCamClose(param.isCameraOn()?0:1);
        hwmCreateConfInfo.setExConfigInfo(hwmExtraConfigInfo);
        hwmCreateConfInfo.setCamDeviceSet(hwmCameraDeviceSet);
        hwmCreateConfInfo.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
        hwmCreateConfInfo.setGroupUri("");
        hwmCreateConfInfo.setIsMicClose(param.isMicOn()?0:1);
        // Any device language starting with "zh", in any case, selects ZH_CN; every other language
        // selects EN_US.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
            hwmCreateConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            hwmCreateConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }
        // Audio maps to 1, audio with data to 17, video to 2 and video with data to 18. A type
        // matching none of these keeps the default 17.
        int mediaXType = 17;

        if (param.getConfType() == ConfType.CONF_AUDIO) {
            mediaXType = 1;
        } else if (param.getConfType() == ConfType.CONF_AUDIO_AND_DATA) {
            mediaXType = 17;
        }
        else if (param.getConfType() == ConfType.CONF_VIDEO) {
            mediaXType = 2;
        } else if (param.getConfType() == ConfType.CONF_VIDEO_AND_DATA) {
            mediaXType = 18;
        }
        // Computed from the bit test below. For 18, 18 & 2 is 2, so it is video. For 17, both
        // masks give 0, so it is not. The result is kept for opening the conference screen.
        final boolean isVideo = isVideoMediaType(mediaXType);
        hwmCreateConfInfo.setMediaType(mediaXType);
        hwmCreateConfInfo.setNoPassword(param.isNeedPassword()?0:1);
        hwmCreateConfInfo.setMultiStreamFlag(1);
        // Recording on gives record type 2; off gives 0.
        hwmCreateConfInfo.setRecordType(param.isRecordOn() ? 2 : 0);
        List<HwmAttendeeInfo> attendeeList = new ArrayList<>();
        if(param.getMembers() != null) {
            // Copied into a new list so the creator and converted attendees are not added to the
            // caller's own list.
            attendeeList = new ArrayList<>(param.getMembers());
        }

        if (param.getAttendeeMembers() != null){
            for (AttendeeModel model :
                    param.getAttendeeMembers()) {
                attendeeList.add(model.toHwmAttendeeInfo());
            }
        }
        // The creator is built as chairman, not auto-invited and not muted. A null mobile becomes
        // an empty string.
        HwmAttendeeInfo hwmAttendeeInfo = new HwmAttendeeInfoExt();
        hwmAttendeeInfo.setAcountId(userId);
        hwmAttendeeInfo.setEmail(email);
        hwmAttendeeInfo.setIsAutoInvite(0);
        hwmAttendeeInfo.setIsMute(0);
        hwmAttendeeInfo.setName(name);
        hwmAttendeeInfo.setNumber(number);
        hwmAttendeeInfo.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
        hwmAttendeeInfo.setSms(mobile==null?"":mobile);
        if (Login.isIsWelinkcVersion()) {
            hwmAttendeeInfo.setType(HwmAttendeeType.ATTENDEE_TYPE_WELINKC);
        } else {
            hwmAttendeeInfo.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        }
        // For app-id logins, the creator also carries the SDK appid and the third-party user id
        // from the cached AppIdAuthParam.
        if (LoginStatusCache.getsLoginAccountInfo() instanceof AppIdAuthParam) {
            AppIdAuthParam appIdAuthParam = (AppIdAuthParam) LoginStatusCache.getsLoginAccountInfo();
            hwmAttendeeInfo.setAppId(Foundation.getAppid());
            hwmAttendeeInfo.setThirdAccount(appIdAuthParam.getUserId());
        }
        attendeeList.add(hwmAttendeeInfo);
        hwmCreateConfInfo.setAttendee(attendeeList);
        // The count includes the creator. For example, two members plus one AttendeeModel give 4.
        hwmCreateConfInfo.setNumOfAttendee(attendeeList.size());
        hwmCreateConfInfo.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        hwmCreateConfInfo.setRecordAuxStream(1);
        hwmCreateConfInfo.setSubject(param.getSubject());
        hwmCreateConfInfo.setCallInRestrictionType(0);
        // Adds one to the default time zone position and sends it as a string, so position 7
        // becomes "8".
        hwmCreateConfInfo.setTimeZone(TimeZoneUtil.getInstance().getDefaultTimeZonePos() + 1 + "");
        HWMConf.getInstance().getConfSdkApi().getConfApi().createConf(hwmCreateConfInfo, new HwmCallback<ConfInfo>() {

            @Override
            public void onSuccess(ConfInfo confInfo) {
                if (confInfo == null) {
                    HCLog.e(TAG,"confInfo is null");
                    return;
                }
                // The conference screen is started before the caller's onSuccess runs, using the
                // video flag and mic/camera choices from the request.
                ConfRouter.actionStartConf(param.getSubject(), isVideo, param.isCameraOn(), param.isMicOn());
                callback.onSuccess(confInfo);
            }

            @Override
            public void onFailed(int i, String s) {
                HCLog.i(TAG, " handleCreateConfFailed retCode: " + i);
                // Code 7 first triggers access-token handling in the login API. The failure is
                // still reported to the caller afterwards.
                if (i == 7){
                    HWMBizSdk.getLoginApi().handlerAccessToken();

                }

                HwmContext.getInstance().runOnMainThread(() -> notifyFailed(i, s));
            }

            private void notifyFailed(int i, String s) {
                callback.onFailed(i, s);
            }

        });
    }

    public boolean isVideoMediaType(int mediaType) {
        // True when bit 4 or bit 2 is set in the media type.
        return ((mediaType & 4) != 0 || (mediaType & 2) != 0);
    }
}
