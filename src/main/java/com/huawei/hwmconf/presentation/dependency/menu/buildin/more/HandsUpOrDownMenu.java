/*
 * Describes a two-state hand-raise entry. Unlike most "more" entries, it carries a real toolbar
 * drawable.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Raises or lowers this user's hand.
 */
public class HandsUpOrDownMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_handup_or_handsdown;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_hands_up;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_handup;
    }

    /**
     * When checked, the put-hands-down string is returned. When unchecked or by default, the
     * hand-up string is returned, so the default reads as raising.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_handup;
    }
}
