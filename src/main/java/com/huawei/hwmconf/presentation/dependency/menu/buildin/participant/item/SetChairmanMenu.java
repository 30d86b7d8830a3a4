/*
 * Describes a fixed, text-only action on one participant that sets the chairman.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Hands the chairman role to a participant.
 */
public class SetChairmanMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_set_as_chairman;
    }

    /**
     * Returns 0, which is never a valid resource id, so no icon is given.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_set_chairman;
    }

    /**
     * The checked, unchecked and default texts are all the set-chairman string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_set_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_set_chairman;
    }
}
