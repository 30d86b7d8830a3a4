/*
 * Reacts to data-conference (content sharing) state for the in-meeting view by listening on three
 * channels: the SDK data-conf listener, EventBus events and ConfMsgHandler view-data
 * notifications. addListener registers all three and removeListener undoes them, so the two calls
 * must be paired. When a share starts or stops, it rearranges the view's pages and screen
 * orientation in a different way for audio-only and video conferences. While a participant share
 * is reported but no data-conf share is running, a repeating reminder timer logs a tracking event
 * and shows a toast. destroy clears the shared view reference that every callback checks before
 * touching the UI.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.DataconfLeaveWhenRecvingEvent;
import com.huawei.hwmconf.presentation.eventbus.ParticipantShareState;
import com.huawei.hwmconf.presentation.mapper.ConfDataStreamInfoModelMapper;
import com.huawei.hwmconf.presentation.mapper.ConfInfoMapper;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.TimerUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleDataConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfExtendAsParamMsg;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IViewDataObserver so that ConfMsgHandler can deliver view-data changes through
 * viewDataChanged.
 */
public class DataConfHelperImpl implements DataConfHelper, IViewDataObserver
{
    private final static String TAG = "DataConfHelperImpl";
    /**
     * Filled lazily by getDataConfApi and cleared by destroy.
     */
    private DataConfApi mDataConfApi;
    /**
     * Becomes null after destroy, so each UI path checks it before use.
     */
    private InMeetingView mInMeetingView;
    /**
     * Non-null only while the share reminder is scheduled; the start and stop methods replace or
     * clear it.
     */
    private TimerUtil receiveShareRemindTimer = null;

    public DataConfHelperImpl(InMeetingView inMeetingView)
    {
        this.mInMeetingView = inMeetingView;
    }

    /**
     * Looked up on every call rather than cached like mDataConfApi.
     */
    private ConfApi getConfApi()
    {
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    /**
     * The layout chosen for a share depends on whether the conference carries video.
     */
    private void handleStartData()
    {
        HCLog.i(TAG, " enter handleStartData ");
        if(!getConfApi().isVideoConf())
        {
            audioConfStartData();
        }
        else
        {
            videoConfStartData();
        }
    }

    /**
     * Refreshes the conference info before hiding the audio page, unlocks rotation, enables the
     * toolbar and hides the camera button.
     */
    private void audioConfStartData()
    {
        if (null == mInMeetingView)
        {
            return;
        }
        ConfInfoModel confInfoModel = new ConfInfoMapper().transform(getConfApi().getConfInfo());
        mInMeetingView.updateConfInfo(confInfoModel);
        mInMeetingView.setAudioConfPageVisibility(View.GONE);
        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mInMeetingView.switchViewPage(4);
        mInMeetingView.setConfToolbarEnable(true);
        mInMeetingView.setCameraBtnVisibility(View.GONE);
    }

    /**
     * Resets the pager to its first item and keeps the page indicator in step with that item.
     */
    private void videoConfStartData()
    {
        if (null != mInMeetingView)
        {
            mInMeetingView.switchViewPage(2);
            mInMeetingView.setViewPageCurrentItem(0);
            mInMeetingView.refreshPageIndex(0);
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void handleStopData()
    {
        HCLog.i(TAG, " enter handleStopData ");
        // Returns early only for an audio conference with no view; the video path continues even
        // without a view so that videoConfStopData still reaches ConfRouter.returnToConf.
        if (null == mInMeetingView && !getConfApi().isVideoConf())
        {
            return;
        }
        if(!getConfApi().isVideoConf())
        {
            audioConfStopData();
        }
        else
        {
            videoConfStopData();
        }
    }

    private void audioConfStopData()
    {
        if (null == mInMeetingView)
        {
            return;
        }
        // Tablets keep sensor rotation, while phones are locked to portrait once the share ends.
        if (LayoutUtil.isTablet(Utils.getApp()))
        {
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else
        {
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mInMeetingView.switchViewPage(0);
        mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
        mInMeetingView.closePopWindow();
    }

    private void videoConfStopData()
    {
        if (null != mInMeetingView)
        {
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // The fragment type is read before switchViewPage(0), because the switch changes the
            // pages; if the large video page was showing, the pager is reset to its first item.
            boolean needSetCurrentItem1 = (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment);
            mInMeetingView.switchViewPage(0);
            if (needSetCurrentItem1)
            {
                mInMeetingView.setViewPageCurrentItem(0);
            }
            // Refreshes the indicator from the pager's current item after any reset, so the two
            // agree.
            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
        }
        // Runs whether or not a view is attached.
        ConfRouter.returnToConf();
    }

    private void handleAsComponentLoaded()
    {
        HCLog.i(TAG, " handleAsComponentLoaded ");
        if (null != mInMeetingView)
        {
            mInMeetingView.setShareBtnEnable(true);
        }
    }

    @Override
    public DataConfApi getDataConfApi()
    {
        // After destroy the API is fetched again on the next call.
        if (null == mDataConfApi)
        {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        }
        return mDataConfApi;
    }

    /**
     * Registering the same object twice with EventBus throws, so addListener must not be called
     * again before removeListener.
     */
    @Override
    public void addListener()
    {
        // 添加数据会议状态监听
        HCLog.i(TAG, " addListener " + this);
        getDataConfApi().addListener(mDataConfListener);
        EventBus.getDefault().register(this);
        registerListenerService();
    }

    @Override
    public void removeListener()
    {
        HCLog.i(TAG, " removeListener " + this);
        getDataConfApi().removeListener(mDataConfListener);
        EventBus.getDefault().unregister(this);
        unRegisterListenService();
    }

    /**
     * Drops the view and API references and stops the reminder; the listeners stay registered
     * until removeListener is called.
     */
    @Override
    public void destroy()
    {
        mDataConfApi = null;
        mInMeetingView = null;
        stopReceiveShareRemindTimer();
    }

    @Override
    public void viewDataChanged(int type, Object obj)
    {
        switch (type)
        {
            // Only the type registered in registerListenerService is handled; other types are
            // ignored.
            case 200009:
                handleAsComponentLoaded();
                break;
            default:
                break;
        }
    }

    @Override
    public void unRegisterListenService()
    {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService()
    {
        HCLog.i(TAG, " registerListenerService " + this);
        ConfMsgHandler.getInstance().registerObserver(200009, this);
    }

    /**
     * Overrides three callbacks; the rest keep SimpleDataConfListener's behaviour.
     */
    private DataConfListener mDataConfListener = new SimpleDataConfListener()
    {

        @Override
        public void onAsGetCodecInfo(ConfExtendAsParamMsg msg)
        {
            // Codec info is dropped if the message is missing or the view is already destroyed.
            if (null == msg || null == mInMeetingView)
            {
                return;
            }

            ConfDataStreamInfoModel confDataStreamInfoModel = new ConfDataStreamInfoModelMapper().transform(msg);
            mInMeetingView.updateDataCodecInfo(confDataStreamInfoModel);
        }

        @Override
        public void onDisconnect()
        {
            // The loading overlay appears only when another participant is sharing, so a
            // disconnect with no remote share shows nothing.
            if (DataConfManager.getIns().isOtherSharing() && mInMeetingView != null)
            {
                mInMeetingView.showLoadingOverlay();
            }
        }

        @Override
        public void onReconnect()
        {
            if (null != mInMeetingView)
            {
                mInMeetingView.hideLoadingOverlay();
            }
        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState dataShareState)
    {
        // The audience role only stops the reminder and never changes the layout; other roles also
        // rearrange the view, then stop the reminder on both start and stop.
        if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE)
        {
            if (dataShareState.getState() == DataShareState.State.START)
            {
                stopReceiveShareRemindTimer();
            }
            else if (dataShareState.getState() == DataShareState.State.STOP)
            {
                stopReceiveShareRemindTimer();
            }
        }
        else
        {
            if (dataShareState.getState() == DataShareState.State.START)
            {
                handleStartData();
                stopReceiveShareRemindTimer();
            }
            else if (dataShareState.getState() == DataShareState.State.STOP)
            {
                handleStopData();
                stopReceiveShareRemindTimer();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataconfLeaveWhenRecvingEvent(DataconfLeaveWhenRecvingEvent event)
    {
        // The dialog is delayed by 3000 and then checks again that the conference is still
        // connected and the view still exists, so nothing is shown if the meeting has ended in the
        // meantime.
        if (null != ConfMsgHandler.getInstance().getGlobalHandler())
        {
            ConfMsgHandler.getInstance()
                    .getGlobalHandler()
                    .postDelayed(() ->
                    {
                        if (getConfApi().isConfConnected() && mInMeetingView != null)
                        {
                            mInMeetingView.showAlertDialog(Utils.getApp().getString(
                                            R.string.hwmconf_cannot_recving_on_conf_leave),
                                    (dialog, button, which) -> dialog.dismiss());
                        }
                    }, 3000);
        }
    }

    /**
     * Because the subscription is sticky, the latest state is delivered at registration, so the
     * reminder can start for a share that began before addListener.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeParticipantShareState(ParticipantShareState state)
    {
        if (state.isParticipantShare())
        {
            // The reminder runs only while a participant shares and the data conference itself is
            // not sharing.
            if (!ConfUIConfig.getInstance().isDataConfSharing())
            {
                startReceiveShareRemindTimer();
            }
        }
        else
        {
            stopReceiveShareRemindTimer();
        }
    }

    /**
     * Does nothing when no timer exists; nulling the field lets the next start create a new timer.
     */
    private void stopReceiveShareRemindTimer()
    {
        HCLog.i(TAG, " stopReceiveShareRemindTimer ");
        if (receiveShareRemindTimer != null)
        {
            receiveShareRemindTimer.purge();
            receiveShareRemindTimer.cancel();
            receiveShareRemindTimer = null;
        }
    }

    private void startReceiveShareRemindTimer()
    {
        HCLog.i(TAG, " startReceiveShareRemindTimer ");
        // Stopping first means repeated share events never leave two timers running.
        stopReceiveShareRemindTimer();
        receiveShareRemindTimer = new TimerUtil(" receive_share_remind_timer");
        // Runs with timing arguments 10000 and 10000 and repeats until stopReceiveShareRemindTimer
        // cancels it.
        receiveShareRemindTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {

                // Builds a usage-tracking event that carries the conference id, dataConfStateType
                // 0 and status 1.
                HwmUtilSpecialParam param = new HwmUtilSpecialParam();
                param.setEventId(UTEventIdEnum.UT_UI.getEventId());
                param.setArg1("ut_event_common_data_conf_state");
                try
                {
                    JSONObject innerObject = new JSONObject().put("confId", getConfApi().getConfInfo().getConfId())
                            .put("dataConfStateType", 0).put("status", 1);
                    param.setArgs(!(innerObject instanceof JSONObject) ? innerObject.toString() :
                            NBSJSONObjectInstrumentation.toString((JSONObject) innerObject));
                }
                catch (JSONException e)
                {
                    // If building the JSON fails, the error is logged and the event is still sent
                    // without its args.
                    HCLog.e(TAG, "startReceiveShareRemindTime: " + e.toString());
                }

                CommonUtil.getInst().UTAddUserTrack(param);

                // The toast is posted to the global handler rather than shown from the timer task;
                // if there is no handler, only the tracking event is sent.
                if (null != ConfMsgHandler.getInstance().getGlobalHandler())
                {
                    ConfMsgHandler.getInstance()
                            .getGlobalHandler()
                            .post(() -> ToastBuilder.getInstance()
                                    .setmContextReference(Utils.getApp())
                                    .setmText(Utils.getApp().getString(R.string.hwmconf_can_not_recive_share_data))
                                    .setmDuration(2000)
                                    .setmGravity(-1)
                                    .showToast());
                }

            }
        }, 10000, 10000);
    }
}
