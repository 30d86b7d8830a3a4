/*
 * Participants page that relays list and bottom-bar actions from the ConfParticipant view to
 * GuestPresenter, and lets the presenter drive the page, dialogs and popups through the GuestView
 * methods. Updates go through run, which posts them to the UI thread only while the fragment has
 * an activity and the participant view is bound, and drops them otherwise. Share, add-attendee,
 * plain dialogs and leaving are passed to the hosting activity when it implements the matching
 * interface; otherwise nothing happens. The presenter is created in onCreate, then released and
 * nulled in onDestroy.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.presenter.GuestPresenter;
import com.huawei.hwmconf.presentation.view.GuestView;
import com.huawei.hwmconf.presentation.view.ParticipantView;
import com.huawei.hwmconf.presentation.view.WebinarParticipantView;
import com.huawei.hwmconf.presentation.view.activity.ConfBaseActivity;
import com.huawei.hwmconf.presentation.view.component.ConfParticipant;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * The meeting's participants (attendees) with their bottom bar, in the participants screens. The
 * list's taps go to GuestPresenter; dialogs and popups open over the hosting screen.
 */
public class GuestFragment extends Fragment implements GuestView, ConfParticipant.Listener {
    private GuestPresenter presenter;
    private ConfParticipant participantPage;

    public static GuestFragment newInstance() {
        return new GuestFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GuestPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.conf_fragment_guest_layout, container, false);
        participantPage = root.findViewById(R.id.guest_participant_page);
        // The fragment registers itself as the listener, so every tap on the page comes back
        // through the onClick methods below.
        participantPage.setListener(this);
        presenter.onCreateView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            // The reference is dropped after onDestroy, so the fragment no longer holds the
            // presenter.
            presenter = null;
        }
    }

    @Override
    public void onParticipantItemClick(ParticipantModel item) {
        // The click callbacks call the presenter without a null check, so they rely on the view
        // delivering them only between onCreate and onDestroy.
        presenter.onParticipantItemClick(item);
    }

    @Override
    public void onClickBottomMore(View anchor) {
        presenter.onClickBottomMore(anchor);
    }

    @Override
    public void onClickAllMute() {
        presenter.onClickAllMute();
    }

    @Override
    public void onClickCancelAllMute() {
        presenter.onClickCancelAllMute();
    }

    @Override
    public void onClickHandsUp() {
        presenter.onClickHandsUp();
    }

    @Override
    public void onClickHandsDown() {
        presenter.onClickHandsDown();
    }

    @Override
    public void onClickRequestChairman() {
        presenter.onClickRequestChairman();
    }

    /**
     * Sharing and adding attendees belong to the hosting screen's navigation bar.
     */
    @Override
    public void onClickShareBtn(View v) {
        // When the host is not a ConfParticipant.Listener, the tap is ignored.
        if (getActivity() instanceof ConfParticipant.Listener) {
            ((ConfParticipant.Listener) getActivity()).onClickShareBtn(v);
        }
    }

    @Override
    public void onClickAddAttendeesBtn(View v) {
        if (getActivity() instanceof ConfParticipant.Listener) {
            ((ConfParticipant.Listener) getActivity()).onClickAddAttendeesBtn(v);
        }
    }

    @Override
    public void updateParticipant(List<ParticipantModel> participants) {
        // Routed through run, so the view is touched on the UI thread, and the update is dropped
        // when the fragment has no activity or no bound view.
        run(() -> participantPage.updateParticipant(participants));
    }

    @Override
    public void updateParticipantSpeaker(List<HwmSpeakerInfo> speakers) {
        run(() -> participantPage.updateSpeaker(speakers));
    }

    @Override
    public void setBottomAreaVisibility(int visibility) {
        run(() -> participantPage.setBottomAreaVisibility(visibility));
    }

    @Override
    public void setParticipantOperAreaVisibility(int visibility) {
        run(() -> participantPage.setParticipantOperAreaVisibility(visibility));
    }

    @Override
    public void setAllMuteBtnVisibility(int visibility) {
        run(() -> participantPage.setAllMuteBtnVisibility(visibility));
    }

    @Override
    public void setCancelMuteBtnVisibility(int visibility) {
        run(() -> participantPage.setCancelMuteBtnVisibility(visibility));
    }

    @Override
    public void setHandsUpBtnVisibility(int visibility) {
        run(() -> participantPage.setHandUpBtnVisibility(visibility));
    }

    @Override
    public void setHandsDownBtnVisibility(int visibility) {
        run(() -> participantPage.setHandsDownBtnVisibility(visibility));
    }

    @Override
    public void setRequestChairmanBtnVisibility(int visibility) {
        run(() -> participantPage.setRequestChairmanBtnVisibility(visibility));
    }

    @Override
    public void setMoreBtnVisibility(int visibility) {
        run(() -> participantPage.setMoreBtnVisibility(visibility));
    }

    @Override
    public void showToast(String text, int duration, int gravity) {
        // Shown directly rather than through run, so a toast does not depend on the participant
        // view being bound.
        ToastBuilder.getInstance().setmContextReference(getContext()).setmText(text).setmDuration(duration)
                .setmGravity(gravity).showToast();
    }

    @Override
    public void showBaseDialog(String content, String btnText, ButtonParams.OnDialogButtonClick listener) {
        // Plain dialogs open only over ConfBaseActivity hosts; other hosts show nothing.
        if (getActivity() instanceof ConfBaseActivity) {
            ((ConfBaseActivity) getActivity()).showBaseDialog(content, btnText, listener);
        }
    }

    @Override
    public void showCheckboxDialog(String title, String message, boolean showCheckBox,
            ButtonParams.OnDialogButtonClick listener) {
        Activity activity = getActivity();
        if (activity != null) {
            // The activity is read once and captured before posting, so the dialog opens on the
            // activity present at call time.
            run(() -> ConfUI.getInstance().getiBaseDailogHandle().showCheckBoxDialog(title, null, message, -1,
                    showCheckBox, null, listener, activity));
        }
    }

    @Override
    public void showPwdEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick listener) {
        // Password variant of the edit dialog; both edit dialogs go through showEditDialog.
        showEditDialog(new EditDialogBuilder(getActivity()).setTitle(title).setHint(hint).setInputTypePassword(),
                listener);
    }

    @Override
    public void showChangeNickNameDialog(ButtonParams.OnDialogButtonClick listener, boolean isAnonymous) {
        // Titled with the change-nickname string and given no hint.
        showEditDialog(new EditDialogBuilder(getActivity())
                .setTitle(getString(com.huawei.cloudlink.permission.R.string.hwmconf_change_nick_name)), listener);
    }

    private void showEditDialog(EditDialogBuilder builder, ButtonParams.OnDialogButtonClick listener) {
        // Cancel only dismisses the dialog, while Confirm hands the click to the caller's
        // listener.
        run(() -> builder
                .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str),
                        (dialog, button, which) -> dialog.dismiss())
                .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str), listener)
                .show());
    }

    @Override
    public void showMorePopupWindow(View anchor, List<PopWindowItem> items, PopupWindowItemCallBack callBack) {
        // Drops down from the anchor, aligned to its end, and closes on a tap outside.
        run(() -> new PopupWindowBuilder(getActivity()).setItemList(items).setOutsideCancel(true)
                .setPopupWindowItemCallBack(callBack).showAsDropDown(anchor, 0, 0, Gravity.END));
    }

    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> items, String title, PopupWindowItemCallBack callBack) {
        // A full-size sheet with a titled header, anchored to the bottom of the participant view,
        // with the area outside darkened.
        run(() -> new PopupWindowBuilder(getActivity()).setItemList(items).setPopupWindowItemCallBack(callBack)
                .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT).setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true).setHeadStr(title).setHasRootLayout(true).setOutsideDark(true)
                .showAtLocation(participantPage, Gravity.BOTTOM, 0, 0));
    }

    @Override
    public void leaveParticipantActivity(boolean isWatch, String groupUri) {
        Activity activity = getActivity();
        // ParticipantView hosts also receive the group URI, WebinarParticipantView hosts receive
        // only the watch flag, and other hosts are ignored.
        if (activity instanceof ParticipantView) {
            ((ParticipantView) activity).leaveParticipantActivity(isWatch, groupUri);
        } else if (activity instanceof WebinarParticipantView) {
            ((WebinarParticipantView) activity).leaveParticipantActivity(isWatch);
        }
    }

    private void run(Runnable runnable) {
        Activity activity = getActivity();
        // Both checks are made when run is called, not when the posted runnable executes;
        // runOnUiThread runs at once when already on the UI thread and queues the runnable
        // otherwise.
        if (activity != null && participantPage != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
