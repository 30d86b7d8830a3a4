/*
 * Describes a two-state, text-only watch action on one participant. The label follows the checked
 * state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Watches a participant in the large video, or stops.
 */
public class SelectWatchOrCacnelMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_select_watch;
    }

    /**
     * Returns 0, which Android never assigns as a resource id, so there is no drawable.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_watch;
    }

    /**
     * When checked, the cancel-watch string is shown. The unchecked and default texts are both the
     * watch string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_cancel_watch;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_watch;
    }
}
