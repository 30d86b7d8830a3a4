/*
 * Describes a fixed, text-only bottom-bar entry for raising a hand, kept separate from
 * HandsDownMenu.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Raises this user's hand.
 */
public class HandsupMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_participant_bottom_handup;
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
        return R.string.hwmconf_handup;
    }

    /**
     * The checked, unchecked and default texts are one string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_handup;
    }
}
