/*
 * Describes the two-state screen-share toolbar entry. The id and icon stay constant, and only the
 * text varies with the checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The screen-share button (share / stop sharing).
 */
public class ShareMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_share;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_share;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    /**
     * When checked, the stop-sharing string is returned. The default and unchecked texts are both
     * the start-sharing string, so a fresh entry reads as "share".
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_stop_share_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }
}
