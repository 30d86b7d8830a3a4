/*
 * Presenter for the in-meeting participant list and its bottom toolbar: it feeds participant
 * models to a GuestView and turns menu taps into conference SDK calls. onCreate registers this
 * object with EventBus and adds the call and conference listeners; onDestroy removes them and
 * nulls mGuestView, so every later callback checks the view for null before using it. SDK
 * notifications are moved onto the Android main thread with
 * Observable.just(...).observeOn(mainThread) before they touch the view. A participant tap builds
 * a menu from the participant menu strategy, prunes it by role and participant state, and
 * dispatches the chosen item by its type string to a handle method. Watch, lock and mute flags are
 * shared with the rest of the UI through the ConfUIConfig singleton.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.login.model.ConfClientType;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.model.OtherNumberModel;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.GuestView;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleCallListener;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.conf.entity.HwmAttendeeInfoExt;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestPresenter {
    /**
     * Package-private so RemoveParticipantCallback can log under the same tag.
     */
    static final String TAG = GuestPresenter.class.getSimpleName();

    /**
     * Created lazily by isFastClick and then reused, so the 1000 ms window is shared by every
     * participant-sheet item.
     */
    private FastClickJudge fastClickJudge;

    /**
     * Gate for participant taps. onParticipantItemClick clears it, and clickParticipantItemInConf
     * sets it back to true in each branch before the sheet is built, so a second tap during the
     * contact lookup is dropped.
     */
    private boolean isParticipantItemEnable = true;

    /**
     * Fires when a call becomes a conference; the handler is posted to the main thread because it
     * changes view visibility.
     */
    private CallListener mCallListener = new SimpleCallListener() {
        @Override
        public void onCallTransToConfNotify() {
            // Observable.just(0) only carries the work onto the main thread; the emitted value is
            // ignored.
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> handleCallTransToConf(), e -> HCLog.e(TAG, e.toString()));
        }
    };

    /**
     * Each override forwards the SDK data unchanged to a package-private handler on the main
     * thread and logs any error thrown there instead of crashing.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {

        @Override
        public void onAttendeeListUpdate(List<HwmParticipantInfo> attendees) {
            Observable.just(attendees)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hwmParticipantInfos -> processAllAttendee(hwmParticipantInfos)
                            , e -> HCLog.e(TAG, e.toString()));
        }

        @Override
        public void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> handleSelfRoleChanged(isChairMan, hasChairMan),
                            e -> HCLog.e(TAG, e.toString()));
        }

        @Override
        public void onSelfHandsStatusChanged(boolean isSelfHandsUp) {
            Observable.just(isSelfHandsUp)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> handleSelfHandsStatusChanged(aBoolean),
                            e -> HCLog.e(TAG, e.toString()));
        }

        @Override
        public void onSpeakersListNotify(List<HwmSpeakerInfo> speakersList) {
            Observable.just(speakersList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hwmSpeakerInfos -> handleSpeakersListNotify(hwmSpeakerInfos),
                            e -> HCLog.e(TAG, e.toString()));
        }
    };

    /**
     * Null before construction only if null was passed, and null again after onDestroy; callbacks
     * that arrive after the screen is gone see null and do nothing visible.
     */
    GuestView mGuestView;

    public GuestPresenter(GuestView mGuestView) {
        HCLog.i(TAG, " GuestPresenter " + this);
        this.mGuestView = mGuestView;
    }

    /**
     * Must be paired with onDestroy: the EventBus registration and both SDK listeners stay
     * attached until onDestroy removes them. Because the ShareNameState subscription is sticky,
     * registering here can deliver the last posted event at once.
     */
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        HWMConf.getInstance().getConfSdkApi().getCallApi().addListener(mCallListener);
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    /**
     * Chooses between a conference list and a two-person call list. With a conference the SDK list
     * is shown, then the role handler runs before the hands handler, since the role handler only
     * sets the hands-down button in the chairman branch and leaves the final hands-up/hands-down
     * state to the second call. Without a conference the bottom area is hidden and a list is built
     * from the cached own profile plus the current call record.
     */
    public void onCreateView() {
        if (mGuestView == null) {
            return;
        }
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()) {
            List<HwmParticipantInfo> allParticipants = HWMConf.getInstance().getConfSdkApi()
                    .getConfApi().getAllParticipants();
            mGuestView.updateParticipant(new ParticipantModelMapper().transform(allParticipants));

            handleSelfRoleChanged(HWMConf.getInstance().getConfSdkApi()
                      .getConfApi().isChairMan(), HWMConf.getInstance().getConfSdkApi()
                      .getConfApi().hasChairMan());
            handleSelfHandsStatusChanged(HWMConf.getInstance().getConfSdkApi().getConfApi().isHandsUp());
        } else {
            mGuestView.setBottomAreaVisibility(View.GONE);

            // The cache emits asynchronously, so the list appears later; mGuestView is checked
            // again inside the consumer because onDestroy may have run in between.
            MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MyInfoModel>() {
                        @Override
                        public void accept(MyInfoModel myInfoModel) throws Exception {
                            // First entry is the local user, muted according to the local mute
                            // setting; the second is the remote party from the call record, with
                            // no mute state set.
                            List<ParticipantModel> participantModels = new ArrayList<>();

                            ParticipantModel tmpParticipantModel = new ParticipantModel();
                            tmpParticipantModel.setNumber(myInfoModel.getBind_no());
                            tmpParticipantModel.setDisplayName(myInfoModel.getName());
                            tmpParticipantModel.setMute(ConfUIConfig.getInstance().isLocalMute());
                            participantModels.add(tmpParticipantModel);

                            ParticipantModel tmpParticipantModel2 = new ParticipantModel();
                            tmpParticipantModel2.setNumber(ConfUIConfig.getInstance().
                                    getCallRecordModel().getNumber());
                            tmpParticipantModel2.setDisplayName(ConfUIConfig.getInstance().
                                    getCallRecordModel().getName());
                            participantModels.add(tmpParticipantModel2);
                            if (mGuestView != null) {
                                mGuestView.updateParticipant(participantModels);
                            }
                        }
                    }, e -> HCLog.e(TAG, " updateParticipant error: " + e.toString()));

            // During a plain call the per-participant operation area is hidden as well;
            // handleCallTransToConf shows both areas again once the call becomes a conference.
            if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist()) {
                if (mGuestView != null) {
                    mGuestView.setParticipantOperAreaVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Undoes onCreate in the same order and then drops the view, which is what makes all later
     * null checks on mGuestView take their early-return path.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        HWMConf.getInstance().getConfSdkApi().getCallApi().removeListener(mCallListener);
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
        mGuestView = null;
    }

    /**
     * Runs on the main thread. The event's name is only logged; the list is rebuilt from the SDK's
     * current participants so the renamed entry shows its new name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberShareNameChanged(ShareNameState shareNameState) {
        HCLog.i(TAG, " subscriberShareNameChanged name: " +
                StringUtil.formatString(shareNameState.getName()));
        List<HwmParticipantInfo> allParticipants = HWMConf.getInstance().getConfSdkApi()
                .getConfApi().getAllParticipants();
        if (mGuestView != null) {
            mGuestView.updateParticipant(new ParticipantModelMapper().transform(allParticipants));
        }
    }

    public void onClickAllMute() {
        muteConf();
    }

    public void onClickCancelAllMute() {
        cancelMuteConf();
    }

    public void onClickHandsUp() {
        putHandsUp();
    }

    /**
     * Uses the SDK's own user id, so this always targets the local user.
     */
    private void putHandsUp() {
        handleRaiseHandsUp(HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfUserId(), true);
    }

    public void putHandsDown() {
        handleRaiseHandsUp(HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfUserId(), false);
    }

    /**
     * Shows the toolbar "more" menu. The tap handler builds a ParticipantModel holding only the
     * local number and hands it to confMoreControl, which decides by the item id alone.
     */
    public void onClickBottomMore(View view) {
        if (mGuestView == null) {
            HCLog.e(TAG, " onClickBottomMore mGuestView is null ");
            return;
        }

        List<PopWindowItem> popWindowItems = getParticipantMoreItemList();

        mGuestView.showMorePopupWindow(view, popWindowItems, (view1, position) -> {
            String selfNumber = HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfNumber();

            ParticipantModel participantModel = new ParticipantModel();
            participantModel.setNumber(selfNumber);
            confMoreControl(view1, participantModel);
        });
    }

    public void onClickRequestChairman() {
        handleRequestChairman();
    }

    public void onClickHandsDown() {
        putHandsDown();
    }

    /**
     * In an anonymous join there is no contact lookup and corp is false, which removes the
     * call-other-number item. Otherwise the tapped number is looked up, and corp is true only when
     * the returned contact has a non-empty mobile. A failed lookup falls back to corp false, so
     * the sheet still opens.
     */
    private void clickParticipantItemInConf(ParticipantModel participantModel) {
        String number = participantModel.getNumber();

        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            isParticipantItemEnable = true;
            clickParticipantItemInConf(participantModel, false);
        } else {
            ConfUI.getInstance().getInMeetingDifferenceHandle()
                    .queryUserDetailByNumber(number)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(corporateContactInfoModel -> {
                        HCLog.i(TAG, " handleCallOtherNumber corporateContactInfoModel " + corporateContactInfoModel.toString());
                        isParticipantItemEnable = true;
                        clickParticipantItemInConf(participantModel, !TextUtils.isEmpty(corporateContactInfoModel.getMobile()));
                    }, e -> {
                        HCLog.e(TAG, " handleCallOtherNumber queryUserDetailByNumber error ");
                        isParticipantItemEnable = true;
                        clickParticipantItemInConf(participantModel, false);
                    });
        }
    }

    /**
     * Taps are ignored while a plain call exists, because the list then only holds the call's two
     * parties. The gate flag is cleared before the lookup starts and is set again inside
     * clickParticipantItemInConf.
     */
    public void onParticipantItemClick(final ParticipantModel participantModel) {
        if (mGuestView != null) {
            if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist()) {
                return;
            }
            if (isParticipantItemEnable) {
                // Block further item clicks until the contact lookup has finished
                isParticipantItemEnable = false;
                clickParticipantItemInConf(participantModel);
            }
        }
    }

    /**
     * Builds the full item list from the participant menu strategy and then walks it with an
     * Iterator, removing items that do not apply and giving each kept item a type string that
     * confControl later dispatches on. Items whose id matches none of the branches stay with no
     * type, so a tap on them reaches the custom menu listener. An empty list results when the menu
     * handle is null or the strategy returns nothing.
     */
    private List<PopWindowItem> getParticipantItemList(ParticipantModel participantModel, boolean corp) {
        List<PopWindowItem> popWindowItems = new ArrayList<>();
        if (ConfUI.getConfMenuHandle() == null) {
            return popWindowItems;
        }

        List<IConfMenu> items = ConfUI.getParticipantMenuStrategy().buildParticipantItemMenuItems();
        if (items != null && items.size() > 0) {
            for (IConfMenu item : items) {
                popWindowItems.add(buildPopWindowItem(item));
            }
        }

        // True when bit 4 or bit 2 of the media type is set; for example mediaType 6 gives true
        // and mediaType 1 gives false.
        boolean isCurrentAttendeeInVideo = (participantModel.getMediaType() & 4) != 0 ||
                (participantModel.getMediaType() & 2) != 0;

        Iterator<PopWindowItem> iterator = popWindowItems.iterator();
        while (iterator.hasNext()) {
            PopWindowItem item = iterator.next();
            // Kept only on the local user's own entry, and only when the user is chairman or the
            // meeting has no chairman; the checked state and type then pick release versus
            // request.
            if (item.getId() == R.id.conf_more_menu_release_or_request_chairman) {
                if (participantModel.isSelf() &&
                        (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() ||
                                !HWMConf.getInstance().getConfSdkApi().getConfApi().hasChairMan())) {
                    item.setChecked(HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan());
                    if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan()) {
                        item.setPopWindowItemType("CONF_CONTROL_RELEASE_CHAIRMAN");
                    } else {
                        item.setPopWindowItemType("CONF_CONTROL_REQUEST_CHAIRMAN");
                    }
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_broast_or_cancel) {
                // Needs all three of: the user is chairman, the conference is video, and the
                // participant has one of the two media bits. Even then it is dropped unless the
                // entry is self or has conf state 0, and the broadcast flag chooses broadcast
                // versus cancel.
                if (!HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() ||
                        !HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf() || !isCurrentAttendeeInVideo) {
                    iterator.remove();
                } else {
                    if (participantModel.isSelf() || participantModel.getConfState() == 0) {
                        item.setChecked(participantModel.isBroadcast());
                        if (participantModel.isBroadcast()) {
                            item.setPopWindowItemType("CONF_CONTROL_CANCEL_BROADCAST");
                        } else {
                            item.setPopWindowItemType("CONF_CONTROL_BROADCAST");
                        }
                    } else {
                        iterator.remove();
                    }
                }
            } else if (item.getId() == R.id.conf_menu_mute_or_unmute) {
                // Self can always toggle their own mute; others only when the user is chairman and
                // the participant has conf state 0. The current mute flag picks the opposite
                // action, so a muted participant gets CONF_CONTROL_UNMUTE.
                if (participantModel.isSelf() || (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() &&
                        participantModel.getConfState() == 0)) {
                    item.setChecked(participantModel.isMute());
                    if (participantModel.isMute()) {
                        item.setPopWindowItemType("CONF_CONTROL_UNMUTE");
                    } else {
                        item.setPopWindowItemType("CONF_CONTROL_MUTE");
                    }
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_call_other_number) {
                // Allowed for self, or for a chairman when the contact lookup found a mobile. It
                // also needs a client device type other than CONF_CLIENT_TYPE_OTHERS, a
                // non-anonymous join and corporate PSTN enabled in the conference.
                boolean isAllow = ((participantModel.isSelf()) ||
                        ((HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan()) && corp));
                int type = participantModel.getClientDeviceType();
                boolean isCallOthers = isAllow && ConfClientType.valueOf(type) != ConfClientType.CONF_CLIENT_TYPE_OTHERS;
                if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) && isAllow &&
                        HWMConf.getInstance().getConfSdkApi().getConfApi().hasCorpPstn() && isCallOthers) {
                    item.setPopWindowItemType("CONF_CONTROL_CALL_OTHER_NUMBER");
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_rename) {
                if (participantModel.isSelf()) {
                    item.setPopWindowItemType("CONF_CONTROL_CHANGE_NICK_NAME");
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_hangup) {
                // Only a chairman can hang up someone else, and only a participant in conf state 0
                // or 1.
                if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() && !participantModel.isSelf() &&
                        (participantModel.getConfState() == 0 ||
                                participantModel.getConfState() == 1)) {
                    item.setPopWindowItemType("CONF_CONTROL_HANG_UP");
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_set_as_chairman) {
                // Transfer needs a chairman acting on another participant in conf state 0 whose
                // device type is not CONF_CLIENT_TYPE_OTHERS.
                int type = participantModel.getClientDeviceType();
                if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() &&
                        !participantModel.isSelf() && participantModel.getConfState() == 0 &&
                        ConfClientType.valueOf(type) != ConfClientType.CONF_CLIENT_TYPE_OTHERS) {
                    item.setPopWindowItemType("CONF_CONTROL_TRANSFER_CHAIRMAN");
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_select_watch) {
                // Removed unless isAddWatchItem holds, the participant has one of the media bits,
                // and the entry is self or in conf state 0. It shows as checked (cancel watch)
                // only when this user id is the watch-locked one and large mode status is 1, the
                // two values handleWatchModeLock sets.
                if (!isAddWatchItem() || !isCurrentAttendeeInVideo || !(participantModel.isSelf() ||
                        participantModel.getConfState() == 0)) {
                    iterator.remove();
                } else {
                    if (ConfUIConfig.getInstance().getWatchLockUserId() == participantModel.getUserId() &&
                            ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                        item.setPopWindowItemType("CONF_CONTROL_CANCEL_WATCH");
                        item.setChecked(true);
                    } else {
                        item.setPopWindowItemType("CONF_CONTROL_WATCH");
                        item.setChecked(false);
                    }
                }
            } else if (item.getId() == R.id.conf_more_menu_handup_or_handsdown) {
                // A raised hand can be lowered by its owner when not chairman, or by a chairman on
                // another participant in conf state 0. A lowered hand can only be raised by its
                // non-chairman owner; every other case removes the item.
                boolean show = false;
                if (participantModel.isHandup()) {
                    if ((participantModel.isSelf() &&
                            !HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan()) ||
                            (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() &&
                                    !participantModel.isSelf() &&
                                    participantModel.getConfState() == 0)) {
                        show = true;
                        item.setChecked(true);
                        item.setPopWindowItemType("CONF_CONTROL_PUT_DOWN_HANDS");
                    }
                } else {
                    if ((participantModel.isSelf() &&
                            !HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan())) {
                        show = true;
                        item.setChecked(false);
                        item.setPopWindowItemType("CONF_CONTROL_RAISE_HANDS");
                    }
                }
                if (!show) {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_recall) {
                // Recall is for a chairman on another participant in conf state 3, and is hidden
                // when the same number is still present in the online list.
                if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() &&
                        !participantModel.isSelf() && participantModel.getConfState() == 3 &&
                        !existMultiTerminal(participantModel)) {
                    item.setPopWindowItemType("CONF_CONTROL_RECALL");
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_remove_participant) {
                if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() &&
                        !participantModel.isSelf()) {
                    item.setPopWindowItemType("CONF_CONTROL_REMOVE_PARTICIPANT");
                } else {
                    iterator.remove();
                }
            } else if (item.getId() == R.id.conf_menu_attendee_profile) {
                // Kept only when all three org ids are equal: the user's own, the conference's,
                // and the participant's.
                String selfCorpId = HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfOrgId();
                String sdkCorpId = HWMConf.getInstance().getConfSdkApi().getConfApi()
                        .getConfInfo().getConfOrgId();
                if (selfCorpId.equals(sdkCorpId) && sdkCorpId.equals(participantModel.getOrgId())) {
                    item.setPopWindowItemType("CONF_CONTROL_ATTENDEE_PROFILE");
                } else {
                    iterator.remove();
                }
            }
        }

        return popWindowItems;
    }

    /**
     * True only for a video conference with more than two online attendees; 3 online gives true, 2
     * gives false.
     */
    private boolean isAddWatchItem() {
        return (HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineAttendeeCount() > 2) &&
                (HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf());
    }

    /**
     * Matches by number only, so any online entry with the same number makes this true. An empty
     * or null online list returns false.
     */
    private boolean existMultiTerminal(ParticipantModel participantModel) {
        List<HwmParticipantInfo> participantInfoList =
                HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        if (participantInfoList == null || participantInfoList.size() == 0) {
            return false;
        }
        for (int i = 0; i < participantInfoList.size(); i++) {
            HwmParticipantInfo participantInfo = participantInfoList.get(i);
            if (participantInfo != null && participantInfo.getNumber().equals(participantModel.getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows nothing when pruning left no items. Each tap is first throttled by isFastClick.
     * Built-in types are handled by confControl, and anything it does not recognise goes to the
     * app's OnMenuItemClickListener with the current ConfInfo, but only if the item's tag is the
     * IConfMenu it was built from.
     */
    private void clickParticipantItemInConf(ParticipantModel participantModel, boolean corp) {
        List<PopWindowItem> popWindowItems = getParticipantItemList(participantModel, corp);
        if (popWindowItems == null || popWindowItems.size() == 0) {
            return;
        }
        if (mGuestView != null) {
            mGuestView.showParticipantBottomSheet(popWindowItems, participantModel.getDisplayName(),
                    (popWindowItem, position) -> {
                        HCLog.i(TAG, " onItemClicked type: " + popWindowItem.getPopWindowItemType());

                        if (isFastClick()) {
                            HCLog.i(TAG, " onItemClicked isFastClick");
                            return;
                        }

                        if (!confControl(popWindowItem, participantModel)) {
                            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                            OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
                            if (onMenuItemClickListener != null && popWindowItem.getTag() != null && (popWindowItem.getTag() instanceof IConfMenu)) {
                                onMenuItemClickListener.onCustomMenuItemClick((IConfMenu) popWindowItem.getTag(), confInfo);
                            }
                        }
                    });
        }
    }

    /**
     * Turns a menu definition into a PopWindowItem, resolving text resources through the
     * application context. Remove and hang-up entries get red text. The IConfMenu itself is stored
     * as the tag so that click handlers can pass it to the custom menu listener.
     */
    private PopWindowItem buildPopWindowItem(IConfMenu menu) {
        PopWindowItem popWindowItem = new PopWindowItem(Utils.getApp().getString(menu.getTextRes()));
        popWindowItem.setId(menu.getId());
        popWindowItem.setItemImageRes(menu.getImage());
        popWindowItem.setItemCheckedName(Utils.getApp().getString(menu.getCheckedText()));
        popWindowItem.setItemUnCheckedName(Utils.getApp().getString(menu.getUnCheckedText()));
        if(menu instanceof RemoveMenu || menu instanceof HangupMenu){
            popWindowItem.setTextColor(com.mapp.hccommonui.R.color.popupwindow_item_text_red);
        }
        popWindowItem.setTag(menu);
        return popWindowItem;
    }

    /**
     * The checked flag holds the current state, so the request is its inverse: a checked lock item
     * (conference locked) calls handleLockConf(false). Unknown ids are passed to the custom menu
     * listener and logged.
     */
    private void confMoreControl(PopWindowItem popWindowItem, ParticipantModel participantModel) {
        int menuItemId = popWindowItem.getId();
        if (menuItemId == R.id.conf_more_menu_release_or_request_chairman) {
            if (popWindowItem.isChecked()) {
                handleReleaseChairman();
            } else {
                handleRequestChairman();
            }
        } else if (menuItemId == R.id.conf_participant_more_allow_unmute_or_not) {
            handleAllowAttendeeUnMute(!popWindowItem.isChecked());
        } else if (menuItemId == R.id.conf_more_menu_lock_or_unlock_conf) {
            handleLockConf(!popWindowItem.isChecked());
        } else {
            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
            if (onMenuItemClickListener != null && popWindowItem.getTag() != null &&
                    (popWindowItem.getTag() instanceof IConfMenu)) {
                onMenuItemClickListener.onCustomMenuItemClick((IConfMenu) popWindowItem.getTag(), confInfo);
            }
            HCLog.i(TAG, "onMenuItemClick unknown menu id: " + popWindowItem.getItemName() + " " + popWindowItem.getId());
        }
    }

    /**
     * Returns true when the type string was handled here, and false so the caller forwards the
     * item to the custom menu listener. A null participant returns true, so nothing is forwarded.
     * Watch types wrap the user id with mode 1 to lock and mode 0 to cancel.
     */
    private boolean confControl(PopWindowItem popWindowItem, ParticipantModel participantModel) {
        if (participantModel == null) {
            return true;
        }

        int userId = participantModel.getUserId();

        String type = popWindowItem.getPopWindowItemType();
        if ("CONF_CONTROL_REQUEST_CHAIRMAN".equals(type)) {
            handleRequestChairman();
        } else if ("CONF_CONTROL_RELEASE_CHAIRMAN".equals(type)) {
            handleReleaseChairman();
        } else if ("CONF_CONTROL_TRANSFER_CHAIRMAN".equals(type)) {
            handleTransferChairman(participantModel);
        } else if ("CONF_CONTROL_RAISE_HANDS".equals(type)) {
            handleRaiseHandsUp(userId, true);
        } else if ("CONF_CONTROL_PUT_DOWN_HANDS".equals(type)) {
            handleRaiseHandsUp(userId, false);
        } else if ("CONF_CONTROL_BROADCAST".equals(type)) {
            handleBroadcastAttendee(userId, true);
        } else if ("CONF_CONTROL_CANCEL_BROADCAST".equals(type)) {
            handleBroadcastAttendee(userId, false);
        } else if ("CONF_CONTROL_MUTE".equals(type)) {
            handleMuteAttendee(userId, true);
        } else if ("CONF_CONTROL_UNMUTE".equals(type)) {
            handleMuteAttendee(userId, false);
        } else if ("CONF_CONTROL_CALL_OTHER_NUMBER".equals(type)) {
            handleCallOtherNumber(participantModel);
        } else if ("CONF_CONTROL_CHANGE_NICK_NAME".equals(type)) {
            handleChangeAttendeeNickName();
        } else if ("CONF_CONTROL_HANG_UP".equals(type)) {
            handleHangupAttendee(userId);
        } else if ("CONF_CONTROL_RECALL".equals(type)) {
            handleCallAttendee(participantModel);
        } else if ("CONF_CONTROL_WATCH".equals(type)) {
            handleWatch(new WatchInfoModel(userId, 1));
        } else if ("CONF_CONTROL_CANCEL_WATCH".equals(type)) {
            handleWatch(new WatchInfoModel(userId, 0));
        } else if ("CONF_CONTROL_FORBID_ATTENDEE_UNMUTE".equals(type)) {
            handleAllowAttendeeUnMute(false);
        } else if ("CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE".equals(type)) {
            handleAllowAttendeeUnMute(true);
        } else if ("CONF_CONTROL_LOCK".equals(type)) {
            handleLockConf(true);
        } else if ("CONF_CONTROL_UNLOCK".equals(type)) {
            handleLockConf(false);
        } else if ("CONF_CONTROL_REMOVE_PARTICIPANT".equals(type)) {
            handleRemoveParticipant(participantModel);
        } else if ("CONF_CONTROL_ATTENDEE_PROFILE".equals(type)) {
            handleAttendeeProfile(participantModel);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Builds the toolbar "more" menu from the strategy and sets each checked state from current
     * state: lock from ConfUIConfig, allow-unmute and chairman from the SDK. confMoreControl
     * relies on these flags to choose the inverse action.
     */
    private List<PopWindowItem> getParticipantMoreItemList() {
        List<PopWindowItem> popWindowItems = new ArrayList<>();
        if (ConfUI.getParticipantMenuStrategy() != null) {
            List<IConfMenu> menuItems = ConfUI.getParticipantMenuStrategy().buildParticipantToolbarMoreMenuItems();
            if (menuItems != null) {
                for (IConfMenu item : menuItems) {
                    popWindowItems.add(buildPopWindowItem(item));
                }
                for (PopWindowItem item : popWindowItems) {
                    if (item.getId() == R.id.conf_more_menu_lock_or_unlock_conf) {
                        item.setChecked(ConfUIConfig.getInstance().isConfLocked());
                    } else if (item.getId() == R.id.conf_participant_more_allow_unmute_or_not) {
                        item.setChecked(HWMConf.getInstance().getConfSdkApi().getConfApi().isAllowUnMute());
                    } else if (item.getId() == R.id.conf_more_menu_release_or_request_chairman) {
                        item.setChecked(HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan());
                    }
                }
            }
        }
        return popWindowItems;
    }

    /**
     * Asks for confirmation first; the removal request and its tracking and timeout toast run in
     * RemoveParticipantCallback.
     */
    private void handleRemoveParticipant(ParticipantModel participantModel) {
        if (mGuestView == null) {
            return;
        }

        String tipDesc = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_remove_participants_enter),
                participantModel.getDisplayName());

        String posBtn = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_permission_dialog_confirm_string);
        mGuestView.showBaseDialog(tipDesc, posBtn, (dialog, button, which) -> {
            HWMConf.getInstance().getConfSdkApi().getConfApi().removeAttendee(participantModel.getUserId(),
                    new RemoveParticipantCallback(this, participantModel));
            dialog.dismiss();
        });
    }

    /**
     * Records a user-track event and then routes to the profile screen; no SDK call is made.
     */
    private void handleAttendeeProfile(ParticipantModel participantModel) {
        HCLog.i(TAG, " handleCheckAttendeeProfile: " + participantModel.getDisplayName());
        HwmUtilSpecialParam mRes = new HwmUtilSpecialParam();
        mRes.setEventId(UTEventIdEnum.UT_UI.getEventId());
        mRes.setArg1("ut_event_conf_view_profile");

        mRes.setArg2("success");
        CommonUtil.getInst().UTAddUserTrack(mRes);

        ConfRouter.goRouteUserProfile(participantModel);
    }

    /**
     * If a chairman already exists, only a toast is shown. Otherwise the password dialog's input
     * is sent with the request, and on failure handleRequestChairmanFailed may offer to run this
     * method again.
     */
    private void handleRequestChairman() {
        if (mGuestView == null) {
            return;
        }

        if (hasChairman()) {
            mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_fail_already_has_one), 2000, -1);
        } else {
            String tipDesc = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_pwd_title);
            String posBtn = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_pwd_hint);

            mGuestView.showPwdEditDialog(tipDesc, posBtn, (dialog, button, which) -> {
                // SDK callbacks may arrive off the main thread, so both outcomes are re-posted to
                // it before the view is touched.
                HWMConf.getInstance().getConfSdkApi().getConfApi().requestChairman(((EditDialog) dialog).getInput(), new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        Observable.just(result)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aInt -> {
                                    if (mGuestView != null) {
                                        mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_success), 2000, -1);
                                    }
                                }, e -> HCLog.e(TAG, e.toString()));
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        Observable.just(retCode)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aInt -> handleRequestChairmanFailed(retCode),
                                        e -> HCLog.e(TAG, e.toString()));
                    }
                });
                dialog.dismiss();
            });
        }
    }

    /**
     * Confirms first, then asks the SDK to release the role; a timeout gets the generic try-again
     * message and any other failure gets a fixed failure toast.
     */
    private void handleReleaseChairman() {
        String tipDesc = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_release_chairman_tip);
        String posBtn = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str);

        if (mGuestView == null) {
            return;
        }
        mGuestView.showBaseDialog(tipDesc, posBtn, (dialog, button, which) -> {
            HWMConf.getInstance().getConfSdkApi().getConfApi().releaseChairman(new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aInt -> {
                                if (mGuestView != null) {
                                    mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_release_chairman_success), 2000, -1);
                                }
                            }, e -> HCLog.e(TAG, e.toString()));
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    Observable.just(retCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aInt -> {
                                if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                    String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                            Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_release_chairman));
                                    if (mGuestView != null) {
                                        mGuestView.showToast(tipStr, 2000, -1);
                                    }
                                } else {
                                    if (mGuestView != null) {
                                        mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_release_chairman_fail), 2000, -1);
                                    }
                                }
                            }, e -> HCLog.e(TAG, e.toString()));
                }
            });
            dialog.dismiss();
        });
    }

    /**
     * Sends 1 to lock and 0 to unlock. The result handlers are called straight from the SDK
     * callback with the same flag, so the toast text matches the requested action.
     */
    private void handleLockConf(boolean isWantToSet) {
        if (mGuestView == null) {
            return;
        }

        HWMConf.getInstance().getConfSdkApi().getConfApi().lockConf(isWantToSet ? 1 : 0,
                new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        handleLockConfSuccess(isWantToSet);
                    }

                    @Override
                    public void onFailed(int errorCode, String detail) {
                        handleLockConfFailed(errorCode, isWantToSet);
                    }
                });
    }

    /**
     * A timeout formats the try-again text with the lock or unlock word; any other error shows a
     * centred lock-failed or unlock-failed toast.
     */
    private void handleLockConfFailed(int errorCode, boolean isWantToSet) {
        if (mGuestView != null) {
            if (errorCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                String optDesc = isWantToSet ?
                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_lock) :
                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_unlock);
                String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                        optDesc);
                mGuestView.showToast(tipStr, 2000, -1);
            } else {
                String text = isWantToSet ? Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_lock_failed) :
                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_unlock_failed);
                mGuestView.showToast(text, 2000, Gravity.CENTER);
            }
        }
    }

    /**
     * ConfUIConfig's lock flag, which getParticipantMoreItemList reads for the checked state, is
     * updated here only when the view is still attached.
     */
    private void handleLockConfSuccess(boolean isWantToSet) {
        if (mGuestView != null) {
            String text = isWantToSet ? Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_lock_success) :
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_unlock_success);
            mGuestView.showToast(text, 2000, Gravity.CENTER);
            ConfUIConfig.getInstance().setConfLocked(isWantToSet);
        }
    }

    /**
     * Confirms with the target's display name in the message, then transfers the role to that
     * participant's user id.
     */
    private void handleTransferChairman(ParticipantModel participantModel) {
        if (mGuestView == null) {
            return;
        }

        String tips = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_trans_chairman_tip),
                participantModel.getDisplayName());
        String posBtn = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str);

        mGuestView.showBaseDialog(tips, posBtn, (dialog, button, which) -> {
            HWMConf.getInstance().getConfSdkApi().getConfApi().transferChairman(participantModel.getUserId(),
                    new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            Observable.just(result)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aInt -> {
                                        if (mGuestView != null) {
                                            mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_trans_chairman_success), 2000, -1);
                                        }
                                    }, e -> HCLog.e(TAG, e.toString()));
                        }

                        @Override
                        public void onFailed(int retCode, String desc) {
                            Observable.just(retCode)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aInt -> {
                                        if (mGuestView != null) {
                                            if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                                String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_set_chairman));
                                                mGuestView.showToast(tipStr, 2000, -1);
                                            } else {
                                                mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_trans_chairman_failed), 2000, -1);
                                            }
                                        }
                                    }, e -> HCLog.e(TAG, e.toString()));
                        }
                    });
            dialog.dismiss();
        });
    }

    /**
     * On a timeout the user is told to retry. If a chairman now exists, that is reported instead.
     * In the remaining case a dialog whose confirm button calls handleRequestChairman again lets
     * the user retry the password.
     */
    final void handleRequestChairmanFailed(int retCode) {
        if (mGuestView != null) {
            if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman));
                mGuestView.showToast(tipStr, 2000, -1);
            } else if (hasChairman()) {
                mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_fail_already_has_one), 2000, -1);
            } else {
                mGuestView.showBaseDialog(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_fail_tip),
                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                        (dialog, button, which) -> {
                            handleRequestChairman();
                            dialog.dismiss();
                        });
            }
        }
    }

    /**
     * Mode 1 locks the view on the user and mode 0 cancels; any other mode is logged and ignored.
     */
    private void handleWatch(WatchInfoModel watchInfoModel) {
        if (watchInfoModel == null) {
            HCLog.e(TAG, " handleWatch watchInfoModel is null ");
            return;
        }

        int mode = watchInfoModel.getMode();
        int userId = watchInfoModel.getUserId();

        HCLog.i(TAG, " handleWatch mode: " + mode);
        if (mode == 1) {
            handleWatchModeLock(userId);
        } else if (mode == 0) {
            handleCancelWatch();
        }
    }

    /**
     * The locked user id is always stored. During a broadcast only the scan-after-broadcast flag
     * is set; otherwise large mode status becomes 1. The participant screen is then left with
     * true.
     */
    private void handleWatchModeLock(int userId) {
        ConfUIConfig.getInstance().setWatchLockUserId(userId);
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isBroadcast()) {
            ConfUIConfig.getInstance().setScanAfterBroadcast(true);
        }

        if (!HWMConf.getInstance().getConfSdkApi().getConfApi().isBroadcast()) {
            ConfUIConfig.getInstance().setLargeModeStatus(1);
        }

        if (mGuestView != null) {
            mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_watch_tip), 2000, -1);
            mGuestView.leaveParticipantActivity(true, "");
        }
    }

    /**
     * Undoes whichever flag handleWatchModeLock set. With a broadcast it acts only if
     * scan-after-broadcast is set and selects the broadcaster's video; without one it acts only if
     * large mode status is 1, clearing the locked id and status. In any other state nothing
     * happens and no toast is shown.
     */
    private void handleCancelWatch() {
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                ConfUIConfig.getInstance().setScanAfterBroadcast(false);
                HWMConf.getInstance().getConfSdkApi().getConfApi().chooseVideoPageForWatch(0, -1,
                        2,
                        HWMConf.getInstance().getConfSdkApi().getConfApi().getBroadcastUserId(),
                        1);

                if (mGuestView != null) {
                    mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_watch_tip), 2000,
                            -1);
                    mGuestView.leaveParticipantActivity(false, "");
                }
            }
        } else {
            if (ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                ConfUIConfig.getInstance().setWatchLockUserId(0);
                ConfUIConfig.getInstance().setLargeModeStatus(0);
                HWMConf.getInstance().getConfSdkApi().getConfApi().chooseVideoPageForWatch(0, -1,
                        0, 0, 0);

                if (mGuestView != null) {
                    mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_watch_tip), 2000,
                            -1);
                    mGuestView.leaveParticipantActivity(false, "");
                }
            }
        }
    }

    /**
     * Re-invites one participant as an attendee with auto-invite 1 and mute 0 under their stored
     * number. checkPstnAccess can stop the request with a toast, and only a timeout failure is
     * shown to the user.
     */
    private void handleCallAttendee(ParticipantModel participantModel) {
        HwmAddAttendeeInfo attendeeInfo = new HwmAddAttendeeInfo();
        List<HwmAttendeeInfo> attendeeInfos = new ArrayList<>();
        HwmAttendeeInfo info = new HwmAttendeeInfoExt();
        info.setName(participantModel.getDisplayName());
        info.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
        info.setNumber(participantModel.getNumber());
        info.setIsAutoInvite(1);
        HCLog.i(TAG, "callAttendee number: " + StringUtil.formatString(participantModel.getNumber())
                + "isAutoInvite: " + info.getIsAutoInvite());
        info.setIsMute(0);
        attendeeInfos.add(info);

        attendeeInfo.setNumOfAttendee(1);
        attendeeInfo.setAttendeeInfo(attendeeInfos);

        if (!checkPstnAccess(attendeeInfo.getAttendeeInfo())) {
            return;
        }

        HWMConf.getInstance().getConfSdkApi()
                .getConfApi()
                .addAttendee(attendeeInfo, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        HCLog.i(TAG, "addAttendee onSuccess");
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        HCLog.i(TAG, "addAttendee onFailed");
                        if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                            String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_recall));
                            if (mGuestView != null) {
                                mGuestView.showToast(tipStr, 2000, -1);
                            }
                        }
                    }
                });

    }

    /**
     * Success is silent; only a timeout failure produces a toast.
     */
    private void handleHangupAttendee(int userId) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().hangupAttendee(userId, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {

            }

            @Override
            public void onFailed(int retCode, String desc) {
                if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                    String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                            Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hang_up));
                    if (mGuestView != null) {
                        mGuestView.showToast(tipStr, 2000, -1);
                    }
                }
            }
        });
    }

    /**
     * The dialog is told whether this is an anonymous join. After a successful rename the new name
     * is saved locally only when the dialog's check box was ticked and the join is anonymous.
     */
    private void handleChangeAttendeeNickName() {
        if (mGuestView == null) {
            return;
        }

        boolean isAnonymous = ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF);
        mGuestView.showChangeNickNameDialog((dialog, button, result) -> {
            String newName = ((EditDialog) dialog).getInput();
            boolean isCheck = ((EditDialog) dialog).isChecked();
            HWMConf.getInstance().getConfSdkApi().getConfApi().changeAttendeeNickName(newName,
                    new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            HCLog.i(TAG, " handleChangeAttendeeNickName onSuccess ");
                            Observable.just(result)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        if (isCheck && isAnonymous) {
                                            ConfSysDaoImpl.getInstance(Utils.getApp())
                                                    .saveNickName(newName)
                                                    .subscribe(result1 -> HCLog.i(TAG, "result1 : " + result1),
                                                            e -> HCLog.e(TAG, e.toString()));
                                        }
                                    }, e -> HCLog.e(TAG, e.toString()));
                        }

                        @Override
                        public void onFailed(int retCode, String desc) {
                            HCLog.i(TAG, " handleChangeAttendeeNickName onFailed retCode: " + retCode
                                    + " desc: " + desc);
                            if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_change_nick_name));
                                if (mGuestView != null) {
                                    mGuestView.showToast(tipStr, 2000, -1);
                                }
                            }
                        }
                    });

            dialog.dismiss();
        }, isAnonymous);
    }

    /**
     * Re-queries the contact so the sheet can offer numbers other than the one in use; a lookup
     * error is only logged.
     */
    private void handleCallOtherNumber(ParticipantModel participantModel) {
        String number = participantModel.getNumber();
        ConfUI.getInstance().getInMeetingDifferenceHandle().queryUserDetailByNumber(number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModel -> {
                    HCLog.i(TAG, " handleCallOtherNumber corporateContactInfoModel " + corporateContactInfoModel.toString());
                    this.processOtherNumber(corporateContactInfoModel, participantModel.getNumber(),
                            participantModel.getDisplayName());
                }, e -> HCLog.e(TAG, " handleCallOtherNumber queryUserDetailByNumber error "));
    }

    /**
     * Returns true as soon as one non-null number does not match an optional plus followed by 99.
     * For example "12345" gives true, while "+99123" and "99123" do not count. A null or empty
     * list returns false.
     */
    private static boolean containPstnNumber(List<HwmAttendeeInfo> participantList) {
        if (participantList != null) {
            for (HwmAttendeeInfo participant : participantList) {
                if (participant.getNumber() != null) {
                    if (!participant.getNumber().matches("^\\+?99.*$")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false, after a 3-second toast, only when the list holds a number that
     * containPstnNumber flags and the call API reports no corporate PSTN; in every other case it
     * returns true.
     */
    private static boolean checkPstnAccess(List<HwmAttendeeInfo> participantList) {
        if (containPstnNumber(participantList)) {
            if (!HWMConf.getInstance().getConfSdkApi().getCallApi().hasCorpPstn()) {
                ToastBuilder.getInstance()
                        .setmContextReference(Utils.getApp())
                        .setmText(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_corp_pstn_warn))
                        .setmDuration(3000)
                        .setmGravity(-1)
                        .showToast();
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the contact's numbers minus the one already in use. A mobile field containing "/"
     * is split and empty parts are skipped; for example "111/222/" with number "222" leaves only
     * "111". The second constructor argument tags the source: 0 for mobile entries, 5 for the
     * short phone, 2 for office phone 2.
     */
    private void processOtherNumber(CorporateContactInfoModel corporateContactInfoModel, String number, String displayName) {
        if (corporateContactInfoModel == null) {
            return;
        }

        List<OtherNumberModel> otherNumbers = new ArrayList<>();
        if (!TextUtils.isEmpty(corporateContactInfoModel.getMobile())) {
            if (!corporateContactInfoModel.getMobile().contains("/")) {
                if (!corporateContactInfoModel.getMobile().equals(number)) {
                    OtherNumberModel otherNumberModel = new OtherNumberModel(corporateContactInfoModel.getMobile(), 0);
                    otherNumbers.add(otherNumberModel);
                }
            } else {
                String[] mobiles = corporateContactInfoModel.getMobile().split("/");
                for (String mobile : mobiles) {
                    if (TextUtils.isEmpty(mobile) || mobile.equals(number)) {
                        continue;
                    }

                    OtherNumberModel otherNumberModel = new OtherNumberModel(mobile, 0);
                    otherNumbers.add(otherNumberModel);
                }
            }
        }

        if (!TextUtils.isEmpty(corporateContactInfoModel.getShort_phone()) && !corporateContactInfoModel.getShort_phone().equals(number)) {
            OtherNumberModel otherNumberModel = new OtherNumberModel(corporateContactInfoModel.getShort_phone(),
                    5);
            otherNumbers.add(otherNumberModel);
        }

        if (!TextUtils.isEmpty(corporateContactInfoModel.getOffice_phone2()) && !corporateContactInfoModel.getOffice_phone2().equals(number)) {
            OtherNumberModel otherNumberModel = new OtherNumberModel(corporateContactInfoModel.getOffice_phone2(),
                    2);
            otherNumbers.add(otherNumberModel);
        }

        if (mGuestView != null) {
            List<PopWindowItem> popWindowItems = new ArrayList<>();
            for (OtherNumberModel otherNumberModel : otherNumbers) {
                popWindowItems.add(new PopWindowItem(otherNumberModel.getDesc()));
            }

            // The sheet position indexes otherNumbers directly, which works because popWindowItems
            // is built from that list in the same order.
            mGuestView.showParticipantBottomSheet(popWindowItems, Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_call_another_number_fixed),
                    (popWindowItem, position) -> {
                        String otherNumber = otherNumbers.get(position).getNumber();
                        // Falls back to the contact's name when the participant has no display
                        // name.
                        String name = TextUtils.isEmpty(displayName) ? corporateContactInfoModel.getName() : displayName;
                        HwmAttendeeInfo info = new HwmAttendeeInfoExt();
                        info.setSms(corporateContactInfoModel.getMobile());
                        info.setNumber(otherNumber);
                        info.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
                        info.setEmail(corporateContactInfoModel.getEmail());
                        info.setName(name);
                        info.setIsAutoInvite(1);
                        HCLog.i(TAG, "number: " + StringUtil.formatString(otherNumber) + "isAutoInvite: " + info.getIsAutoInvite());
                        info.setAcountId(corporateContactInfoModel.getAccount());
                        List<HwmAttendeeInfo> attendeeInfos = new ArrayList<>();
                        attendeeInfos.add(info);
                        HwmAddAttendeeInfo attendeeInfo = new HwmAddAttendeeInfo();
                        attendeeInfo.setNumOfAttendee(1);
                        attendeeInfo.setAttendeeInfo(attendeeInfos);
                        if (!checkPstnAccess(attendeeInfo.getAttendeeInfo())) {
                            return;
                        }
                        HWMConf.getInstance().getConfSdkApi().getConfApi().addAttendee(attendeeInfo, new HwmCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {

                            }

                            @Override
                            public void onFailed(int retCode, String desc) {
                                if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                    String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                            Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_add_attenddee));
                                    if (mGuestView != null) {
                                        mGuestView.showToast(tipStr, 2000, -1);
                                    }
                                }
                            }
                        });
                    });
        }
    }

    /**
     * When a non-chairman tries to unmute while the conference forbids it, no mute call is made. A
     * dialog is shown instead, whose button raises the local user's hand; for example isWantToSet
     * false, not chairman and unmute disallowed gives the dialog.
     */
    private void handleMuteAttendee(int userId, boolean isWantToSet) {
        if (mGuestView == null) {
            HCLog.e(TAG, " handleMuteAttendee mGuestView is null ");
            return;
        }

        if (!isWantToSet && !HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() &&
                !HWMConf.getInstance().getConfSdkApi().getConfApi().isAllowUnMute()) {
            mGuestView.showBaseDialog(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_not_allow_unmute_tip),
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_handup),
                    (dialog, button, result) -> {
                        handleRaiseHandsUp(HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfUserId(),
                                true);
                        dialog.dismiss();
                    });
            return;
        }

        HWMConf.getInstance().getConfSdkApi().getConfApi().muteAttendee(userId,
                isWantToSet, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {

                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                            String optDesc = isWantToSet ? Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_mute) :
                                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_unmute);
                            String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                    optDesc);
                            if (mGuestView != null) {
                                mGuestView.showToast(tipStr, 2000, -1);
                            }
                        }
                    }
                });
    }

    /**
     * Both outcomes are only logged, so the user sees no feedback here.
     */
    private void handleBroadcastAttendee(int userId, boolean isWantToSet) {
        if (mGuestView == null) {
            return;
        }
        HWMConf.getInstance().getConfSdkApi().getConfApi().broadcastAttendee(userId,
                isWantToSet, new HwmCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        HCLog.i(TAG, " handleBroadcastAttendee onSuccess ");
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        HCLog.i(TAG, " handleBroadcastAttendee onFailed retCode: " + retCode
                                + " desc: " + desc);
                    }
                });
    }

    /**
     * Passes the flag straight to the SDK; only a timeout failure is shown, named after the
     * requested setting.
     */
    private void handleAllowAttendeeUnMute(boolean isWantToSet) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().allowAttendeeUnMute(isWantToSet, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {

            }

            @Override
            public void onFailed(int errorCode, String detail) {
                if (errorCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                    String text = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                            isWantToSet ? Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_allow_unmute_fixed) : Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_not_allow_unmute));
                    if (mGuestView != null) {
                        mGuestView.showToast(text, 2000, -1);
                    }
                }
            }
        });
    }

    private boolean hasChairman() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi().hasChairMan();
    }

    /**
     * Calls muteConf with false and true; success is silent and only a timeout shows a toast.
     */
    private void cancelMuteConf() {
        if (mGuestView == null) {
            HCLog.e(TAG, " cancelMuteConf mGuestView is null ");
            return;
        }

        HWMConf.getInstance().getConfSdkApi().getConfApi().muteConf(false, true, new HwmCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

            }

            @Override
            public void onFailed(int retCode, String desc) {
                if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                    String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                            Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_mute_all));
                    if (mGuestView != null) {
                        mGuestView.showToast(tipStr, 2000, -1);
                    }
                }
            }
        });
    }

    /**
     * A chairman gets the more, mute-all and cancel-mute buttons, and the request and hand buttons
     * are hidden. Otherwise those three are hidden, request-chairman is shown only when no
     * chairman exists, and hands-up follows the SDK's current hand state. Hands-down is left to
     * handleSelfHandsStatusChanged in that case.
     */
    final void handleSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
        if (mGuestView == null) {
            return;
        }

        HCLog.i(TAG, " handleSelfRoleChanged isChairMan: " + isChairMan + " hasChairMan: " + hasChairMan);
        if (isChairMan) {
            mGuestView.setMoreBtnVisibility(View.VISIBLE);
            mGuestView.setAllMuteBtnVisibility(View.VISIBLE);
            mGuestView.setCancelMuteBtnVisibility(View.VISIBLE);
            mGuestView.setRequestChairmanBtnVisibility(View.GONE);
            mGuestView.setHandsUpBtnVisibility(View.GONE);
            mGuestView.setHandsDownBtnVisibility(View.GONE);
        } else {
            mGuestView.setMoreBtnVisibility(View.GONE);
            mGuestView.setAllMuteBtnVisibility(View.GONE);
            mGuestView.setCancelMuteBtnVisibility(View.GONE);

            if (hasChairMan) {
                mGuestView.setRequestChairmanBtnVisibility(View.GONE);
            } else {
                mGuestView.setRequestChairmanBtnVisibility(View.VISIBLE);
            }

            if (HWMConf.getInstance().getConfSdkApi().getConfApi().isHandsUp()) {
                mGuestView.setHandsUpBtnVisibility(View.GONE);
            } else {
                mGuestView.setHandsUpBtnVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ignored for a chairman, whose hand buttons handleSelfRoleChanged has already hidden.
     * Otherwise exactly one of hands-up and hands-down is shown.
     */
    final void handleSelfHandsStatusChanged(boolean isHandsUp) {
        if (mGuestView == null) {
            return;
        }

        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan()) {
            return;
        }

        HCLog.i(TAG, " handleSelfHandsStatusChanged " + isHandsUp);
        if (isHandsUp) {
            mGuestView.setHandsUpBtnVisibility(View.GONE);
            mGuestView.setHandsDownBtnVisibility(View.VISIBLE);
        } else {
            mGuestView.setHandsUpBtnVisibility(View.VISIBLE);
            mGuestView.setHandsDownBtnVisibility(View.GONE);
        }
    }

    /**
     * Used for the local hand and, from the menu, for lowering another participant's hand. The
     * toast text follows isRaise, and a timeout replaces the failure text with the try-again
     * message.
     */
    private void handleRaiseHandsUp(int userID, boolean isRaise) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().raiseHand(userID, isRaise, new HwmCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Observable.just(true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result1 -> {
                            if (mGuestView != null) {
                                if (isRaise) {
                                    mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_up_tips), 2000, -1);
                                } else {
                                    mGuestView.showToast(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_down_tips), 2000, -1);
                                }
                            }
                        }, e -> HCLog.e(TAG, e.toString()));
            }

            @Override
            public void onFailed(int retCode, String desc) {
                Observable.just(retCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (mGuestView != null) {
                                String logDesc = (isRaise ? Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_up_fail) :
                                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_down_fail));

                                if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                    logDesc = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                            isRaise ? Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_handup) :
                                                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_put_hands_down));
                                }
                                mGuestView.showToast(logDesc, 2000, -1);
                            }
                        }, e -> HCLog.e(TAG, e.toString()));
            }
        });
    }

    final void handleCallTransToConf() {
        if (mGuestView != null) {
            mGuestView.setBottomAreaVisibility(View.VISIBLE);
            mGuestView.setParticipantOperAreaVisibility(View.VISIBLE);
        }
    }

    /**
     * Speaker updates reach the view only in webinar conferences.
     */
    final void handleSpeakersListNotify(List<HwmSpeakerInfo> speakersList) {
        if (ConfUIConfig.getInstance().getConfType() != ConfType.WEBINAR) {
            return;
        }

        if (mGuestView != null) {
            mGuestView.updateParticipantSpeaker(speakersList);
        }
    }

    /**
     * The list is logged in full only below 20 entries; for 25 participants only the count 25 is
     * logged.
     */
    final void processAllAttendee(List<HwmParticipantInfo> attendees) {
        if (mGuestView == null) {
            return;
        }

        if (attendees == null) {
            return;
        }

        List<ParticipantModel> participantModels = new ParticipantModelMapper().transform(attendees);
        HCLog.i(TAG, " EVVOVEX_E_EVT_ATTENDEE_LIST_UPDATE_IND: " +
                (participantModels.size() < 20 ? participantModels.toString() :
                        participantModels.size()));

        if (mGuestView != null) {
            mGuestView.updateParticipant(participantModels);
        }
    }

    private void muteConf() {
        String tipDesc = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_all_mute_tip);
        String posBtn = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_allow_unmute);

        if (mGuestView == null) {
            HCLog.e(TAG, " muteConf mGuestView is null ");
            return;
        }

        // The dialog's check box decides the second muteConf argument; the first is always true
        // here.
        mGuestView.showCheckboxDialog(tipDesc, posBtn, true, (dialog, button, which) -> {
            boolean isMuteExceptHost = ((CheckboxDialog) dialog).isChecked();
            HWMConf.getInstance().getConfSdkApi().getConfApi().muteConf(true, isMuteExceptHost,
                    new HwmCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                        }

                        @Override
                        public void onFailed(int retCode, String desc) {
                            if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                String tipStr = String.format(Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                                        Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_all_mute));
                                if (mGuestView != null) {
                                    mGuestView.showToast(tipStr, 2000, -1);
                                }
                            }
                        }
                    });
            dialog.dismiss();
        });
    }

    /**
     * Returns true when the previous check happened less than 1000 ms ago, as judged by the shared
     * FastClickJudge.
     */
    private boolean isFastClick() {
        if (fastClickJudge == null) {
            fastClickJudge = new FastClickJudge();
            fastClickJudge.setInterval(1000L);
        }

        return fastClickJudge.isFastClick();
    }
}
