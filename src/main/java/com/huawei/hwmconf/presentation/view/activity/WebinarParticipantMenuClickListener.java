/*
 * Routes clicks on the webinar participant screen's navigation menu. The share item goes to the
 * presenter, and any other item is passed, with the current conference info, to the globally
 * registered custom menu listener.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

class WebinarParticipantMenuClickListener implements NavigationMenu.MenuClickListener {

    /**
     * Kept so clicks can reach the activity's presenter field.
     */
    final WebinarParticipantActivity activity;

    WebinarParticipantMenuClickListener(WebinarParticipantActivity messageActivity) {
        activity = messageActivity;
    }

    @Override
    public void onClick(View view, int menuId) {
        // Clicks that arrive after destroy find a null presenter and are ignored.
        if (activity.mWebinarParticipantPresenter == null) {
            return;
        }

        if (menuId == WebinarParticipantActivity.MENU_SHARE_ID) {
            activity.mWebinarParticipantPresenter.onClickShareBtn(view);
        } else {
            // The conference info is read at click time, so the listener gets the current state.
            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
            // The instanceof check also rules out a null tag, so only views tagged with an
            // IConfMenu reach the custom listener.
            if (onMenuItemClickListener != null && view.getTag() != null && view.getTag() instanceof IConfMenu) {
                onMenuItemClickListener.onCustomMenuItemClick((IConfMenu) view.getTag(), confInfo);
            }

            // This warning is logged for every non-share id, even when the custom listener has
            // handled the click.
            com.huawei.hwmlogger.HCLog.w(WebinarParticipantActivity.TAG, "onMenuItemClick unknown menu id: " + menuId);
        }
    }
}
