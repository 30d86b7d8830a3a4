/*
 * Hosts the meeting chat. It adds ChatFragment for the list and input, and hands user actions (the
 * navigation bar's right button and back) to a ConfMsgPresenter built with ConfMsgInteractorImpl.
 * The presenter in turn calls the ConfMsgView methods here to close the screen, return to the
 * meeting, hide the keyboard and show pop-ups and toasts. Each presenter call checks for null,
 * because the presenter exists only from setPresenter until destroy.
 */
package com.huawei.hwmchat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmchat.interactor.ConfMsgInteractorImpl;
import com.huawei.hwmchat.presenter.ConfMsgPresenter;
import com.huawei.hwmchat.view.ConfMsgView;
import com.huawei.hwmchat.view.fragment.ChatFragment;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.ConfBaseActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * The meeting's chat screen (route "conf?action=confmsg"): the chat list and input (ChatFragment),
 * and for the chairman a button that allows or forbids the others to chat.
 */
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=confmsg")
public class ConfMsgActivity extends ConfBaseActivity implements ConfMsgView {
    private ConfMsgPresenter presenter;
    private PopupWindowBuilder popupWindow;

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_msg_layout;
    }

    @Override
    public void initView() {
        // On recreation the fragment manager restores ChatFragment itself, so a new one is added
        // only when none is there.
        if (getSupportFragmentManager().findFragmentById(R.id.conf_msg_fragment_container) == null) {
            Fragment fragment = ChatFragment.newInstance();
            // Commits at once so the fragment exists for the steps that follow, and does not throw
            // if the state was already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.conf_msg_fragment_container, fragment)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void initNavigation() {
        initNavigationBar(getString(R.string.hwmconf_chat_title), 0);
    }

    @Override
    public void initParamsFromIntent(Bundle bundle) {
    }

    @Override
    public void setPresenter() {
        // Built here and read by initData, which passes the launch intent on to it.
        presenter = new ConfMsgPresenter(this, new ConfMsgInteractorImpl());
    }

    @Override
    public void initData() {
        if (presenter != null) {
            presenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onSureClicked() {
        if (presenter != null) {
            // Per the screen's purpose, the right button allows or forbids the others to chat.
            presenter.onMuteMessageBtnClicked();
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // The presenter decides what back does; the default runs only when there is no
            // presenter.
            presenter.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void destroy() {
        // The pop-up is dismissed first so it is not left on a closing window. The presenter is
        // then released so that later calls do nothing.
        hidePopWindow();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void finishUi() {
        finish();
    }

    @Override
    public void goRouteInMeetingActivity() {
        Intent intent = new Intent(this, InMeetingActivity.class);
        intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void hideSoftBoard() {
        hideSoftInput();
    }

    @Override
    public void showPopWindow(List<PopWindowItem> items, String title, PopupWindowItemCallBack callBack) {
        // Only one pop-up is held: any earlier one is dismissed first.
        hidePopWindow();
        popupWindow = new PopupWindowBuilder(this).setItemList(items).setPopupWindowItemCallBack(callBack)
                .setHasHeadLayout(true).setHeadStr(title).setHasRootLayout(true).setOutsideDark(true);
        // Shown at the bottom of the whole window, with a header carrying the title and the rest
        // of the screen darkened.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void hidePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismissPop();
            popupWindow = null;
        }
    }

    @Override
    public void showToast(String toastInfo, int type, int gravity) {
        // The type parameter sets the toast's duration.
        ToastBuilder.getInstance().setmContextReference(this).setmText(toastInfo).setmDuration(type)
                .setmGravity(gravity).showToast();
    }
}
