/*
 * Describes a fixed, text-only action on one participant for calling another number. Its id and
 * label are constant resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Calls a participant on another of their numbers.
 */
public class CallOtherNumberMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_call_other_number;
    }

    /**
     * Returns 0, which Android never assigns as a resource id, so this entry names no drawable.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_call_another_number_fixed;
    }

    /**
     * The checked, unchecked and default texts all return one string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_call_another_number_fixed;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_call_another_number_fixed;
    }
}
