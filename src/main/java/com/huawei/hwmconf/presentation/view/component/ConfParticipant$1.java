/*
 * Routes taps on the participant panel's "more" navigation menu: the share and add-attendee ids go
 * to the host's ConfParticipant.Listener, and any other id is treated as a custom entry. It reads
 * the listener field and menu id constants of the owning ConfParticipant, so nothing happens until
 * setListener has been called there.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmlogger.HCLog;

class ConfParticipant$1 implements NavigationMenu.MenuClickListener {
    final ConfParticipant confParticipant;

    ConfParticipant$1(ConfParticipant participant) {
        this.confParticipant = participant;
    }

    @Override
    public void onClick(View view, int menuId) {
        if (this.confParticipant.mListener != null) {
            if (menuId == ConfParticipant.MENU_SHARE_ID) {
                this.confParticipant.mListener.onClickShareBtn(view);
            } else if (menuId == ConfParticipant.MENU_ADD_ID) {
                this.confParticipant.mListener.onClickAddAttendeesBtn(view);
            } else {
                // The conference info is fetched fresh on each click so the custom handler sees
                // the current meeting state.
                ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                OnMenuItemClickListener itemClickListener = ConfUI.getOnMenuItemClickListener();
                // The double negation reduces to: dispatch only when the global handler exists and
                // the clicked view's tag holds an IConfMenu.
                if (!(itemClickListener == null || view.getTag() == null || !(view.getTag() instanceof IConfMenu))) {
                    itemClickListener.onCustomMenuItemClick((IConfMenu) view.getTag(), confInfo);
                }
                HCLog.w(ConfParticipant.TAG, "onMenuItemClick unknown menu id: " + menuId);
            }
        }
    }
}
