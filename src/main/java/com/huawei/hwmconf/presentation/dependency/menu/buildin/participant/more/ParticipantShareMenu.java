/*
 * Describes a fixed share entry on the participants screen. It uses the same drawable and default
 * label as ShareMenu, but it has no stop-sharing text.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Shares the meeting invitation.
 */
public class ParticipantShareMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_participant_share;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_share;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    /**
     * Unlike ShareMenu, the checked text here is still the share string, so the label stays
     * constant.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }
}
