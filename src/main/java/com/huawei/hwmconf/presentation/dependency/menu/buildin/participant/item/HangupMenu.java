/*
 * Describes a fixed, text-only hang-up action on one participant.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Hangs up a participant.
 */
public class HangupMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_hangup;
    }

    /**
     * Returns 0, which is never a valid resource id, so there is no icon.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_hang_up;
    }

    /**
     * The same string is used in every state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_hang_up;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_hang_up;
    }
}
