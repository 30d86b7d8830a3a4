/*
 * Describes a fixed, text-only bottom-bar entry for putting hands down. HandsUpOrDownMenu instead
 * toggles between raising and lowering.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Lowers this user's hand.
 */
public class HandsDownMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_participant_bottom_put_hands_down;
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
        return R.string.hwmconf_put_hands_down;
    }

    /**
     * The label is the same for the checked and unchecked states.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }
}
