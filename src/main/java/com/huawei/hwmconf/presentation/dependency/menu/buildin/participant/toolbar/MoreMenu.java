/*
 * Describes a fixed, text-only "more" entry on the participants bottom bar. It shares its label
 * string with the toolbar more button.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More participant actions.
 */
public class MoreMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_participant_bottom_more;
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
        return R.string.hwmconf_toolbar_btn_more_str;
    }

    /**
     * One string is used in every state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }
}
