/*
 * Describes a fixed, text-only rename action on one participant. The label reuses the
 * change-nickname string.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Renames a participant (or oneself).
 */
public class RenameMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_rename;
    }

    /**
     * Returns 0, which is not a valid resource id, so no icon is named.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_change_nick_name;
    }

    /**
     * One string serves every state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_change_nick_name;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_change_nick_name;
    }
}
