/*
 * Keeps process-wide data-conference state in step with SDK events: one lazily built instance
 * registers itself with the data conference API and turns callbacks into updates of the UI config
 * singleton, EventBus posts and ConfMsgHandler notifications. Share start and receive set the
 * data-sharing flag, and stop clears it and zeroes the page size. Sharer changes rewrite the
 * sharer's id, name and device type before announcing them. Several callbacks only log or build a
 * local JSON object.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.cloudlink.permission.R;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.DataconfLeaveWhenRecvingEvent;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfExtendAsParamMsg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConfObserver implements DataConfListener {

    private static final String TAG = DataConfObserver.class.getSimpleName();

    /**
     * Private so that getInstance is the only way in; the constructor's registration therefore
     * happens once per process.
     */
    private DataConfObserver() {
        init();
    }
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built instance;
     * only the second check, inside the lock, creates one.
     */
    private volatile static DataConfObserver instance = null;

    public static DataConfObserver getInstance() {
        if (null == instance) {
            synchronized (DataConfObserver.class) {
                if (null == instance) {
                    instance = new DataConfObserver();
                }
            }
        }
        return instance;
    }

    /**
     * Registering from the constructor means calling getInstance is enough to start receiving
     * data-conference events.
     */
    private void init() {
        HWMConf.getInstance().getConfSdkApi().getDataConfApi().addListener(this);
    }

    @Override
    public void onNontifyUiCloseCall(String phoneNumber) {
        HCLog.i(TAG,"DataConfFragment onNontifyUiCloseCall start ");
    }

    @Override
    public void onBfcpStop() {
        dataBfcpStartStopCallback(false);
    }

    @Override
    public void asAttachSuccess() {
        dataBfcpStartStopCallback(true);
    }

    private void dataBfcpStartStopCallback(boolean isStart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "dataSharingFlag");
            jsonObject.put("status", isStart ? 1 : 0);
        } catch (JSONException e) {
            HCLog.i(TAG, " sendBfcpStopCallback catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " sendBfcpStopCallback catch exception " + e.toString());
        }
    }

    @Override
    public void onJoinDataConfSuccess() {
        HCLog.i(TAG,"" + " Fragment onJoinDataConfSuccess start");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "joinDataResult");
            jsonObject.put("ret", 1);
        } catch (JSONException e) {
            HCLog.i(TAG, " onJoinDataConfSuccess catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " onJoinDataConfSuccess catch exception " + e.toString());
        }
    }

    @Override
    public void onJoinDataConfFail() {
        HCLog.i(TAG,"" + " Fragment onJoinDataConfFail start");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "joinDataFail");
            // Posted sticky, so a subscriber that registers later still receives the failure
            // feedback.
            EventBus.getDefault().postSticky(new QuickFeedbackState(Utils.getApp().getString(R.string.hwmconf_join_data_fail), "joindataconf", "join data conf fail"));
        } catch (JSONException e) {
            HCLog.i(TAG, " onJoinDataConfFail catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " onJoinDataConfFail catch exception " + e.toString());
        }
    }

    @Override
    public void onReGetBigParam(String siteURL) {
        HCLog.i(TAG,"" + " Fragment onReGetBigParam start");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "regetbigparams");
            jsonObject.put("bestaddr", siteURL);

        } catch (JSONException e) {
            HCLog.i(TAG, " onReGetBigParam catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " onReGetBigParam catch exception " + e.toString());
        }
    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onMobilePingCallback() {
        HCLog.i(TAG, "onMobilePingCallback");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "onMobilePingCallback");
        } catch (Exception e) {
            HCLog.i(TAG, " onMobilePingCallback catch exception " + e.toString());
        }
    }

    @Override
    public void asAttach(int callId) {

    }

    @Override
    public void onAsGetCodecInfo(ConfExtendAsParamMsg confExtendAsParamMsg) {
        if (confExtendAsParamMsg == null) {
            return;
        }
    }

    @Override
    public void onAnnotStateChange(long action) {
        HCLog.i(TAG, " onAnnotStateChange action: " + action);
        // 设置界面创建批注按钮
        ConfUIConfig.getInstance().setNeedShowAnnotBtn(action == 1L);
        ConfMsgHandler.getInstance().noticeDataChange(200007, action);
    }

    @Override
    public void onWhiteBoardStateChange(int state) {
        HCLog.i(TAG, "enter onWhiteBoardStateChange state: " + state);
    }

    @Override
    public void onScreenShareStateChange(int state) {
        HCLog.i(TAG, "enter onScreenShareStateChange state: " + state);
    }

    @Override
    public void updateAnnotationDrawingView() {
        FloatWindowsManager.getInstance().updateAnnotDrawingView();
    }

    @Override
    public void onPageSizeChange(int w, int h) {
        HCLog.i(TAG, "enter onPageSizeChange ");
        // The page size is stored before code 200008 is sent, so handlers of that notice read the
        // new width and height.
        ConfUIConfig.getInstance().setPageWidth(w);
        ConfUIConfig.getInstance().setPageHeight(h);
        // 更新界面批注大小
        ConfMsgHandler.getInstance().noticeDataChange(200008, null);
    }

    @Override
    public void onDataStart() {
        // START and RECV both set the sharing flag, which handleLockShare in the settings
        // presenter reads to decide whether to confirm a lock.
        ConfUIConfig.getInstance().setDataConfSharing(true);
        EventBus.getDefault().post(new DataShareState(DataShareState.State.START));
    }


    @Override
    public void onDataRecv() {
        ConfUIConfig.getInstance().setDataConfSharing(true);
        EventBus.getDefault().post(new DataShareState(DataShareState.State.RECV));
    }

    @Override
    public void onDataStop() {
        ConfUIConfig.getInstance().setDataConfSharing(false);
        // A page size of 0 by 0 marks that no shared page is shown until the next
        // onPageSizeChange.
        ConfUIConfig.getInstance().setPageWidth(0);
        ConfUIConfig.getInstance().setPageHeight(0);
        // 停止共享不控制标注悬浮窗消失
        EventBus.getDefault().post(new DataShareState(DataShareState.State.STOP));
    }

    @Override
    public void onAsComponentLoaded() {
        ConfMsgHandler.getInstance().noticeDataChange(200009, null);
    }

    @Override
    public void onSharedMemberChanged(int memberStatus, String userId, String userName, String deviceType) {
        HCLog.i(TAG, " onSharedMemberChanged start, memberStatus : " + memberStatus + ",userid : " + StringUtil.formatString(userId) + ",userName: " + StringUtil.formatString(userName));
        String newUserId = userId;
        String newUserName = userName;
        // Any text from the first "@" on is dropped, e.g. "1001@sip" becomes "1001"; an id without
        // "@" is kept whole.
        if (userId != null) {
            int pos = userId.indexOf("@");
            if (!TextUtils.isEmpty(userId) && (pos > -1)) {
                newUserId = userId.substring(0, pos);
            }
        }
        // 用与会者列表中的名称替换共享者名称
        List<HwmParticipantInfo> participants = HWMConf.getInstance().getConfSdkApi().getConfApi().getAllParticipants();
        // The lookup runs only when the reported name is non-empty; it replaces the name with the
        // first participant whose number equals the trimmed id, and if none matches the reported
        // name is kept.
        if (!TextUtils.isEmpty(newUserName) && participants != null && participants.size() > 0) {
            for (HwmParticipantInfo participant : participants) {
                if (participant.getNumber().equals(newUserId)) {
                    newUserName = participant.getName();
                    break;
                }
            }
        }
        ConfUIConfig.getInstance().setShareName(newUserName);
        ConfUIConfig.getInstance().setShareNumber(newUserId);
        // deviceType must not be null. The value "4" is stored as "2", and every other value is
        // stored unchanged; only the stored device type is remapped, not the event posted below.
        if (deviceType.equals("4")) {
            ConfUIConfig.getInstance().setDeviceType("2");

        } else {
            ConfUIConfig.getInstance().setDeviceType(deviceType);
        }
        EventBus.getDefault().post(new ShareNameState(newUserName, newUserId));
    }

    @Override
    public void onConfLeaveWhenRecving() {
        EventBus.getDefault().post(new DataconfLeaveWhenRecvingEvent(true));
    }

    @Override
    public void onDisconnect() {
        // The toast is posted to the global handler, so it is shown on that handler's thread
        // rather than the SDK callback's; it stays 5000 ms at the bottom of the screen.
        ConfMsgHandler.getInstance().getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(Utils.getApp().getString(R.string.hwmconf_poor_network_reconnecting))
                    .setmDuration(5000)
                    .setmGravity(Gravity.BOTTOM)
                    .showToast();
            }
        });
    }
}
