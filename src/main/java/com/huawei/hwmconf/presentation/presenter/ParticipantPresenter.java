/*
 * Drives the participant screen of a call or meeting: it decides which buttons and areas the view
 * shows, reacts to call, conference and EventBus events, and starts the add-attendee flows. The
 * constructor registers the two listeners and this object on the default EventBus; onDestroy
 * undoes all three and nulls the view and interactor, so handlers that run later mostly find null
 * fields and return early. In a conference, picked contacts are filtered against current
 * participants, checked for PSTN access and added through the conference API. In a two-party call
 * they are instead turned into a new conference with the local user as chairman. Static helpers
 * post sequence-numbered EventBus requests to create or extend a chat group.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmCameraDeviceSet;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.BroadcastState;
import com.huawei.hwmconf.presentation.eventbus.CallOrConfEndState;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractor;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.ParticipantView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfDetailModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.HwmAttendeeInfoExt;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoRequestEvent;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*P:参会presenter层
V:表示界面层，只负责处理用户事件与状态更新
M:表示业务逻辑层
* */
@NBSInstrumented
public class ParticipantPresenter implements Presenter {
    /**
     * Package-private so both listener classes log under the same tag.
     */
    static final String TAG = ParticipantPresenter.class.getSimpleName();

    private ParticipantView mParticipantView;

    /**
     * Set from the sticky IsFreeUserState event, which EventBus delivers as soon as the
     * constructor registers this object.
     */
    private boolean isFreeUser = false;

    // true表示伴音界面已经通知isBroadcastPost判断界面是否已经关闭
    private boolean isBroadcastPost = false;

    /**
     * Supplies the call and conference APIs; it is null after onDestroy, so most methods that use
     * it check for null first.
     */
    private ParticipantInteractor mParticipantInteractor;

    // 用于监听通话变化状态，界面销毁时移除监听
    private CallListener mCallListener = new ParticipantCallListener(this);

    /**
     * Receives role, speaker, broadcast and conference-end events; added in the constructor and
     * removed in onDestroy.
     */
    private SimpleConfListener mSimpleConfListener = new ParticipantConfListener(this);

    /**
     * Sticky IsFreeUserState and LocalViewState events that were posted before this point are
     * handed to their subscribers when this constructor registers on EventBus.
     */
    public ParticipantPresenter(ParticipantView view, ParticipantInteractor interactor) {
        this.mParticipantView = view;
        mParticipantInteractor = interactor;
        // Both listeners hold this presenter, so onDestroy must remove them or the APIs would keep
        // it and its view reachable.
        mParticipantInteractor.getConfApi().addListener(mSimpleConfListener);
        mParticipantInteractor.getCallApi().addListener(mCallListener);
        EventBus.getDefault().register(this);
    }

    /**
     * Pause and stop need no work; onResume does the liveness check instead.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Shows the speaker area, which initDataWithIntent hides when there is no conference yet.
     */
    final void handleCallTransToConf() {
        if (null != mParticipantView) {
            mParticipantView.setSpeakerAreaVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a non-zero reason shows a dialog. Its text comes from ErrorMessageFactory for that
     * code, with the generic transfer-failure string as the fallback when the factory returns a
     * blank message.
     */
    final void handleCallTransToConfResult(int reason) {
        HCLog.i(TAG, " handleCallTransToConfResult ");
        if (mParticipantView != null && reason != 0) {
            String errorString = ErrorMessageFactory.create(Utils.getApp(), reason);

            if (StringUtil.isBlank(errorString)) {
                errorString = Utils.getApp().getString(R.string.hwmconf_error_trans_to_conf_fail);
            }
            mParticipantView.confirmAlertDialog(errorString, null);
        }
    }

    /**
     * Sets up the screen when it opens. For a video call or conference, the SDK's hidden local
     * SurfaceView is put into the view's container. If a conference exists, the speaker list and
     * chair buttons are filled by the same handlers the conference listener calls, and the
     * conference detail is requested with a callback that only logs. Otherwise add-attendees is
     * shown, share is shown only when no call exists either, and the speaker area is hidden.
     */
    public void initDataWithIntent(Intent intent) {
        if (mParticipantView == null || mParticipantInteractor == null) {
            return;
        }
        // 视频会议或视频通话时，添加本地隐藏视图
        if (mParticipantInteractor.getConfApi().isVideoConf()
            || mParticipantInteractor.getCallApi().isVideoCall()) {
            SurfaceView localView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
            // A null hidden view is skipped instead of being added.
            if (localView != null) {
                LayoutUtil.addViewToContain(localView,
                    mParticipantView.getLocalVideoHideView());
            }
        }
        // 若会议已存在初始化与会人演讲者列表
        if (mParticipantInteractor.getConfApi().isConfExist()) {
            // 更新演讲人列表
            handleSpeakersListNotify(mParticipantInteractor.getConfApi().getSpeakers());
            // 更新自己是否主持人
            handleSelfRoleChanged(mParticipantInteractor.getConfApi().isChairMan(),
                mParticipantInteractor.getConfApi().hasChairMan());
            // 获取会议详情
            ConfInfo confInfo = mParticipantInteractor.getConfApi().getConfInfo();
            // Without conference info there is no ID to query, so the detail request is skipped.
            if (confInfo != null) {
                String confId = confInfo.getConfId();
                mParticipantInteractor.getConfApi()
                    .getConfDetail(confId, new HwmCallback<ConfDetailModel>() {

                        @Override
                        public void onSuccess(ConfDetailModel confDetailModel) {
                            HCLog.i(TAG, " getConfDetailById success");
                        }

                        @Override
                        public void onFailed(int errorCode, String errorDes) {
                            HCLog.i(TAG, " getConfDetailById failed");
                        }
                    });
            }
        } else {
            // Share is offered only when there is no call either.
            if (!mParticipantInteractor.getCallApi().isCallExist()) {
                mParticipantView.setShareBtnVisibility(View.VISIBLE);
            }
            mParticipantView.setAddAttendeesBtnVisibility(View.VISIBLE);
            mParticipantView.setSpeakerAreaVisibility(View.GONE);
        }
    }

    /**
     * Closes the screen when neither a call nor a conference exists, so it cannot stay open after
     * both have ended.
     */
    @Override
    public void onResume() {
        HCLog.i(TAG, "start onResume");
        if (mParticipantInteractor != null && !mParticipantInteractor.getCallApi().isCallExist() && !mParticipantInteractor.getConfApi().isConfExist()) {
            mParticipantView.finishParticipantActivity();
        }
    }

    /**
     * Listeners and the EventBus registration are removed before the fields are nulled.
     * Main-thread items that are already queued may still run, and they then see null view and
     * interactor fields.
     */
    @Override
    public void onDestroy() {
        if (null != mParticipantInteractor) {
            mParticipantInteractor.getConfApi().removeListener(mSimpleConfListener);
            mParticipantInteractor.getCallApi().removeListener(mCallListener);
        }
        mParticipantView = null;
        mParticipantInteractor = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaves with the broadcast flag false and an empty string, the same call the
     * CallOrConfEndState subscriber makes.
     */
    public void onBackPressed() {
        if (mParticipantView != null) {
            mParticipantView.leaveParticipantActivity(false, "");
        }
    }

    public void onClickShareBtn(View view) {
        shareConf();
    }

    /**
     * During a two-party call, the picked contacts turn the call into a conference. Otherwise they
     * are added to the running conference.
     */
    public void onClickAddAttendeesBtn(View view) {
        if (mParticipantInteractor != null) {
            if (mParticipantInteractor.getCallApi().isCallExist()) {
                addAttendeesPageInCall(mParticipantView.getParticipantActivity());
                return;
            }
            goRouteAddAttendeesPage();
        }
    }

    /**
     * The ending reason is not used; any conference end closes the screen, as any call end does in
     * handleCallEnded.
     */
    final void handleConfEnded(int reason) {
        if (mParticipantView != null) {
            mParticipantView.finishParticipantActivity();
        }
    }

    final void handleCallEnded(CallInfo callInfo) {
        if (mParticipantView != null) {
            mParticipantView.finishParticipantActivity();
        }
    }

    /**
     * On a broadcast start, the screen is left with the broadcast flag set, and a BroadcastState
     * event is posted later once the main meeting activity is in front. On a stop, a cancel tip is
     * shown at the bottom instead. The broadcast fields are only logged through StringUtil
     * formatting.
     */
    final void handleBroadcastChangeNotify(boolean isStart, int broadcastUserId, String broadcastName) {
        HCLog.i(TAG, " handleBroadcastChangeNotify isBroadcast: " + isStart
            + " broadcastUserId: " + broadcastUserId
            + " broadcastName: " + StringUtil.formatString(broadcastName));

        Point outPoint = DeviceUtil.getPhonePixel(Utils.getApp());
        int navHeight = 0;
        if (outPoint != null) {
            navHeight = outPoint.x - DensityUtil.dp2px(72.0F);
        }
        if (isStart) {
            // 离开与会人界面，待会议主界面显示后通知伴音状态
            if (mParticipantView != null && mParticipantInteractor != null) {
                mParticipantView.leaveParticipantActivity(true, "");
                isBroadcastPost = false;

                // Emits 10 ticks, the first after 100 ms and then every 100 ms, so the check runs
                // for about one second. isBroadcastPost was reset just before, so only the first
                // tick that finds InMeetingActivity on top posts. If that activity never comes to
                // the front within the second, nothing is posted.
                Observable.intervalRange(0, 10, 100, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Runs on the main thread, so isBroadcastPost is only read and written
                            // there.
                            if ((HCActivityManager.getInstance().getCurActivity() instanceof InMeetingActivity)
                                && !isBroadcastPost) {
                                EventBus.getDefault().post(new BroadcastState(broadcastName));
                                isBroadcastPost = true;
                            }
                        }
                    }, e -> HCLog.e(TAG, "BroadcastState error:" + e.toString()));
            }
        } else if (mParticipantView != null) {
            // mParticipantView is null-checked on this branch too, as on the start branch.
            mParticipantView.setBottomTipsParams(Utils.getApp()
                    .getString(R.string.hwmconf_broadcast_cancel_tips), 6,
                DensityUtil.dp2px(133.0F));
        }
        // Runs for both start and stop, even when the view is already gone, so the
        // scan-after-broadcast flag is always cleared.
        ConfUIConfig.getInstance().setScanAfterBroadcast(false);
    }

    /**
     * The list goes to the view unchanged; a null or empty list is still passed on, and only the
     * logging is skipped.
     */
    final void handleSpeakersListNotify(List<HwmSpeakerInfo> speakerList) {
        if (mParticipantView != null && mParticipantInteractor != null) {
            printSpeakers(speakerList);
            mParticipantView.updateParticipantSpeaker(speakerList);
        }
    }

    /**
     * Builds one log line of each speaker's formatted name and number.
     */
    private void printSpeakers(List<HwmSpeakerInfo> speakerList) {
        if (speakerList == null || speakerList.size() == 0) {
            return;
        }
        StringBuilder speakers = new StringBuilder();
        for (HwmSpeakerInfo speakerInfo : speakerList) {
            speakers.append(" name: ").append(StringUtil.formatName(speakerInfo.getName()));
            speakers.append(" number: ").append(StringUtil.formatString(speakerInfo.getNumber()));
        }
        HCLog.i(TAG, " printSpeakers:" + speakers);
    }

    /**
     * @param isChairMan true：主持人，false：非主持人
     * @param hasChairMan 是否已经有主持人
     */
    final void handleSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
        if (mParticipantView == null || mParticipantInteractor == null) {
            return;
        }
        HCLog.i(TAG, " handleSelfRoleChanged isChairMan: " + isChairMan + " hasChairMan: " + hasChairMan);
        // Button rules: a chair who did not join anonymously gets add-attendees, and share too
        // when no call exists. An anonymous chair gets no add-attendees. A non-chair always gets
        // share but never add-attendees. hasChairMan is only logged.
        if (isChairMan) {
            // 匿名入会，不显示添加与会人
            if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                if (!mParticipantInteractor.getCallApi().isCallExist()) {
                    mParticipantView.setShareBtnVisibility(View.VISIBLE);
                }
                mParticipantView.setAddAttendeesBtnVisibility(View.VISIBLE);
            } else {
                mParticipantView.setAddAttendeesBtnVisibility(View.GONE);
            }
        } else {
            // 非主持人不允许添加与会人
            mParticipantView.setShareBtnVisibility(View.VISIBLE);
            mParticipantView.setAddAttendeesBtnVisibility(View.GONE);
        }
    }

    /**
     * Returns true at the first attendee whose number is not an optional '+' followed by 99. For
     * example, '+99123' and '9955' are not PSTN, while '12345' is. Null numbers are skipped, and a
     * null list gives false.
     */
    private static boolean containPstnNumber(List<HwmAttendeeInfo> attendeeList) {
        if (attendeeList != null) {
            Iterator<HwmAttendeeInfo> it = attendeeList.iterator();
            while (it.hasNext()) {
                HwmAttendeeInfo attendeeInfo = it.next();
                if (null != attendeeInfo.getNumber()) {
                    // 非99开头的号码视为PSTN号码
                    if (!attendeeInfo.getNumber().matches("^\\+?99.*$")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fails only when a PSTN number is present and the corporate account has no PSTN. Callers then
     * drop the whole add or transfer.
     */
    private static boolean checkPstnAccess(List<HwmAttendeeInfo> attendeeList) {
        if (containPstnNumber(attendeeList)
            && !HWMConf.getInstance().getConfSdkApi().getCallApi().hasCorpPstn()) {
            // The warning toast is shown here, so callers only need to stop.
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(Utils.getApp().getString(R.string.hwmconf_corp_pstn_warn))
                .setmDuration(3000)
                .setmGravity(-1)
                .showToast();
            return false;
        }
        return true;
    }

    /**
     * Sticky, so the latest free-user state posted before registration still arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberIsFreeUserState(IsFreeUserState isFreeUserState) {
        isFreeUser = isFreeUserState.isFreeUser();
    }

    /**
     * The sticky event is removed after handling, so a later registration does not add the local
     * view again from an old event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeLocalVideoState(LocalViewState state) {
        HCLog.i(TAG, " subscribeLocalVideoState isAdd: " + state.isAdd());
        handleRefreshLocalView(state.isAdd());
        EventBus.getDefault().removeStickyEvent(state);
    }

    /**
     * Not sticky: only ends posted while this presenter is registered close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberCallorConfEnd(CallOrConfEndState callOrConfEndState){
        HCLog.i(TAG, " callorconfend receive. ");
        mParticipantView.leaveParticipantActivity(false, "");
    }

    private void handleRefreshLocalView(boolean isAdd) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAdd);
        if (mParticipantView == null) {
            HCLog.e(TAG, " mInMeetingView or mInMeetingHelper is null ");
            return;
        }
        SurfaceView localHideView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
        if (localHideView == null) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }
        // A false isAdd removes nothing; it only logs.
        if (isAdd) {
            LayoutUtil.addViewToContain(localHideView, mParticipantView.getLocalVideoHideView());
        }
    }

    /**
     * Snapshots the current participants twice. As JSON under the 'contactSelected' page cache
     * key, and as AttendeeModels (number, extension, account, org) handed to the add-attendees UI,
     * so people already in the meeting can be recognised there. The snapshot hwmPartInfos is also
     * used by the success callback, which filters the picks, adds the rest, copies them into the
     * chat group if one exists, and lets the other-server handler re-check attendees.
     */
    private void goRouteAddAttendeesPage() {
        // 添加与会人时过滤已经在会中的联系人
        final List<HwmParticipantInfo> hwmPartInfos = new ArrayList<>();
        if (mParticipantInteractor != null
                && mParticipantInteractor.getConfApi() != null
                && mParticipantInteractor.getConfApi().getAllParticipants() != null) {
            hwmPartInfos.addAll(mParticipantInteractor.getConfApi().getAllParticipants());
        }
        // An empty or null participant source gives an empty JSON array, so the cache still gets a
        // valid value.
        String partInfo = GsonUtil.toJson(hwmPartInfos);
        // A JSON failure is only logged; the picker still opens without the cached selection.
        try {
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(partInfo);
            PageCutCacheUtil.getInstance().writeAll("contactSelected", jsonArray);
        } catch (JSONException e) {
            HCLog.e(TAG, "[goRouteAddAttendeesPage]: " + e.toString());
        }

        if (mParticipantView == null) {
            return;
        }
        List<HwmParticipantInfo> attendPerson = HWMConf.getInstance().getConfSdkApi().getConfApi().getAllParticipants();
        List<ParticipantModel> listModel = new ParticipantModelMapper().transform(attendPerson);
        List<AttendeeModel> attendeeModelList = new ArrayList<>();
        for (int i = 0; listModel != null && i < listModel.size(); i++) {
            AttendeeModel attendeeModel = new AttendeeModel();
            ParticipantModel participantModel = listModel.get(i);
            attendeeModel.setNumber(participantModel.getNumber());
            attendeeModel.setExtension(participantModel.getExtension());
            attendeeModel.setAccountId(participantModel.getAccountId());
            attendeeModel.setOrgId(participantModel.getOrgId());
            attendeeModelList.add(attendeeModel);
        }
        // Fixed extra settings passed as a JSON string to the add-attendees handler.
        String extraParam = "{\"type\":2,\"accessPoint\":1}";
        ConfUI.getInstance().getAddAttendees().doAddAttendees(mParticipantView.getParticipantActivity(), attendeeModelList, extraParam, true, new HwmCallback<List<AttendeeModel>>() {

            @Override
            public void onSuccess(List<AttendeeModel> attendees) {
                List<HwmAttendeeInfo> newAttendeeList = AttendeeModel.transformCkAttendee(attendees);
                // A pick is removed when its number equals a participant's number and that
                // participant's state is not 3, or when its non-empty account ID equals the
                // participant's user ID. The inner loop stops after one removal, so each
                // participant removes at most one pick. Example: participants A and B with picks A
                // and C leave [C].
                for (int i = 0; i < hwmPartInfos.size(); i++) {
                    for (int j = 0; j < newAttendeeList.size(); j++) {
                        // 过滤正在入会中的重复联系人
                        if ((hwmPartInfos.get(i).getNumber()
                                .equals(newAttendeeList.get(j).getNumber())
                            && hwmPartInfos.get(i).getState() != 3)
                            || (!TextUtils.isEmpty(newAttendeeList.get(j).getAcountId())
                            && newAttendeeList.get(j).getAcountId().equals(hwmPartInfos.get(i).getUserId()))) {
                            newAttendeeList.remove(j);
                            break;
                        }
                    }
                }
                // Runs even when every pick was filtered out; the PSTN check then passes and the
                // SDK is called with a count of 0.
                addAttendees(newAttendeeList);
                // 添加与会人后，如果群组已存在则将与会人更新到群组
                String groupUri = mParticipantInteractor != null ? mParticipantInteractor.getConfApi().getGroupUri() : null;
                // addGroupMembersFromConf also returns at once for an empty list.
                if (!TextUtils.isEmpty(groupUri)) {
                    addGroupMembersFromConf(groupUri, newAttendeeList);
                }
                // Only the AddOtherServerAttendeesHandle implementation gets the follow-up
                // checkAttendees call.
                if (ConfUI.getInstance().getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
                    AddOtherServerAttendeesHandle otherServerInstance =
                        (AddOtherServerAttendeesHandle) ConfUI.getInstance().getAddAttendees();
                    if (mParticipantInteractor != null) {
                        otherServerInstance.checkAttendees();
                    }
                }
            }

            // A cancelled or failed picker changes nothing.
            @Override
            public void onFailed(int code, String errorInfo) {
            }
        });
    }

    /**
     * The request object is built first, but nothing is sent if the PSTN check fails.
     */
    private void addAttendees(List<HwmAttendeeInfo> attendeeList) {
        HwmAddAttendeeInfo addAttendeeInfo = new HwmAddAttendeeInfo();
        addAttendeeInfo.setAttendeeInfo(attendeeList);
        addAttendeeInfo.setNumOfAttendee(attendeeList.size());
        // checkPstnAccess has already shown the warning toast when it returns false.
        if (!checkPstnAccess(attendeeList)) {
            return;
        }
        HWMConf.getInstance().getConfSdkApi().getConfApi().addAttendee(addAttendeeInfo, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer resultData) {
                HCLog.i(TAG, "addAttendee onSuccess");
            }

            @Override
            public void onFailed(int errorCode, String errorDes) {
                HCLog.i(TAG, "addAttendee onFailed");
                // 操作超时
                if (errorCode == ErrorMessageFactory.OPERATION_TIMEOUT && mParticipantView != null) {
                    // Only a timeout is shown to the user, as a toast built from the retry
                    // template and the invite label; other failures are only logged.
                    String format = String.format(Utils.getApp().getString(R.string.hwmconf_operation_time_out_try_again),
                        Utils.getApp().getString(R.string.hwmconf_toolbar_btn_invite_str));
                    mParticipantView.showToast(format, 2000, -1);
                }
            }
        });
    }

    private void goRouteQRCodeActivity() {
        if (mParticipantView != null && mParticipantInteractor != null) {
            mParticipantView.goRouteQRCodeActivity(mParticipantInteractor.getConfApi().getConfInfo().getConfGuestUri());
        }
    }

    /**
     * The share pop-up needs conference info, so nothing is shown without it.
     */
    private void shareConf() {
        if (mParticipantInteractor == null) {
            return;
        }
        ConfInfo confInfo = mParticipantInteractor.getConfApi().getConfInfo();
        if (mParticipantView != null && mParticipantInteractor != null && confInfo != null) {
            mParticipantView.showSharePopWindow(confInfo);
        }
    }

    /**
     * 根据与会人列表创建群聊，结果通过callback返回
     * @param attendeesList 与会人员列表
     * @param callback 结果回调
     */
    public static void createChatFromConf(List<HwmAttendeeInfo> attendeesList, HwmCallback callback) {
        // Request and reply run over EventBus. A fresh sequence number tags a SnoRequestEvent. An
        // anonymous subscriber, registered before the post, waits for the SnoResponseEvent with
        // the same number. It reads 'resultData' from the reply data (an empty string when
        // absent), passes it to the callback, and unregisters itself.
        HCLog.i(TAG, "createChatFromConf start");
        try {
            // A null or empty list fails with -1 before anything is registered or posted.
            if (null == attendeesList || attendeesList.isEmpty()) {
                callback.onFailed(-1, "list is empty");
                return;
            }
            HCLog.i(TAG, "createChatFromConf attendeesList size=" + attendeesList.size());

            // The number pairs this request with its reply; replies carrying other numbers are
            // ignored by the subscriber.
            final int sno = Sno.buildSno();
            // 注册订阅者，异步获取接口调用结果
            Object subscriber = new Object() {
                @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
                public void subscriberSnoEvent(SnoResponseEvent event) {
                    // The subscriber is registered on the main thread and unregisters only after
                    // the reply that matches.
                    if (sno == event.getSno()) {
                        HCLog.i(TAG, "createChatFromConf get result success");
                        try {
                            JSONObject resultJson = NBSJSONObjectInstrumentation.init(event.getData().toString());
                            String resultData = "";
                            if (resultJson.has("resultData")) {
                                resultData = resultJson.getString("resultData");
                            }
                            callback.onSuccess(resultData);
                        } catch (JSONException e) {
                            callback.onFailed(-1, "JSONException");
                        }
                        // Unregisters after both success and a JSON error, so each subscriber
                        // handles at most one reply.
                        EventBus.getDefault().unregister(this);
                    }
                }
            };

            // Registration comes before the post, so a reply delivered during the post itself is
            // not missed.
            EventBus.getDefault().register(subscriber);
            JSONArray memberList = new JSONArray();
            for (HwmAttendeeInfo attendee : attendeesList) {
                String attendeeUuid = attendee.getAcountId();
                HCLog.i(TAG, "createChatFromConf attendee uuid=" + attendeeUuid);
                // 组织入参
                JSONObject member = new JSONObject();
                member.put("name", attendee.getName());
                member.put("account", attendeeUuid);
                memberList.put(member);
            }
            JSONObject jsonObject = new JSONObject()
                    .put("contactList", memberList);
            EventBus.getDefault().post(new SnoRequestEvent("createChatFromConf", sno, jsonObject));
        } catch (JSONException e) {
            // The same -1 code is used for an empty list, a bad reply and a failure while building
            // the request.
            callback.onFailed(-1, "JSONException");
            HCLog.e(TAG, "[createChatFromConf]: " + e.toString());
        }
    }

    /**
     * @param groupId 群组号
     * @param attendeesList 与会人员列表
     */
    public static void addGroupMembersFromConf(String groupId, List<HwmAttendeeInfo> attendeesList) {
        // Posts a SnoRequestEvent with the group ID and the attendees' account IDs under 'list'.
        // Unlike createChatFromConf, no subscriber waits for a reply. A null or empty list posts
        // nothing, and a JSON failure is only logged.
        HCLog.i(TAG, "addGroupMembersFromConf start, groupUri= " + groupId);
        try {
            if (null == attendeesList || attendeesList.isEmpty()) {
                return;
            }
            HCLog.i(TAG, "addGroupMembersFromConf list size= " + attendeesList.size());

            final int sno = Sno.buildSno();
            JSONArray memberList = new JSONArray();
            for (HwmAttendeeInfo attendee : attendeesList) {
                String attendeeUuid = attendee.getAcountId();
                HCLog.i(TAG, "addGroupMembersFromConf attendee uuid=" + attendeeUuid);
                // 组织入参
                JSONObject member = new JSONObject().put("account", attendeeUuid);
                memberList.put(member);
            }
            JSONObject groupMemNames = new JSONObject();
            groupMemNames.put("groupId", groupId);
            groupMemNames.put("list", memberList);
            EventBus.getDefault().post(new SnoRequestEvent("addGroupMembersFromConf", sno, groupMemNames));
        } catch (JSONException e) {
            HCLog.e(TAG, "[addGroupMembersFromConf]: " + e.toString());
        }
    }

    /**
     * 通话中添加与会人，选择完成后将通话转为会议
     * @param currActivity 当前界面
     */
    public static void addAttendeesPageInCall(@NonNull Activity currActivity) {
        // Opens the in-call contact picker. On success, a non-empty list that passes the PSTN
        // check turns the call into a conference.
        ConfRouter.goRouteAddAttendeesPageInCall(currActivity, new HwmCallback<List<AttendeeModel>>() {
            @Override
            public void onSuccess(List<AttendeeModel> attendeeModelList) {
                List<HwmAttendeeInfo> newAttendeeList = AttendeeModel.transformCkAttendee(attendeeModelList);
                if(newAttendeeList !=null && newAttendeeList.size()>0 && checkPstnAccess(newAttendeeList)) {
                    transToConf(newAttendeeList);
                }
                // InMeetingPresenter.isInviteActivity is reset on both success and failure, so the
                // invite state is cleared however the picker ends.
                InMeetingPresenter.isInviteActivity = false;
            }

            @Override
            public void onFailed(int code, String errorInfo) {
                InMeetingPresenter.isInviteActivity = false;
            }
        });
    }

    /**
     * Builds the attendee list and converts the current call into a conference. The call peer is
     * looked up by number in the corporate directory and appended when found. The local user from
     * MyInfoCache is put first as chairman. A create-conference request is then filled and passed
     * to the call API's transToConf. Errors anywhere in the chain are only logged.
     */
    private static void transToConf(@NonNull List<HwmAttendeeInfo> transAttendeeList) {
        final HwmAttendeeInfo attendeeInfoTransfer = new HwmAttendeeInfoExt();
        // The peer starts with the call's peer number and name; a directory hit overwrites these
        // with the contact's details.
        attendeeInfoTransfer.setNumber(HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().getPeerInfo().getPeerNumber());
        attendeeInfoTransfer.setName(HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().getPeerInfo().getPeerName());
        // The peer is added only when the lookup yields a non-null contact; otherwise the list
        // holds just the picks and the chairman.
        ConfUI.getInstance().getInMeetingDifferenceHandle().queryUserDetailByNumber(attendeeInfoTransfer.getNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<CorporateContactInfoModel, ObservableSource<MyInfoModel>>() {
                    @Override
                    public ObservableSource<MyInfoModel> apply(CorporateContactInfoModel corporateContactInfoModel) throws Exception {
                        if (corporateContactInfoModel != null) {
                            HCLog.i(TAG, "transToConf number: " + StringUtil.formatString(corporateContactInfoModel.getBind_no()));
                            attendeeInfoTransfer.setAcountId(corporateContactInfoModel.getAccount());
                            attendeeInfoTransfer.setEmail(corporateContactInfoModel.getEmail());
                            attendeeInfoTransfer.setIsAutoInvite(0);
                            attendeeInfoTransfer.setIsMute(0);
                            attendeeInfoTransfer.setName(corporateContactInfoModel.getName());
                            attendeeInfoTransfer.setNumber(corporateContactInfoModel.getBind_no());
                            attendeeInfoTransfer.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
                            attendeeInfoTransfer.setSms(corporateContactInfoModel.getMobile() == null ? "" : corporateContactInfoModel.getMobile());
                            attendeeInfoTransfer.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
                            transAttendeeList.add(attendeeInfoTransfer);
                        }
                        // Moves on to the cached own profile whether or not the peer was found.
                        return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyInfoModel>() {
                    @Override
                    public void accept(MyInfoModel myInfoModel) throws Exception {
                        HwmAttendeeInfo attendeeInfo = new HwmAttendeeInfoExt();
                        attendeeInfo.setAcountId(myInfoModel.getAccount());
                        attendeeInfo.setEmail(myInfoModel.getEmail());
                        attendeeInfo.setIsAutoInvite(0);
                        attendeeInfo.setIsMute(0);
                        attendeeInfo.setName(myInfoModel.getName());
                        attendeeInfo.setNumber(myInfoModel.getBind_no());
                        attendeeInfo.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
                        attendeeInfo.setSms(myInfoModel.getMobile() == null ? "" : myInfoModel.getMobile());
                        attendeeInfo.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
                        // Index 0 puts the chairman ahead of the picked contacts and the peer.
                        transAttendeeList.add(0, attendeeInfo);

                        HwmCreateConfInfo confInfo = new HwmCreateConfInfo();
                        HwmExtraConfigInfo hwmExtraConfigInfo = new HwmExtraConfigInfo();
                        hwmExtraConfigInfo.setIsSendNotify(0);
                        hwmExtraConfigInfo.setIsSendSms(0);
                        hwmExtraConfigInfo.setIsGuestFreePwd(1);
                        HwmCameraDeviceSet camera = new HwmCameraDeviceSet();
                        camera.setIsCamClose(0);
                        confInfo.setAttendee(transAttendeeList);
                        confInfo.setExConfigInfo(hwmExtraConfigInfo);
                        confInfo.setCamDeviceSet(camera);
                        confInfo.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
                        confInfo.setIsMicClose(0);
                        // Any locale starting with 'zh' gives Simplified Chinese; every other
                        // locale gives US English.
                        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
                            confInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
                        } else {
                            confInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
                        }
                        // The media type depends on whether the current call is video; the two
                        // values are passed to the SDK unchanged.
                        confInfo.setMediaType(HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()?21:17);
                        confInfo.setNoPassword(1);
                        confInfo.setMultiStreamFlag(1);
                        confInfo.setRecordType(0);
                        // The count matches the final list: picks plus chairman plus the peer if
                        // found. For example, 2 picks and a found peer give 4.
                        confInfo.setNumOfAttendee(transAttendeeList.size());
                        confInfo.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
                        confInfo.setRecordAuxStream(1);

                        // The subject is the default-subject template filled with the user's own
                        // name.
                        String subject = String.format(Utils.getApp().getString(R.string.hwmconf_default_subject), myInfoModel.getName());
                        confInfo.setSubject(subject);
                        HwmCallback callback = new HwmCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer resultData) {
                                HCLog.i(TAG, "transToConf onSuccess");
                            }

                            @Override
                            public void onFailed(int errorCode, String errorDes) {
                                HCLog.i(TAG, "transToConf onFailed retCode" + errorCode);
                            }
                        };

                        // The outcome of the transfer is only logged here.
                        HWMConf.getInstance().getConfSdkApi().getCallApi().transToConf(confInfo, callback);
                    }
                }, e -> HCLog.i(TAG, " actionCreateConf getMyInfo error "));
    }
}
