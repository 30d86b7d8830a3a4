/*
 * Describes the raise-hand toolbar entry, whose label flips with its state. The plain and
 * unchecked texts both offer raising a hand, while the checked text offers putting hands down.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The raise-hand button of the webinar toolbar.
 */
public class HandsMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_hands;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_hands_up;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_handup;
    }
}
