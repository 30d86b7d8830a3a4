/*
 * Describes a fixed, text-only bottom-bar entry on the participants screen that cancels mute-all.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Unmutes all participants.
 */
public class CancelAllMuteMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_participant_bottom_cancel_all_mute;
    }

    /**
     * Returns 0, which Android never assigns as a resource id, so this entry names no drawable.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_cancel_mute_all;
    }

    /**
     * The same string is returned in every state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_cancel_mute_all;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_cancel_mute_all;
    }
}
