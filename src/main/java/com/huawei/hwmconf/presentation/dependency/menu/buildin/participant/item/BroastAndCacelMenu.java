/*
 * Describes a two-state, text-only action on one participant for broadcasting. The label depends
 * on the checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Broadcasts a participant to all, or stops it.
 */
public class BroastAndCacelMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_broast_or_cancel;
    }

    /**
     * Returns 0, which is not a valid resource id, so there is no icon.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_broadcast;
    }

    /**
     * When checked, the cancel-broadcast string is shown. The unchecked and default texts are both
     * the broadcast string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_cancel_broadcast;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_broadcast;
    }
}
