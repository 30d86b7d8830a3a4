/*
 * Shows the conference audience list and lets the chairman lower an audience member's raised hand.
 * The host calls onCreate and onDestroy to register and remove a conference SDK listener, and
 * onCreateView for the first render. List updates from the SDK are moved to the main thread and
 * mapped into ParticipantModel objects for the AudienceView. Tapping a participant opens a bottom
 * sheet, built only for the chairman. Choosing the hands-down item sends a raiseHand request whose
 * success or failure is shown as a toast.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

import com.huawei.cloudlink.permission.R;
import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.view.AudienceView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudiencePresenter {
    static final String TAG = GuestPresenter.class.getSimpleName();

    /**
     * View that receives list updates, bottom sheets and toasts; every use is guarded by a null
     * check.
     */
    AudienceView mAudienceView;

    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {

        @Override
        public void onAudienceListUpdate(List<HwmAudienceInfo> audienceInfoList) {
            // The emitted value is ignored and only switches threads; the captured
            // audienceInfoList is what gets processed.
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> processAudience(audienceInfoList),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }
    };

    public AudiencePresenter(AudienceView audienceView) {
        HCLog.i(TAG, " AudiencePresenter " + this);
        mAudienceView = audienceView;
    }

    /**
     * Must be balanced by onDestroy, or the listener stays registered and keeps pushing updates to
     * this presenter's view.
     */
    public void onCreate(Bundle savedInstanceState) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    /**
     * Reads the SDK's current audience list once for the initial render; later changes arrive
     * through mSimpleConfListener.
     */
    public void onCreateView() {
        if (mAudienceView == null) {
            HCLog.e(TAG, " mAudienceView obj is null ");
            return;
        }
        List<HwmAudienceInfo> audienceList = HWMConf.getInstance().getConfSdkApi().getConfApi().getAudienceList();
        mAudienceView.updateAudienceList(new ParticipantModelMapper().transformAudience(audienceList));
    }

    public void onDestroy() {
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
    }

    public void onParticipantItemClick(ParticipantModel participantModel) {
        if (mAudienceView == null) {
            return;
        }

        List<PopWindowItem> itemList = getParticipantItemList();
        // Non-chairmen get an empty list, so tapping a participant shows nothing.
        if (itemList.size() == 0) {
            return;
        }
        mAudienceView.showParticipantBottomSheet(itemList, participantModel.getDisplayName(),
                (itemclicked, which) -> {
                    HCLog.i(TAG, " onItemClicked type: " + itemclicked.getPopWindowItemType());
                    // A true result means the tap was consumed: either hands-down was sent or the
                    // participant was null. Only other item types go on to the custom menu
                    // listener.
                    if (confControl(itemclicked, participantModel)) {
                        return;
                    }
                    ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                    OnMenuItemClickListener menuListener = ConfUI.getOnMenuItemClickListener();
                    if (menuListener == null) {
                        return;
                    }

                    // Custom menu dispatch needs the IConfMenu that buildPopWindowItem stored as
                    // the tag.
                    if (itemclicked.getTag() == null || !(itemclicked.getTag() instanceof IConfMenu)) {
                        return;
                    }

                    menuListener.onCustomMenuItemClick((IConfMenu) itemclicked.getTag(), confInfo);
                });
    }

    /**
     * Returns true when the item was handled here or cannot be handled, and false to let the
     * caller try the custom menu path.
     */
    private boolean confControl(PopWindowItem popWindowItem, ParticipantModel participantModel) {

        if (participantModel == null) {
            HCLog.e(TAG, " participantModel obj is null");
            return true;
        }

        int userId = participantModel.getUserId();
        String popWindowItemType = popWindowItem.getPopWindowItemType();

        // Matches the type string set in buildPopWindowItem. Any item built there goes down this
        // branch with isRaise false.
        if ("CONF_CONTROL_PUT_DOWN_HANDS".equals(popWindowItemType)) {
            handleRaiseHandsUp(userId, false);
            return true;
        }

        return false;
    }

    /**
     * isRaise picks the hands-up or hands-down strings for both the success and failure toasts.
     */
    private void handleRaiseHandsUp(int userId, boolean isRaise) {

        HWMConf.getInstance().getConfSdkApi().getConfApi().raiseHand(userId, isRaise, new HwmCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The SDK callback result is moved to the main thread before the view is touched;
                // the view may be null by then, so it is checked again.
                Observable.just(true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (mAudienceView != null) {
                                if (isRaise) {
                                    mAudienceView.showToast(
                                            Utils.getApp().getString(R.string.hwmconf_hands_up_tips),
                                            2000,
                                            -1);
                                } else {
                                    mAudienceView.showToast(
                                            Utils.getApp().getString(R.string.hwmconf_hands_down_tips),
                                            2000,
                                            -1);
                                }
                            }
                        }, throwable -> HCLog.e(TAG, throwable.toString()));
            }

            @Override
            public void onFailed(final int errorCode, final String description) {
                Observable.just(errorCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (mAudienceView != null) {
                                // Chooses the default failure text first. It is replaced only for
                                // the timeout code.
                                String string = isRaise ? Utils.getApp().getString(R.string.hwmconf_hands_up_fail)
                                        : Utils.getApp().getString(R.string.hwmconf_hands_down_fail);

                                // 68: the operation timed out, ask the user to try again
                                if (errorCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                    // The chosen action name is put into the retry template. For
                                    // example, a timed-out hands-down request uses the
                                    // put-hands-down string as the argument.
                                    string = String.format(Utils.getApp().getString(R.string.hwmconf_operation_time_out_try_again),
                                            isRaise ? Utils.getApp().getString(R.string.hwmconf_handup)
                                                    : Utils.getApp().getString(R.string.hwmconf_put_hands_down));
                                }
                                mAudienceView.showToast(string, 2000, -1);
                            }
                        }, throwable -> HCLog.e(TAG, throwable.toString()));
            }
        });

    }

    private List<PopWindowItem> getParticipantItemList() {
        List<PopWindowItem> itemList;

        // The chairman check is read when the sheet opens, so a role change takes effect on the
        // next tap.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan()) {
            itemList = new ArrayList<>();

            HandsUpOrDownMenu menu = new HandsUpOrDownMenu();
            itemList.add(buildPopWindowItem(menu));
        } else {
            return Collections.emptyList();
        }

        return itemList;
    }

    private PopWindowItem buildPopWindowItem(IConfMenu menu) {
        // The same checked-text resource supplies both the visible label and the checked name.
        PopWindowItem item = new PopWindowItem(Utils.getApp().getString(menu.getCheckedText()));
        item.setPopWindowItemType("CONF_CONTROL_PUT_DOWN_HANDS");
        item.setId(menu.getId());
        item.setItemImageRes(menu.getImage());
        item.setItemCheckedName(Utils.getApp().getString(menu.getCheckedText()));
        // Storing the menu as the tag lets the click handler pass it on to onCustomMenuItemClick.
        item.setTag(menu);
        return item;
    }

    final void processAudience(List<HwmAudienceInfo> audienceInfoList) {

        // A null list from the SDK is logged and ignored, so the view keeps its last shown list
        // rather than being cleared.
        if ((mAudienceView == null) || (audienceInfoList == null)) {
            HCLog.e(TAG, " processAudience is null");
            return;
        }

        List<ParticipantModel> participantModels = new ParticipantModelMapper().transformAudience(audienceInfoList);
        if (mAudienceView != null) {
            mAudienceView.updateAudienceList(participantModels);
        }
    }
}
