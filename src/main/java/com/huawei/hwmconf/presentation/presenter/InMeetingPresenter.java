/*
 * Drives the in-meeting screen by taking clicks and lifecycle calls from the toolbar, QoS panel,
 * incoming-call panel and bottom tips and passing them to the sub-helpers of InMeetingHelper
 * (conference, call, share, device, data conference, common, chat). Most handlers check whether a
 * point-to-point call exists and use the call helper if so, and the conference helper otherwise.
 * The constructor registers the helper listeners and sets the speaker button from the current
 * audio route. initDataWithIntent picks an init routine from the intent action and registers with
 * EventBus, and onDestroy undoes all of this and nulls the view and helper. Audio, camera,
 * recording and float-window restore state is read from and written to the ConfUIConfig singleton.
 * Inviting builds a preselected list, opens the add-attendees page, then filters the result and
 * adds it to the conference.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.BroadcastState;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.interactor.InMeetingHelper;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.BottomChatTips;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.component.ConfIncoming;
import com.huawei.hwmconf.presentation.view.component.ConfQos;
import com.huawei.hwmconf.presentation.view.component.ConfToolbarListener;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.WLAudioRouterManager;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.mapp.hcmobileframework.eventbus.ApplicationState;
import com.mapp.hcmobileframework.eventbus.SnoRequestEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the in-meeting activity, registered as the listener for several UI components.
 * Expected order: construct, call initDataWithIntent (which registers the EventBus subscribers),
 * run the lifecycle callbacks, then onDestroy. After onDestroy the view and helper fields are
 * null, so most handlers return early; those that dereference them directly must not be called
 * after that point.
 */
@NBSInstrumented
public class InMeetingPresenter implements Presenter, ConfQos.Listener,
        ConfToolbarListener, ConfIncoming.Listener, BottomTips.Listener, BottomChatTips.Listener {
    private static final String TAG = InMeetingPresenter.class.getSimpleName();
    /**
     * Set in the constructor and cleared in onDestroy. Many handlers null-check it because they
     * can run from callbacks after teardown.
     */
    private InMeetingView mInMeetingView;
    /**
     * Source of every sub-helper this presenter drives; set to null at the end of onDestroy.
     */
    private InMeetingHelper mInMeetingHelper;
    /**
     * Static, so it is shared by every presenter instance. onClickInvite sets it to true, and
     * nothing in this class sets it back to false.
     */
    public static boolean isInviteActivity = false;
    /**
     * True once float-window restore data has been handled for the current trip to the background.
     * onStop and the background event set it, onPause clears it, and recordDataForShowFloatWindow
     * returns at once while it is true.
     */
    private boolean isReCordData = false;
    /**
     * Starts true and is reset to true in each onStart. The chat entry points set it to false.
     * onDestroy stores its negation as the foreground-hide-float-view flag, so a destroy after
     * opening chat stores true.
     */
    private boolean isNormalFinish = true;
    /**
     * Read from the "isPush" extra in initDataWithIntent and used only by the push report in
     * onStart.
     */
    private boolean isPush;
    /**
     * Makes the push-success tracking event in onStart fire at most once for this presenter.
     */
    private boolean pushSuccess;

    /**
     * Registers listeners on the helpers, creates the observer singletons, clears any restore
     * attendee list, and sets the speaker button state from the audio route and the headset or
     * Bluetooth connection.
     */
    public InMeetingPresenter(InMeetingView inMeetingView, InMeetingHelper helper) {

        this.mInMeetingView = inMeetingView;
        this.mInMeetingHelper = helper;

        // The chat helper is registered only when conference chat is enabled; onDestroy checks the
        // same condition before removing it.
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getConfHelper().addListener();
            mInMeetingHelper.getCallHelper().addListener();
            mInMeetingHelper.getShareHelper().addListener();
            mInMeetingHelper.getDeviceHelper().addListener();
            mInMeetingHelper.getDataConfHelper().addListener();
            mInMeetingHelper.getCommonHelper().addListener();
            if(TupConfig.isNeedConfChat()) {
                mInMeetingHelper.getChatHelper().addListener();
            }
        }
        // The return values are discarded. These calls exist only so that each observer singleton
        // is created when the presenter is built.
        DataConfObserver.getInstance();
        CallObserver.getInstance();
        ConfObserver.getInstance();
        ShareObserver.getInstance();
        DeviceObserver.getInstance();
        // 重置恢复入会界面的人员信息
        ConfUIConfig.getInstance().setAttendeeList(null);
        // 入会根据耳机和蓝牙的连接情况(蓝牙优先)依次设置外放按钮的状态
        WLAudioRouterManager.AudioDeviceConnection deviceConnection =
                WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(Utils.getApp());
        boolean hasOtherOutput;
        boolean blueToothConnect;
        // hasOtherOutput is true for any headset or Bluetooth connection, while blueToothConnect
        // is true only for Bluetooth.
        hasOtherOutput = deviceConnection != WLAudioRouterManager.AudioDeviceConnection.CONNECTION_NULL;
        blueToothConnect = deviceConnection
                == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH;
        int routerType = HWAudioManager.getInstance().getAudioRouter();
        //平板在无耳机和蓝牙连接时重置音频路由
        if (LayoutUtil.isTablet(mInMeetingView.getActivity()) && !hasOtherOutput && !blueToothConnect
                && routerType != 0) {
            mInMeetingHelper.getDeviceHelper().setMobileAudioRouter(0);
            routerType = 0;
        }
        HCLog.i(TAG, " current audio route:" + routerType + " hasOtherAudioOut:" +
                hasOtherOutput + " isBluetooth:" + blueToothConnect);
        //根据当前扬声器的状态设置按钮
        switch (routerType) {
            case 0:
                // speaker
                ConfUIConfig.getInstance().setSpeaker(true);
                // In the speaker branch the Bluetooth flag still follows the connection, so route
                // 0 with a Bluetooth device connected shows the speaker button with a Bluetooth
                // indication.
                ConfUIConfig.getInstance().setBluetooth(blueToothConnect);
                ConfUIConfig.getInstance().setHasOtherOutput(hasOtherOutput);
                mInMeetingView.updateSpeakerBtn(true, blueToothConnect);
                break;
            case 1:
            case 2:
                // receiver
                ConfUIConfig.getInstance().setSpeaker(false);
                // The receiver branch forces the Bluetooth flag to false whatever is connected.
                ConfUIConfig.getInstance().setBluetooth(false);
                ConfUIConfig.getInstance().setHasOtherOutput(hasOtherOutput);
                mInMeetingView.updateSpeakerBtn(false, false);
                break;
            case 3:
                // bluetooth
                ConfUIConfig.getInstance().setSpeaker(false);
                ConfUIConfig.getInstance().setBluetooth(true);
                ConfUIConfig.getInstance().setHasOtherOutput(hasOtherOutput);
                mInMeetingView.updateSpeakerBtn(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * 处理点击更多菜单时的处理
     *
     * @param menuItem 菜单具体项
     * @param participantModel 目标用户
     */
    private void handleConfOrCallControl(PopWindowItem menuItem, ParticipantModel participantModel) {
        // A null target returns before the tracking event is built, so nothing is recorded for
        // that click.
        if (participantModel == null) {
            return;
        }
        int userId = participantModel.getUserId();
        // Builds a UI tracking event whose args are JSON holding the item name. A JSONException is
        // only logged, and the event is still sent without args.
        HwmUtilSpecialParam hwmUtilSpecialParam = new HwmUtilSpecialParam();
        hwmUtilSpecialParam.setEventId(UTEventIdEnum.UT_UI.getEventId());
        hwmUtilSpecialParam.setArg1("ut_event_android_more_menu_item_click");
        try {
            JSONObject jsonObject = new JSONObject()
                    .put("item_name", menuItem.getItemName());
            hwmUtilSpecialParam.setArgs(NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            HCLog.e(TAG, "[handleConfOrCallControl]: " + e.toString());
        }
        // Tracking runs before dispatch for every item, custom ones included.
        CommonUtil.getInst().UTAddUserTrack(hwmUtilSpecialParam);
        // Dispatches on the menu item's resource id. Ids not listed below fall through to the
        // custom-menu branch.
        if (menuItem.getId() == R.id.conf_more_menu_audio_to_video) {
            //音频转视频
            mInMeetingHelper.getCallHelper().switchToVideo();
        } else if (menuItem.getId() == R.id.conf_more_menu_chat) {
            if (mInMeetingView != null) {
                mInMeetingView.goRouteConfMsgActivity();
            }
        } else if (menuItem.getId() == R.id.conf_more_menu_handup_or_handsdown) {
            //举手或放手
            if (menuItem.isChecked()) {
                //放手
                mInMeetingHelper.getConfHelper().handleRaiseHandsUp(userId, false);
            } else {
                //举手
                mInMeetingHelper.getConfHelper().handleRaiseHandsUp(userId, true);
            }
        } else if (menuItem.getId() == R.id.conf_more_menu_open_or_close_record) {
            if (menuItem.isChecked()) {
                //关闭录制
                mInMeetingHelper.getConfHelper().handleStartRecord(false);
            } else {
                //开启录制
                mInMeetingHelper.getConfHelper().handleStartRecord(true);
            }
        } else if (menuItem.getId() == R.id.conf_more_menu_video_to_audio) {
            //视频转音频
            mInMeetingHelper.getCallHelper().switchToAudio();
        } else if (menuItem.getId() == R.id.conf_more_menu_switch_camera) {
            //切换摄像头
            mInMeetingHelper.getDeviceHelper().switchCamera();
        } else if (menuItem.getId() == R.id.conf_more_invite) {
            //邀请
            mInMeetingView.unRegisterProximityMonitoring();
            goRouteAddAttendeesPage();
        } else if (menuItem.getId() == R.id.conf_more_menu_conf_setting) {
            //会议管理
            if (mInMeetingView != null) {
                mInMeetingView.goRouteConfSettingActivity();
            }
        } else {
            //自定义菜单选项
            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener callback = ConfUI.getOnMenuItemClickListener();

            if (callback != null && menuItem.getTag() != null && menuItem.getTag() instanceof IConfMenu) {
                IConfMenu customConfMenu = (IConfMenu) menuItem.getTag();
                callback.onCustomMenuItemClick(customConfMenu, confInfo);
            }
        }
    }

    /**
     * Null-safe forwarder to the view. In this class it is only called with false, from onDestroy.
     */
    private void enableOrientationListener(boolean bEnable) {
        if (mInMeetingView != null) {
            mInMeetingView.enableOrientationListener(bEnable);
        }
    }

    /**
     * Picks an init routine from the intent action. For most actions, if the session is already
     * connected, it resumes it with the return-init routine instead of starting a new one. Each
     * matched action returns, so the fallback block at the end runs only for a missing intent,
     * action or helper, or an unknown action.
     */
    private void initViews(Intent intent) {
        if ((intent != null) && (intent.getAction() != null) && (mInMeetingHelper != null)) {
            String action = intent.getAction();
            if (action.equals(ConfRouter.ACTION_NEW_INCOMING_CONF)) {
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().incomingConfInitData(intent);
                }

                return;
            }
            if (action.equals(ConfRouter.ACTION_NEW_INCOMING_CALL)) {
                if (mInMeetingHelper.getCallHelper().getCallApi().isCallConnected()) {
                    mInMeetingHelper.getCallHelper().returnCallInitData(intent);
                } else {
                    mInMeetingHelper.getCallHelper().incomingCallInitData(intent);
                }

                return;
            }

            // Joining by VMR and joining by ID use the same init routine and have no connected
            // check.
            if (action.equals(ConfRouter.ACTION_JOIN_BY_VMR)) {
                mInMeetingHelper.getConfHelper().joinConfByIdInitData(intent);
                return;
            }
            if (action.equals(ConfRouter.ACTION_JOIN_BY_ID)) {
                mInMeetingHelper.getConfHelper().joinConfByIdInitData(intent);
                return;
            }

            // Here the test is whether a call exists, not whether it is connected, so a call in
            // any state wins over the conference.
            if (action.equals(ConfRouter.ACTION_RETURN_TO_CONF)) {
                if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
                    mInMeetingHelper.getCallHelper().returnCallInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                }

                return;
            }
            if (action.equals(ConfRouter.ACTION_START_CONF)) {
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().startConfInitData(intent);
                }
                return;
            }
            if (action.equals(ConfRouter.ACTION_JOIN_CONF_ONE_KEY)) {
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().joinConfOneKeyInitData(intent);
                }
                return;
            }
            if (action.equals(ConfRouter.ACTION_START_CALL)) {
                //直呼
                if (mInMeetingHelper.getCallHelper().getCallApi().isCallConnected()) {
                    mInMeetingHelper.getCallHelper().returnCallInitData(intent);
                } else {
                    mInMeetingHelper.getCallHelper().startCallInitData(intent);
                }

                return;
            }

            // Click-to-dial always starts fresh, with no connected check.
            if (action.equals(ConfRouter.ACTION_START_CTD)) {
                mInMeetingHelper.getCallHelper().startCTDCallInitData(intent);
                return;
            }

            if (action.equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                //匿名入会
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().anonymousJoinConfInitData(intent);
                }
                return;
            }

        }

        // Fallback for an unmatched action: closes every float window first, then resumes the call
        // if one exists and the conference otherwise.
        if (mInMeetingHelper != null) {
            // 关闭全部悬浮框
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
            if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
                mInMeetingHelper.getCallHelper().returnCallInitData(intent);
            } else {
                mInMeetingHelper.getConfHelper().returnConfInitData(intent);
            }
        }
    }

    /**
     * 悬浮框返回会议
     */
    public void floatWindowReturnConf(){
        // No null check, so this must run before onDestroy clears the helper.
        mInMeetingHelper.getConfHelper().floatWindowReturnConf();
    }

    /**
     * Forwards the angle to the conference helper; it has the same before-onDestroy precondition.
     */
    public void setCameraAngle(int nAngle){
        mInMeetingHelper.getConfHelper().setCameraAngle(nAngle);
    }

    public void initDataWithIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        isPush = intent.getBooleanExtra("isPush", false);
        initViews(intent);
        // Registering turns on the subscribers below. The broadcast subscriber is sticky, so it
        // gets the last BroadcastState posted before this point right away.
        EventBus.getDefault().register(this);
    }

    /**
     * 启动前台service 后开始共享
     */
    public void startShareScreen(Intent intent) {
        // Share is started only while the helper is still present.
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getShareHelper().startShareScreen(intent);
        }
    }

    /**
     * Hands the contact-picker result to the add-attendees handler held by ConfUI.
     */
    public void returnContactsData(Intent data) {
        ConfUI.getInstance().getAddAttendees().dealContactSelect(data);
    }

    /**
     * Forwards any activity result to the add-attendees handler unfiltered; that handler decides
     * which request codes it handles.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ConfUI.getInstance().getAddAttendees().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the participant button for the session type. If both a call and a conference exist, the
     * conference branch runs second and its image and text win.
     */
    @Override
    public void onResume() {
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingView.setParticipantBtnImg(R.drawable.conf_participant_add);
            mInMeetingView.setParticipantBtnText(Utils.getApp().
                    getString(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_invite_str));
        }
        if (mInMeetingHelper.getConfHelper().getConfApi().isConfExist()) {
            if (ConfUIConfig.getInstance().isConfLocked()) {
                mInMeetingView.setParticipantBtnImg(R.drawable.conf_toolbar_btn_participan_lock);
            } else {
                mInMeetingView.setParticipantBtnImg(R.drawable.conf_toolbar_btn_participant);
            }
            mInMeetingView.setParticipantBtnText(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_participant_str));
        }
        // 当界面onResume，将强制切换的值设置true，强制切换只在onStop和onStart直接切换有效。
        if (!ConfUIConfig.getInstance().isForegroundHideFloatView()) {
            // Only writes when the flag is false; onStart writes true with no condition.
            ConfUIConfig.getInstance().setForegroundHideFloatView(true);
        }

        // resume检测是否需要弹添加视频的弹窗。
        if (FloatWindowsManager.getInstance().hadAddVideoPrompt()) {
            CallObserver.handleAddVideoRequest();
        }
    }

    /**
     * Reads the request code and discards it, so a permission-cancel event has no effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPermissionCancel(PermissionCancel permissionCancel) {
        permissionCancel.getRequestCode();
        //do nothing.
    }

    /**
     * Saves the restore data first and then marks it done. The check inside
     * recordDataForShowFloatWindow reads the flag, so setting it before the call would skip the
     * save.
     */
    @Override
    public void onStop() {
        //悬浮窗
        recordDataForShowFloatWindow();
        isReCordData = true;
    }


    /**
     * Handles only the BACKGROUND state while InMeetingActivity is the current activity. It saves
     * the restore data if that has not happened in this cycle, then shows the float window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState state) {
        if(state.getState() == ApplicationState.State.BACKGROUND) {
            if(HCActivityManager.getInstance().getCurActivity() instanceof InMeetingActivity) {
                //悬浮窗
                if (!isReCordData) {
                    recordDataForShowFloatWindow();
                    isReCordData = true;
                }
                FloatWindowsManager.getInstance().showFloatWindow();
            }
        }
    }

    /**
     * Clears the flag so the next stop or background event saves fresh data. Example: pause clears
     * it, background saves and sets it, and the following onStop finds it set and does not save a
     * second time.
     */
    @Override
    public void onPause() {
        isReCordData = false;
    }

    /**
     * Tears down in a fixed order: the float-view flag, then each helper's listener removal
     * followed by its destroy, then the view cleanup, the orientation listener, the helper
     * reference, the cached contact selection and finally the EventBus registration.
     */
    @Override
    public void onDestroy() {
        // 根据是否正常结束设置前台是否隐藏悬浮窗
        ConfUIConfig.getInstance().setForegroundHideFloatView(!isNormalFinish);

        if (mInMeetingHelper != null) {
            mInMeetingHelper.getConfHelper().removeListener();
            mInMeetingHelper.getConfHelper().destroy();

            mInMeetingHelper.getCallHelper().removeListener();
            mInMeetingHelper.getCallHelper().destroy();

            mInMeetingHelper.getShareHelper().removeListener();
            mInMeetingHelper.getShareHelper().destroy();

            mInMeetingHelper.getDeviceHelper().removeListener();
            mInMeetingHelper.getDeviceHelper().destroy();

            mInMeetingHelper.getDataConfHelper().removeListener();
            mInMeetingHelper.getDataConfHelper().destroy();

            mInMeetingHelper.getCommonHelper().removeListener();
            mInMeetingHelper.getCommonHelper().destroy();
            if(TupConfig.isNeedConfChat()) {
                mInMeetingHelper.getChatHelper().removeListener();
                mInMeetingHelper.getChatHelper().destroy();
            }
        }
        if (mInMeetingView != null) {
            // 隐藏工具栏
            mInMeetingView.setToolbarVisibility(View.GONE);
            // 注销近距离传感器常亮
            mInMeetingView.unRegisterProximityMonitoring();
            mInMeetingView = null;
        }
        enableOrientationListener(false);
        mInMeetingHelper = null;
        // Clears the "contactSelected" cache written by goRouteAddAttendeesPage.
        PageCutCacheUtil.getInstance().clear("contactSelected");
        EventBus.getDefault().unregister(this);
    }

    /**
     * An anonymous join treats back as leaving the meeting. Otherwise back goes to the call helper
     * when a call exists and to the conference helper when it does not.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            HCLog.i(TAG, " now is anonymous, redirect to leave click ");
            onClickLeave();
            return;
        }
        if (mInMeetingHelper != null) {
            if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
                mInMeetingHelper.getCallHelper().onBackPressed();
            } else {
                mInMeetingHelper.getConfHelper().onBackPressed();
            }
        }
    }

    /**
     * 关闭网络质量界面
     */
    @Override
    public void onCloseQosLayout() {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().closeQos();
        }
    }

    /**
     * 开启/关闭 静音
     */
    @Override
    public void onClickMic() {
        HCLog.i(TAG, " userClick mic ");
        if (DeviceUtil.isInSIMCall(Utils.getApp())) {
            HCLog.w(TAG, " onClickMic now is in sim call ");
            return;
        }
        if (mInMeetingHelper != null) {
            if (mInMeetingHelper.getConfHelper().getConfApi().isConfExist()) {
                boolean isSelfMuted = mInMeetingHelper.getConfHelper().getConfApi().isSelfConfMute();
                mInMeetingHelper.getConfHelper().muteSelf(!isSelfMuted);
            } else {
                mInMeetingHelper.getDeviceHelper().setLocalMicMute(!ConfUIConfig.getInstance().isLocalMute());
            }
        }
    }

    /**
     * 用户点击打开关闭摄像头
     */
    @Override
    public void onClickCamera() {
        if (mInMeetingHelper != null) {
            boolean open = !ConfUIConfig.getInstance().isOpenCamera();
            if (open) {
                PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(),
                        "CAMERA_PERMISSION", new CLPPermissionGrentListener() {
                            @Override
                            public void onGrant() {
                                mInMeetingHelper.getDeviceHelper().openCamera(open);
                            }

                            @Override
                            public void onDeny() {
                            }
                        });
            } else {
                mInMeetingHelper.getDeviceHelper().openCamera(open);
            }

        }
    }

    /**
     * 开始共享
     */
    @Override
    public void onClickShare() {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getShareHelper().onClickShare();
        }
    }

    @Override
    public void onClickParticipant() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteParticipantActivity();
        }
    }

    @Override
    public void onClickInvite() {
        if (mInMeetingView != null && HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected()) {
            mInMeetingView.unRegisterProximityMonitoring();
            //是否是邀请页面
            isInviteActivity = true;
            ParticipantPresenter.addAttendeesPageInCall(mInMeetingView.getActivity());
        }
    }

    /**
     * 复制会议ID到剪贴板
     */
    @Override
    public void onClickCopy() {
        if (mInMeetingHelper != null && mInMeetingHelper.getConfHelper() != null) {
            String confId = TextUtils.isEmpty(mInMeetingHelper.getConfHelper().getConfApi().getConfInfo().getVmrConferenceId())
                            ? mInMeetingHelper.getConfHelper().getConfApi().getConfInfo().getConfId()
                            : mInMeetingHelper.getConfHelper().getConfApi().getConfInfo().getVmrConferenceId();
            ClipboardUtil.doCopy(confId, Utils.getApp());
            if(mInMeetingView != null){
                mInMeetingView.showToast(Utils.getApp().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_id_copied), 2000, -1);
            }
        }
    }


    @Override
    public void onClickChat() {
        if (mInMeetingView != null) {
            isNormalFinish = false;
            mInMeetingView.goRouteConfMsgActivity();
        }
    }


    /**
     * 举手
     */
    @Override
    public void onClickHands() {
        int id = HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfUserId();
        boolean isHandUp = HWMConf.getInstance().getConfSdkApi().getConfApi().isHandsUp();
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getConfHelper().handleRaiseHandsUp(id, !isHandUp);
        }
    }

    /**
     * 转发
     */
    @Override
    public void onClickShareConfLink() {
        ConfInfo confInfo =
                ConfInfo.newInstance(HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo());
        confInfo.setConfGuestUri("");
        confInfo.setConfPwd("");
        if (mInMeetingView != null && confInfo != null) {
            mInMeetingView.showSharePopWindow(confInfo);
        }
    }

    /**
     * Synchronized on the presenter. It returns if data was already recorded or the overlay
     * permission is missing; otherwise it stores the pager index and the current fragment in
     * ConfUIConfig for restoring later. It never sets isReCordData itself, so its callers must.
     */
    private void recordDataForShowFloatWindow() {
        synchronized (this) {
            if (isReCordData) {
                return;
            }

            // 检测悬浮窗口权限
            if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
                return;
            }
            //保存恢复会议数据
            ConfUIConfig.getInstance().setRestorePageIndex(mInMeetingView.getViewPageCurrentItem());
            BaseFragment baseFragment = mInMeetingView.getCurrentFragment();
            ConfUIConfig.getInstance().setViewType(baseFragment);
        }
    }

    /**
     * 展开菜单列表
     */
    @Override
    public void showMoreMenu(View anchorMenuView) {

        if (mInMeetingView == null || mInMeetingHelper == null) {
            HCLog.e(TAG, " showMoreMenu mInMeetingView or mInMeetingHelper is null ");
            return;
        }
        List<PopWindowItem> itemList = mInMeetingHelper.getCommonHelper().getMoreItemList();
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        mInMeetingView.showPopupLayout(itemList, ((menuItem, index) -> {
            //控制类接口
            if (mInMeetingHelper == null || mInMeetingHelper.getConfHelper() == null) {
                return;
            }

            String userNumber = mInMeetingHelper.getConfHelper().getConfApi().getSelfNumber();
            int userId = mInMeetingHelper.getConfHelper().getConfApi().getSelfUserId();
            ParticipantModel participantModel = new ParticipantModel();
            participantModel.setNumber(userNumber);
            participantModel.setUserId(userId);
            handleConfOrCallControl(menuItem, participantModel);
        }));

        // The unread chat count is set after the popup opens and only when conference chat is
        // enabled.
        if (TupConfig.isNeedConfChat()) {
            int unReadMsgCount = ImChatManager.getInstance().getUnReadCount();
            mInMeetingView.setMessageNum(unReadMsgCount);
        }
    }

    /**
     * 切换为视频
     */
    @Override
    public void onClickTransVideo() {
        if (mInMeetingHelper != null) {
            String permission = "AUDIO_AND_CAMERA_PERMISSION";
            if (PermissionUtil.hasPermission(permission)) {
                mInMeetingHelper.getCallHelper().switchToVideo();
            } else {
                mInMeetingView.requestPermission(permission, 0,
                        new CLPPermissionGrentListener() {
                            @Override
                            public void onGrant() {
                                mInMeetingHelper.getCallHelper().switchToVideo();
                            }

                            @Override
                            public void onDeny() {
                                HCLog.w(TAG, "deny permission: " + permission);
                            }
                        });
            }
        }
    }

    @Override
    public void onClickSpeaker() {
        changeSpeaker();
    }

    /**
     * Stops during a SIM call. It also stops on a tablet with no headset or Bluetooth that is
     * already on the speaker, which keeps tablets on the speaker as the constructor does. After
     * that it flips the route and, for audio-only sessions, updates proximity monitoring.
     */
    public void changeSpeaker() {
        if (DeviceUtil.isInSIMCall(Utils.getApp())) {
            HCLog.w(TAG, " onClickSpeaker now is in sim call ");
            return;
        }

        if ((LayoutUtil.isTablet(Utils.getApp())
                && WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(Utils.getApp())
                == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_NULL
                && ConfUIConfig.getInstance().isSpeaker())) {
            return;
        }

        if (mInMeetingHelper == null || mInMeetingView == null) {
            return;
        }
        // The flag is read before the route changes, so it holds the state before the toggle. This
        // method does not update the flag.
        boolean isSpeaker = ConfUIConfig.getInstance().isSpeaker();
        HCLog.i("", "onClickSpeaker isSpeaker : " + isSpeaker);
        // Toggles the route (setMobileAudioRouter: 0 earpiece, 1 loudspeaker): on the speaker the
        // route goes to the receiver, and otherwise to the speaker.
        mInMeetingHelper.getDeviceHelper().setMobileAudioRouter(isSpeaker ? 0 : 1);

        // Video conferences and video calls return before the proximity handling.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf()
                || HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
            HCLog.i(TAG, "isAudio: false");
            return;
        }

        // Leaving the speaker turns proximity monitoring on and moving to the speaker turns it
        // off, which matches the audio-only, non-speaker condition in onStart.
        if (isSpeaker) {
            mInMeetingView.configProximityMonitoring();
        } else {
            mInMeetingView.unRegisterProximityMonitoring();
        }
    }

    /**
     * 结束/离开会议
     */
    @Override
    public void onClickLeave() {
        HCLog.i(TAG, " userClick leave ");
        if (mInMeetingHelper == null) {
            HCLog.e(TAG, " onClickLeave mInMeetingHelper is null ");
            return;
        }
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().endCall();
        } else if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
            mInMeetingHelper.getConfHelper().leaveOrEndConf(7);
        } else if (mInMeetingHelper.getConfHelper().getConfApi().getConfStatus() == 3) {
            mInMeetingHelper.getConfHelper().leaveOrEndConf(9);
        } else {
            HCLog.i(TAG, "failed to leave, not in conf.");
        }
    }

    /**
     * 切换前置/后置摄像头
     */
    @Override
    public void onClickSwitchCamera() {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getDeviceHelper().switchCamera();
        }

    }

    @Override
    public void onClickExit() {
        if (mInMeetingHelper == null) {
            return;
        }
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().exit();
        } else {
            mInMeetingHelper.getConfHelper().exit();
        }

    }

    @Override
    public void onToolbarVisibilityChanged(boolean isShow) {
        EventBus.getDefault().postSticky(new ToolbarState(isShow));
        if (mInMeetingView != null) {
            mInMeetingView.setPageIndexVisibility(isShow ? View.GONE : View.VISIBLE);
            mInMeetingView.updateBottomTipsLayout(isShow);
            if(ConfUIConfig.getInstance().isRecording() && !isShow) {
                mInMeetingView.setRecordingTipVisibility(View.VISIBLE);
            } else {
                mInMeetingView.setRecordingTipVisibility(View.GONE);
            }
            mInMeetingView.enableScreenShot();
        }
    }

    /**
     * Returns when the helper is null (after onDestroy) or the event is null. Otherwise it shows
     * the broadcast name in the bottom tips with fixed arguments and a 133 dp value converted to
     * pixels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberBroadCast(BroadcastState broadcastState) {
        if( mInMeetingHelper == null || broadcastState == null) {
            return;
        } else {
            mInMeetingView.setBottomTipsParams(broadcastState.getBbroadcastName(), 5,
                    DensityUtil.dp2px(133.0F));
        }
    }

    @Override
    public void onClickQos() {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().showQos();
        }
    }

    @Override
    public void onClickConfDetail() {
        if (mInMeetingView != null) {
            mInMeetingView.showOrHideToolbar();
            mInMeetingView.setDetailPageVisibility(View.VISIBLE);
            mInMeetingView.setChairPasswordShowOrHide(false);
            mInMeetingView.setGuestPasswordShowOrHide(false);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Scroll state changes reach the common helper only while the helper is present.
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().onPageScrollStateChanged(state);
        }
    }

    public void onPageSelected(int position) {
        // The instrumentation enter and exit calls wrap the forwarding, so exit runs even when the
        // helper is null.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().onPageSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Passes the orientation to the device helper, which reacts to rotation.
     */
    public void handleOrientationChanged(int orientation) {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getDeviceHelper().orientationChanged(orientation);
        }
    }

    /**
     * Dismisses any popup dialog before the device helper checks rotation. The view is
     * dereferenced without a null check.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        mInMeetingView.setPopupDialogHidden();

        if (mInMeetingHelper != null) {
            mInMeetingHelper.getDeviceHelper().checkRotation();
        }
    }

    /**
     * 获取更多操作弹窗是否在显示
     *
     * @return true 显示; false 不显示
     */
    @Override
    public boolean isMorePopupWindowShow() {
        if (mInMeetingView != null) {
            return mInMeetingView.isMorePopupWindowShow();
        }

        return false;
    }

    /***
     * 点击接听
     */
    @Override
    public void onClickAccept(boolean isVideo) {
        HCLog.i(TAG, " userClick Accept btn isVideo: " + isVideo);
        if (mInMeetingHelper == null) {
            HCLog.i(TAG, " onClickAccept mInMeetingHelper is null ");
            return;
        }
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().acceptCall(isVideo);
        } else {
            mInMeetingHelper.getConfHelper().acceptConf(isVideo);
        }
    }

    /**
     * 点击挂断
     */
    @Override
    public void onClickReject() {
        HCLog.i(TAG, " onClickReject ");
        doReject();
    }

    /**
     * Rejects the call if one exists and the conference otherwise; a null helper is only logged.
     */
    private void doReject() {
        if (mInMeetingHelper == null) {
            HCLog.e(TAG, " onClickReject mInMeetingHelper is null ");
            return;
        }

        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().rejectCall();
        } else {
            mInMeetingHelper.getConfHelper().rejectConf();
        }
    }

    @Override
    public void onClickBottomTips() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteParticipantActivity();
        }
    }

    @Override
    public void onClickBottomButton(int buttonType) {
        HCLog.i(TAG, "howling mute.");
        if (mInMeetingHelper == null || mInMeetingView == null) {
            HCLog.i(TAG, "mInMeetingHelper is null");
            return;
        }
        // 按钮类型2：关闭啸叫检测并取消静音
        if (buttonType == 2) {
            mInMeetingView.setBottomTipsParams("", 2);
            ConfUIConfig.getInstance().setOpenHowlingDetection(false);
            if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                mInMeetingHelper.getConfHelper().muteSelf(false);
            } else {
                mInMeetingHelper.getDeviceHelper().setLocalMicMute(false);
            }
        }

    }

    /**
     * The view is dereferenced without a null check, so this runs only between construction and
     * onDestroy.
     */
    public void onStart() {
        // 音频会议且非扬声器时开启距离传感器
        if (!HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf()
                && !HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()
                && !ConfUIConfig.getInstance().isSpeaker()) {
            mInMeetingView.configProximityMonitoring();
        }
        // Reset on each start, so a return from chat counts as normal again until the next chat
        // entry.
        isNormalFinish = true;
        // 当界面OnStart，将强制切换的值设置true，强制切换只在onStop和onStart直接切换有效。
        ConfUIConfig.getInstance().setForegroundHideFloatView(true);

        // Reports push success once: only when launched from a push, the push API exists, no
        // earlier report was flagged globally, and this presenter has not reported. The global
        // flag is set before the event. Example: a push start time 1500 ms earlier gives arg3
        // "1500".
        if (isPush && Login.getPushApi() != null && !Login.getPushApi().isPushSuccess()
                && !pushSuccess) {
            Login.getPushApi().setPushSuccess(true);
            HwmUtilSpecialParam hwmUtilSpecialParam = new HwmUtilSpecialParam();
            hwmUtilSpecialParam.setEventId(UTEventIdEnum.UT_BIZ_API.getEventId());
            hwmUtilSpecialParam.setArg1("ut_event_android_push");
            hwmUtilSpecialParam.setArg2("success");
            hwmUtilSpecialParam.setArg3(Long.toString(System.currentTimeMillis() - Login.getPushApi().getPushStartTime()));
            CommonUtil.getInst().UTFinishEvent("ut_push", 7, hwmUtilSpecialParam);
            pushSuccess = true;
        }

        // Anonymous joins upload the privacy version on each onStart.
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            //如果是匿名入会
            uploadPrivacyVersion();
        }

    }


    /**
     * Reads the stored privacy version from preferences and uploads it. Both outcomes are only
     * logged, at error level, and nothing else reacts to the result.
     */
    public void uploadPrivacyVersion() {
        String localPrivacyVersion = PreferenceUtils.read(
                "mjet_preferences",
                "privacy_version",
                "",
                Utils.getApp());
        HWMBizSdk.getPrivacyApi().uploadSignVersion(localPrivacyVersion, true)
                .subscribe(aBoolean -> {
                    HCLog.e(TAG, "[uploadSignVersion] success: ");
                }, throwable -> {
                    HCLog.e(TAG, "[uploadSignVersion] failed: " + throwable.toString());
                });
    }


    /**
     * Caches the current participants as JSON under "contactSelected", then opens the
     * add-attendees page with them preselected. On success it removes people already present, adds
     * the rest to the conference, adds them to the group when there is one, and runs the
     * other-server check. onFailed is empty.
     */
    public void goRouteAddAttendeesPage() {
        List<HwmParticipantInfo> ckParticipantsToAdd = new ArrayList<>();
        List<HwmParticipantInfo> confParticipants = mInMeetingHelper.getConfHelper().getConfApi().getAllParticipants();
        ckParticipantsToAdd.addAll(confParticipants);
        String ckAttendeesJson = GsonUtil.toJson(ckParticipantsToAdd);
        try {
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(ckAttendeesJson);
            // A JSON error is logged and the method continues without the cache.
            PageCutCacheUtil.getInstance().writeAll("contactSelected", jsonArray);
        } catch (JSONException e) {
            HCLog.e(TAG, "[goRouteAddAttendeesPage]: " + e.toString());
        }
        // With no view the method returns after caching, and the page does not open.
        if (mInMeetingView == null) {
            return;
        }

        List<ParticipantModel> filterAttendees = new ParticipantModelMapper()
                .transform(mInMeetingHelper.getConfHelper().getConfApi().getAllParticipants());
        List<AttendeeModel> ckParticipants = new ArrayList<>();
        // The loop condition also covers a null mapper result, which gives an empty preselected
        // list. Only number, extension, account id and org id are copied.
        for (int i = 0; filterAttendees != null && i < filterAttendees.size(); i++) {
            AttendeeModel ckParticipant = new AttendeeModel();
            ParticipantModel sdkParticipant = filterAttendees.get(i);
            ckParticipant.setNumber(sdkParticipant.getNumber());
            ckParticipant.setExtension(sdkParticipant.getExtension());
            ckParticipant.setAccountId(sdkParticipant.getAccountId());
            ckParticipant.setOrgId(sdkParticipant.getOrgId());
            ckParticipants.add(ckParticipant);
        }
        ConfUI.getInstance().getAddAttendees().doAddAttendees(mInMeetingView.getActivity(),
                ckParticipants, "{\"type\":2,\"accessPoint\":1}", true,
                new HwmCallback<List<AttendeeModel>>() {
                    @Override
                    public void onSuccess(List<AttendeeModel> listData) {
                        List<HwmAttendeeInfo> hwmAttendeeInfos = AttendeeModel.transformCkAttendee(listData);
                        // For each existing participant it removes at most the first selected
                        // attendee that matches, either by number or by a non-empty account id
                        // equal to the participant's user id. Example: existing number A and
                        // selected [A, B] leaves [B].
                        for (int i = 0; i < ckParticipantsToAdd.size(); i++) {
                            for (int j = 0; j < hwmAttendeeInfos.size(); j++) {
                                if (ckParticipantsToAdd.get(i).getNumber().equals(hwmAttendeeInfos.get(j).getNumber())
                                        || (TextUtils.isEmpty(hwmAttendeeInfos.get(j).getAcountId()) == false
                                            && hwmAttendeeInfos.get(j).getAcountId().equals(ckParticipantsToAdd.get(i).getUserId()))) {
                                    hwmAttendeeInfos.remove(j);
                                    break;
                                }
                            }
                        }
                        // The group add and the other-server check below get the same filtered
                        // list even when addAttendees stops at the PSTN check.
                        addAttendees(hwmAttendeeInfos);

                        String groupId = mInMeetingHelper.getConfHelper().getConfApi().getGroupUri();
                        if (!TextUtils.isEmpty(groupId)) {
                            addGroupMembersFromConf(groupId, hwmAttendeeInfos);
                        }

                        // The other-server check runs only when the handler is an
                        // AddOtherServerAttendeesHandle and the helper is still set.
                        if (ConfUI.getInstance().getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
                            AddOtherServerAttendeesHandle otherServerHandle =
                                    (AddOtherServerAttendeesHandle) ConfUI.getInstance().getAddAttendees();
                            if (mInMeetingHelper != null) {
                                otherServerHandle.checkAttendees();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }
                });
    }


    /**
     * Returns at once on a null or empty list. Otherwise it posts a SnoRequestEvent with a new
     * sequence number and a body shaped as {"groupId":id,"list":[{"account":a1},...]}, one entry
     * per attendee. A JSONException is logged and nothing is posted.
     */
    public void addGroupMembersFromConf(String groupId, List<HwmAttendeeInfo> tApAttendeeInfos) {
        HCLog.i(TAG, "addGroupMembersFromConf start, groupUri= " + groupId);
        if (null == tApAttendeeInfos || tApAttendeeInfos.isEmpty()) {
            return;
        }
        try {
            HCLog.i(TAG, "addGroupMembersFromConf list size= " + tApAttendeeInfos.size());
            int uSeqNo = Sno.buildSno();
            JSONArray accountArray = new JSONArray();
            for (HwmAttendeeInfo attendeeInfo : tApAttendeeInfos) {
                String accountId = attendeeInfo.getAcountId();
                HCLog.i(TAG, "addGroupMembersFromConf attendee uuid=" + accountId);
                JSONObject accountJson = new JSONObject()
                        .put("account", accountId);
                accountArray.put(accountJson);
            }

            JSONObject requestJson = new JSONObject();
            requestJson.put("groupId", groupId);
            requestJson.put("list", accountArray);
            EventBus.getDefault().post(new SnoRequestEvent("addGroupMembersFromConf", uSeqNo, requestJson));
        } catch (JSONException e) {
            HCLog.e(TAG, "[addGroupMembersFromConf]: " + e.toString());
        }
    }


    /**
     * Builds the add request from the list and its size, checks PSTN access, then calls the SDK. A
     * failure with the operation-timeout code shows a 2000 ms retry toast if the view still
     * exists; other failures are only logged.
     */
    private void addAttendees(List<HwmAttendeeInfo> hwmAttendeeInfos) {
        HwmAddAttendeeInfo addAttendeeInfo = new HwmAddAttendeeInfo();
        addAttendeeInfo.setAttendeeInfo(hwmAttendeeInfos);
        addAttendeeInfo.setNumOfAttendee(hwmAttendeeInfos.size());

        if (!checkPstnAccess(hwmAttendeeInfos)) {
            return;
        }

        HWMConf.getInstance().getConfSdkApi().getConfApi().addAttendee(addAttendeeInfo, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer sno) {
                HCLog.i(TAG, "addAttendee onSuccess");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                HCLog.i(TAG, "addAttendee onFailed");
                if (errorCode == ErrorMessageFactory.OPERATION_TIMEOUT && mInMeetingView != null) {
                    String toast = String.format(Utils.getApp().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again), Utils.getApp()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_invite_str));
                    mInMeetingView.showToast(toast, 2000, -1);
                }
            }
        });
    }

    /**
     * Blocks the add only when the list has a PSTN number and the corporation has no PSTN, in
     * which case it shows a 3000 ms warning toast and returns false.
     */
    private boolean checkPstnAccess(List<HwmAttendeeInfo> hwmAttendeeInfos) {
        if (containPstnNumber(hwmAttendeeInfos) && !HWMConf.getInstance().getConfSdkApi().getCallApi().hasCorpPstn()) {
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_corp_pstn_warn))
                    .setmDuration(3000)
                    .setmGravity(-1)
                    .showToast();
            return false;
        }
        return true;
    }

    /**
     * The pattern accepts an optional leading plus before 99. Null numbers are skipped, and a null
     * list gives false. Example: "+99123" and "99123" are not PSTN, while "8613800" is.
     */
    private boolean containPstnNumber(List<HwmAttendeeInfo> hwmAttendeeInfos) {
        //不以99开头的号码视为PSTN号码
        if (hwmAttendeeInfos != null) {
            for (HwmAttendeeInfo info : hwmAttendeeInfos) {
                if (info.getNumber() != null && !info.getNumber().matches("^\\+?99.*$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Revealing the chair password while screen sharing needs confirmation: confirm shows it and
     * cancel only closes the dialog. Hiding it, or revealing it while not sharing, applies at
     * once.
     */
    @Override
    public void onClickShowOrHideChairmanPwd(boolean isChecked) {
        if (isChecked && HWMConf.getInstance().getConfSdkApi().getScreenShareApi().isScreenSharing()) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_show_chair_password_tip),
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text),
                    (dialog, button, id) -> dialog.dismiss(),
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                    (dialog, button, id) -> {
                        mInMeetingView.setChairPasswordShowOrHide(true);
                        dialog.dismiss();
                    });
        } else {
            mInMeetingView.setChairPasswordShowOrHide(isChecked);
        }
    }

    /**
     * Same flow as the chair password handler, and it uses the same chair-password tip text in the
     * dialog.
     */
    @Override
    public void onClickShowOrHideGuestPwd(boolean isChecked) {
        if (isChecked && HWMConf.getInstance().getConfSdkApi().getScreenShareApi().isScreenSharing()) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_show_chair_password_tip),
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text),
                    (dialog, button, id) -> dialog.dismiss(),
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                    (dialog, button, id) -> {
                        mInMeetingView.setGuestPasswordShowOrHide(true);
                        dialog.dismiss();
                    });
        } else {
            mInMeetingView.setGuestPasswordShowOrHide(isChecked);
        }
    }

    @Override
    public void onClickBottomChatTips() {
        if (mInMeetingView != null) {
            isNormalFinish = false;
            mInMeetingView.goRouteConfMsgActivity();
        }
    }

    /**
     * Lets the activity set the flag; the next onStart resets it to true.
     */
    public void setIsNormalFinish(boolean isNormalFinish) {
        this.isNormalFinish = isNormalFinish;
    }

}
