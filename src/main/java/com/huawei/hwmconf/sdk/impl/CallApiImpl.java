/*
 * Implements the public call API and also receives call events from the TUP SDK manager, keeping
 * the current call in one volatile CallService field that is null when there is no call. An
 * outgoing call creates that service in startCall and an incoming call creates it in
 * onCallIncoming. It is cleared by onCallEnded, by a status change to 255, by a failed start, or
 * by a transfer to a conference. Commands delegate to the service and report its integer result
 * through HwmCallback. Events are passed to every registered CallListener, each inside its own
 * try/catch so one throwing listener does not stop the rest.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.conflogic.HwmCallRecordInfo;
import com.huawei.conflogic.HwmConfOnCallConnectedNotify;
import com.huawei.conflogic.HwmConfOnCallIncommingNotify;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.ConfConfig;
import com.huawei.hwmconf.sdk.model.call.CallCallback;
import com.huawei.hwmconf.sdk.model.call.CallService;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class CallApiImpl implements CallApi, CallCallback {
    private static final String TAG = CallApiImpl.class.getSimpleName();
    /**
     * Null means no call; every query and command below checks this first. It is volatile so a
     * write made on one thread is seen by calls made on another.
     */
    private volatile CallService mCallService = null;
    private Application mApplication;

    /**
     * initialize runs inside the constructor, so this instance is registered as the SDK call
     * callback as soon as it exists.
     */
    public CallApiImpl(Application application) {
        HCLog.i(TAG, " enter CallApiImpl " + this);
        mApplication = application;
        initialize();
    }

    /**
     * Copies the bundled default_camera.bmp asset to the path ConfConfig gives, but returns early
     * if a file is already there, so it is copied once and never overwritten. An IOException is
     * only logged, and the finally block closes the asset stream even when the copy fails.
     */
    private void importDefaultVideoImg(final Context context) {
        HCLog.i(TAG, " enter importDefaultVideoImg ");
        InputStream assetInputStream = null;
        try {
            final String videoImagePath = ConfConfig.getDefaultVideoImagePath(context);
            File defaultVideoFile = new File(videoImagePath);
            if (defaultVideoFile.exists()) {
                HCLog.i(TAG, " file exists");
                return;
            }
            assetInputStream = context.getAssets().open("default_camera.bmp");
            FileUtil.copyAssetsImg(assetInputStream, videoImagePath);
        } catch (IOException e) {
            HCLog.e(TAG, " Progress get an IOException." + e);
        } finally {
            try {
                if (assetInputStream != null) {
                    assetInputStream.close();
                }
            } catch (IOException exception) {
                HCLog.e(TAG, " importDefaultVideoImg IOException: " + exception.toString());
            }
        }
    }
    /**
     * A copy-on-write list lets listeners be added or removed while a dispatch loop is iterating:
     * each loop walks a snapshot and never throws ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallListener> mCallListenerList;

    private void initialize() {
        HCLog.i(TAG, " initialize ");
        // The list is created before the callback is registered on the next line, so an event that
        // arrives at once still finds a list to iterate.
        mCallListenerList = new CopyOnWriteArrayList<>();
        TupConfSDKManager.getInstance().setCallCallback(this);
        // The asset copy runs on a Foundation thread rather than on the caller's thread.
        Foundation.getThreadHandle().start(() -> importDefaultVideoImg(Utils.getApp()));
    }

    /**
     * Does nothing when there is no call. Otherwise it sets the audio manager's in-call flag (off
     * for 255, on for 0, 1 and 2, unchanged for any other value). It then stores and broadcasts
     * the status only if it differs from the stored one, and drops the service on 255. Example:
     * with stored status 1, changeCallStatus(2) turns in-call on, stores 2 and calls
     * onCallStatusChanged(2) on each listener.
     */
    private void changeCallStatus(int callStatus) {
        if (mCallService == null) {
            return;
        }
        HCLog.i(TAG, " changeCallStatus status: " + callStatus);
        if (callStatus == 255) {
            HWAudioManager.getInstance().setInCall(false);
        } else if (callStatus == 1 || callStatus == 0
                || callStatus == 2) {
            HWAudioManager.getInstance().setInCall(true);
        } else {
            HCLog.i(TAG, " status do nothing ");
        }

        // Comparing first keeps a repeated status from reaching listeners twice.
        if (mCallService.getCallStatus() != callStatus) {
            mCallService.setCallStatus(callStatus);
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallStatusChanged(callStatus);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }

        // The service is cleared after listeners are told, so isCallExist and getCallStatus report
        // no call from here on.
        if (callStatus == 255) {
            mCallService = null;
        }
    }

    @Override
    public void addListener(CallListener listener) {
        HCLog.i(TAG, " addListener: " + listener);
        // Null and already registered listeners are ignored, so each listener receives each event
        // once.
        if (listener != null && !mCallListenerList.contains(listener)) {
            mCallListenerList.add(listener);
        }
    }

    @Override
    public void removeListener(CallListener listener) {
        HCLog.i(TAG, " removeListener: " + listener);
        mCallListenerList.remove(listener);
    }

    @Override
    public boolean hasCorpPstn() {
        // Only a value of exactly 1 from corpPstn counts as true.
        if (TupConfSDKManager.getInstance().corpPstn() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCallExist() {
        if (mCallService != null) {
            // A service whose status is 255 counts as no call, even before the field is cleared.
            return mCallService.getCallStatus() != 255;
        }
        return false;
    }

    @Override
    public boolean isCallConnected() {
        if (mCallService != null) {
            return mCallService.getCallStatus() == 2;
        }
        return false;
    }

    @Override
    public boolean isCallImComing() {
        if (mCallService != null) {
            return mCallService.getCallStatus() == 0;
        }
        return false;
    }

    @Override
    public int getCallStatus() {
        if (mCallService != null) {
            return mCallService.getCallStatus();
        }
        // With no service this returns 255, the same value an ended call holds, so callers see a
        // single "no call" value.
        return 255;
    }

    /**
     * The same pattern runs through the commands below. A null callback returns silently, and no
     * current call reports onFailed(-1). Otherwise the service's return code goes to onSuccess(0)
     * when it is 0, and to onFailed with that code when it is not. Here the call type is recorded
     * as 1 for video or 0 for audio before accepting.
     */
    @Override
    public void acceptCall(boolean isVideo, boolean isReplaceCall, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (mCallService == null) {
            callback.onFailed(-1, "");
            return;
        }
        mCallService.setCallType(isVideo ? 1 : 0);
        int result = mCallService.acceptCallEx(isVideo, isReplaceCall);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void rejectCall(HwmCallback<Integer> callback) {
        HCLog.i(TAG, " rejectCall ");
        if (callback == null) {
            return;
        }
        if (mCallService == null) {
            callback.onFailed(-1, "");
            return;
        }
        // Call video rendering is cleared before the reject is sent, and whatever the result.
        RenderManager.getIns().clearCallVideo();
        int result = mCallService.rejectCall();
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void endCall(HwmCallback<Integer> callback) {
        HCLog.i(TAG, " endCall ");
        if (callback == null) {
            return;
        }
        if (mCallService == null) {
            callback.onFailed(-1, "");
            return;
        }
        RenderManager.getIns().clearCallVideo();
        int result = mCallService.endCall();
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void switchToAudio(HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (mCallService == null) {
            callback.onFailed(-1, "");
            return;
        }
        int result = mCallService.switchToAudio();
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void switchToVideo(HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (mCallService == null) {
            callback.onFailed(-1, "");
            return;
        }
        // Call video rendering is set up before the switch is requested, and whatever the result.
        RenderManager.getIns().initCallVideo(Utils.getApp());
        int result = mCallService.switchToVideo();
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void replyAddVideo(boolean isAccept, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " replyAddVideo isAccept: " + isAccept);
        if (callback == null) {
            return;
        }
        if (mCallService == null) {
            callback.onFailed(-1, "");
            return;
        }
        // Video rendering is prepared only when the request is accepted; a refusal goes straight
        // to the service.
        if (isAccept) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }
        int result = mCallService.replyAddVideo(isAccept);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    /**
     * Starts a call only when none exists; an existing service makes it report onFailed(-1).
     * Account and UUID are copied into the new service's PeerInfo, while name and number go to the
     * start request. Success sets status 1, adjusts the audio route and reports onSuccess(0).
     * Failure discards the new service.
     */
    @Override
    public void startCall(PeerInfo peerInfo, boolean isVideo, HwmCallback<Integer> callback) {
        if (callback == null || peerInfo == null) {
            return;
        }
        HCLog.i(TAG, " startCall callNumber: " + StringUtil.formatString(peerInfo.getPeerNumber()) + " isVideo: " + isVideo);
        if (mCallService != null) {
            callback.onFailed(-1, "");
            return;
        }

        HCLog.i(TAG, " startCall calleeName: " + StringUtil.formatString(peerInfo.getPeerName())
            + " callNumber: " + StringUtil.formatString(peerInfo.getPeerNumber()));
        mCallService = new CallService();
        mCallService.getPeerInfo().setPeerAccount(peerInfo.getPeerAccount());
        mCallService.getPeerInfo().setPeerUuid(peerInfo.getPeerUuid());

        if (isVideo) {
            // Video calls here use initCallVideoRaw, whereas accept, switch and incoming video use
            // initCallVideo.
            RenderManager.getIns().initCallVideoRaw(Utils.getApp());
        }
        int result = mCallService.startCall(peerInfo.getPeerName(), peerInfo.getPeerNumber(), isVideo);
        if (result != 0) {
            callback.onFailed(result, "");
            // Clearing the field on failure is what lets the next startCall pass the existing-call
            // check.
            mCallService = null;
        } else {
            // Through changeCallStatus, status 1 also turns the audio manager's in-call flag on.
            changeCallStatus(1);

            // 语音呼叫情况处理听筒和扬声器的切换
            if (!isVideo) {
                if (HWAudioManager.getInstance().getAudioRouter() == 0) {
                    HWAudioManager.getInstance().changeAudioRouter();
                    HCLog.i(TAG, "is audio call need switch to handset");
                }

            } else {
                // For a video call, changeAudioRouter is called when a Bluetooth or wired headset
                // is connected and the router reports 0. With no headset, it is called when the
                // router reports anything other than 0.
                if (HWAudioManager.getInstance().isBluetoothHeadSetConnected()
                        || HWAudioManager.getInstance().isWireHeadSetConnected()) {
                    HCLog.i(TAG, "start call check router：HasOtherOutput， getAudioRouter() == "
                            + HWAudioManager.getInstance().getAudioRouter());
                    if (HWAudioManager.getInstance().getAudioRouter() == 0) {
                        HWAudioManager.getInstance().changeAudioRouter();
                    }

                } else if (HWAudioManager.getInstance().getAudioRouter() != 0) {
                    HWAudioManager.getInstance().changeAudioRouter();
                }
            }
            callback.onSuccess(0);
        }
    }


    /**
     * The wrapper sets only name and number, so the account and UUID copied in startCall stay
     * unset on this path.
     */
    @Override
    @Deprecated
    public void startCall(String callName, String callNumber, boolean isVideo, HwmCallback<Integer> callback) {
        PeerInfo peerInfo = new PeerInfo();
        peerInfo.setPeerName(callName);
        peerInfo.setPeerNumber(callNumber);
        startCall(peerInfo, isVideo, callback);
    }

    /**
     * Needs a current call. A zero result here does not clear the service; that happens in
     * onCallTransToConfNotify or in a successful onCallTransToConfResult.
     */
    @Override
    public void transToConf(HwmCreateConfInfo createConfInfo, HwmCallback<Integer> callback) {
        if (createConfInfo == null || callback == null) {
            return;
        }
        if (mCallService == null) {
            callback.onFailed(-1, "");
            HCLog.e(TAG, " startCall result：mCallService is null ");
            return;
        }
        int result = mCallService.transToConf(createConfInfo);
        HCLog.i(TAG, " transToConf result： " + result);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public boolean isVideoCall() {
        if (mCallService != null) {
            return mCallService.isVideo();
        }
        return false;
    }

    @Override
    public boolean isCTDCall() {
        if (mCallService != null) {
            return mCallService.isCTDCall();
        }
        return false;
    }

    @Override
    public CallInfo getCallInfo() {
        if (mCallService != null) {
            return mCallService.getCallInfo();
        }
        // Returns null when there is no call, so callers must check before use; getPeerInfo below
        // behaves the same way.
        return null;
    }

    @Override
    public PeerInfo getPeerInfo() {
        if (mCallService != null) {
            return mCallService.getPeerInfo();
        }
        return null;
    }

    /**
     * Only media types 1 and 2 are handled; others are ignored. Event 2 refreshes with false, and
     * event 1 or any other event refreshes with true. Example: type 2 with event 2 calls
     * onRefreshLocalView(false) on each listener.
     */
    @Override
    public void onVideoRefreshView(int type, int event) {
        HCLog.i(TAG, " onVideoRefreshView mediaType: " + type + " viewEvent: " + event);
        if (type == 2 || type == 1) {
            boolean isRefresh;
            if (event == 1) {
                isRefresh = true;
            } else if (event == 2) {
                isRefresh = false;
            } else {
                HCLog.w(TAG, " onVideoRefreshView do nothing ");
                isRefresh = true;
            }
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onRefreshLocalView(isRefresh);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Forwarded whether or not a call exists, unlike the add and delete video requests below.
     */
    @Override
    public void onVideoDecodeSuccess() {
        HCLog.i(TAG, " onVideoDecodeSuccess ");
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onRefreshRemoteView();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onCallIncoming(HwmConfOnCallIncommingNotify.Param param) {
        if (param == null) {
            HCLog.e(TAG, " onCallIncoming error hwmBasicNotifyInfo is null ");
            return;
        }
        HwmBasicNotifyInfo hwmBasicNotifyInfo = param.callBasicInfo;
        HCLog.i(TAG, " recv onCallIncoming callId: " + hwmBasicNotifyInfo.getCallId() + " idVideo: " + hwmBasicNotifyInfo.getCallType());
        // The service must exist before changeCallStatus(0), because that method returns at once
        // when the field is null.
        mCallService = new CallService();
        changeCallStatus(0);
        mCallService.setCallState(1);
        mCallService.setCallType(hwmBasicNotifyInfo.getCallType());
        mCallService.setCallStartTime(System.currentTimeMillis());
        mCallService.setCallId(hwmBasicNotifyInfo.getCallId());
        mCallService.setPeerName(hwmBasicNotifyInfo.getDisplayName());
        mCallService.setPeerNumber(hwmBasicNotifyInfo.getTelNum());
        // The call is marked CTD only when the notify carries exactly 1.
        mCallService.setCTDCall(hwmBasicNotifyInfo.getIsCtd() == 1);
        // Type 1 matches the value acceptCall records for video, so video rendering is prepared
        // before listeners hear of the call.
        if (hwmBasicNotifyInfo.getCallType() == 1) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }

        for (CallListener listener : mCallListenerList) {
            try {
                listener.onCallIncoming(param);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * The sticky CallState(false) is posted even with no current call, and EventBus replays the
     * last sticky state to later subscribers.
     */
    @Override
    public void onCallConnected(HwmConfOnCallConnectedNotify.Param param) {
        HCLog.i(TAG, " onCallConnected idVideo: " + param.callType);
        EventBus.getDefault().postSticky(new CallState(false));
        if (mCallService != null) {
            // Resets the start time to the moment of connection, replacing the time set when an
            // incoming call arrived.
            mCallService.setCallStartTime(System.currentTimeMillis());
            mCallService.setCallType(param.callType);
            mCallService.setCallSuccess(true);
            changeCallStatus(2);
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallConnected();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }


    /**
     * Posts a sticky CallState(true) whether or not a call exists. When both the service and the
     * record exist, it fills in the CallInfo, tears down video and audio, clears the service and
     * notifies listeners. The final changeCallStatus(255) then returns at once because the field
     * is null. If the record is null but a service exists, that final call performs the teardown
     * instead, through the status path.
     */
    @Override
    public void onCallEnded(HwmCallRecordInfo hwmCallRecordInfo) {
        HCLog.i(TAG, " onCallEnded ");
        EventBus.getDefault().postSticky(new CallState(true));
        if (mCallService != null && hwmCallRecordInfo != null) {
            // The CallInfo is captured before the field is cleared, because getCallInfo returns
            // null afterwards and listeners still need it.
            CallInfo callInfo = getCallInfo();
            callInfo.setReasonCode(hwmCallRecordInfo.getReasonCode());
            // Callee busy is set only for these three reason codes, and only together with an
            // empty extended reason text, an outgoing call and a call that never succeeded.
            if ((hwmCallRecordInfo.getReasonCode() == 603
                    || hwmCallRecordInfo.getReasonCode() == 486
                    || hwmCallRecordInfo.getReasonCode() == 480)
                    && TextUtils.isEmpty(hwmCallRecordInfo.getReasonTextEx())
                    && hwmCallRecordInfo.getIsCallOut() == 1
                    && hwmCallRecordInfo.getIsCallSuccess() == 0) {
                callInfo.setCalleeBusy(true);
            }
            RenderManager.getIns().clearCallVideo();
            // Setting the status directly means listeners get onCallEnded but no
            // onCallStatusChanged(255) on this path.
            mCallService.setCallStatus(255);
            HWAudioManager.getInstance().setInCall(false);
            mCallService = null;
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallEnded(callInfo);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        } else {
            HCLog.i(TAG, "mCallService or hwmCallRecordInfo is null");
        }
        changeCallStatus(255);
    }

    @Override
    public void onAddVideoRequest(int requestType) {
        // Forwarded only while a call exists.
        if (mCallService != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onAddVideoRequest();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onDelVideoRequest(int requestType) {
        if (mCallService != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onDelVideoRequest();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onModifyVideoResult(int reasonCode) {
        HCLog.i(TAG, " onModifyVideoResult reasonCode: " + reasonCode);
        if (mCallService != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onModifyVideoResult(reasonCode);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onCallSessionModify(int callType) {
        HCLog.i(TAG, " onCallSessionModify callType: " + callType);
        if (mCallService == null) {
            HCLog.e(TAG, " onCallSessionModify mCallService is null ");
            return;
        }

        // An unchanged call type returns early so listeners are not told of a modification that
        // did not change anything.
        if (mCallService.getCallType() == callType) {
            return;
        }

        mCallService.setCallType(callType);

        for (CallListener listener : mCallListenerList) {
            try {
                listener.onCallSessionModify(callType);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onCallTransToConfNotify() {
        HCLog.i(TAG, " onCallTransToConfNotify ");
        // The service is cleared before listeners are told, so during the callback they already
        // see no call.
        mCallService = null;
        if (mCallListenerList != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallTransToConfNotify();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onCallTransToConfResult(int result) {
        HCLog.i(TAG, " onCallTransToConfResult result: " + result);
        // Only a zero result clears the service; on any other result the call stays current and
        // the commands above still work on it.
        if (result == 0) {
            mCallService = null;
        }
        if (mCallListenerList != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallTransToConfResult(result);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Forwarded whether or not a call exists.
     */
    @Override
    public void onStopCallRingNotify() {
        HCLog.i(TAG, " onStopCallRingNotify ");
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onStopCallRingNotify();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Forwarded whether or not a call exists, with the message type passed through unchanged.
     */
    @Override
    public void onLowVideoBwNotify(int msgType) {
        HCLog.i(TAG, " onLowVideoBwNotify msgType: " + msgType);
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onLowVideoBwNotify(msgType);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }
}
