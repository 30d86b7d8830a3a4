/*
 * Describes a two-state, text-only "more" entry for locking the meeting. The label follows the
 * checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Locks or unlocks the meeting.
 */
public class LockOrUnlockConfMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_lock_or_unlock_conf;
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
        return R.string.hwmconf_lock;
    }

    /**
     * When checked, the unlock string is shown. The unchecked and default texts are both the lock
     * string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_unlock;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_lock;
    }
}
