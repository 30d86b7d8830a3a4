/*
 * Describes a two-state participant "more" entry for the unmute permission. It is text-only, and
 * its label depends on the checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Whether participants may unmute themselves.
 */
public class AllowUnmuteOrNotMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_participant_more_allow_unmute_or_not;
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
        return R.string.hwmconf_allow_unmute;
    }

    /**
     * When checked, the "not allow" string is returned. When unchecked or by default, the "allow"
     * string is returned.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_not_allow_unmute;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_allow_unmute;
    }
}
