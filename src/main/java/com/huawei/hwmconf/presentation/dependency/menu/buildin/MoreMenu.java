/*
 * Describes the toolbar entry that opens the "more" menu: its view id, its button picture and one
 * label string. That string is returned for the plain, checked and unchecked texts, so the label
 * is the same in every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The "more" button of the toolbar.
 */
public class MoreMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_more;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_more;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }
}
