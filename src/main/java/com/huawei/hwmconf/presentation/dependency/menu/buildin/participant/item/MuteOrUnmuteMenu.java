/*
 * Describes a two-state, text-only mute action on one participant. The label follows the checked
 * state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Mutes or unmutes a participant.
 */
public class MuteOrUnmuteMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_mute_or_unmute;
    }

    /**
     * Returns 0, which is not a valid resource id, so no drawable is named.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_mute;
    }

    /**
     * When checked, the unmute string is shown. The unchecked and default texts are both the mute
     * string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_unmute;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_mute;
    }
}
