/*
 * Describes a fixed, text-only recall action on one participant.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Calls a participant who left again.
 */
public class RecallMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_recall;
    }

    /**
     * Returns 0, which Android never assigns as a resource id, so no icon is given.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_recall;
    }

    /**
     * The label is identical in every checked state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_recall;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_recall;
    }
}
