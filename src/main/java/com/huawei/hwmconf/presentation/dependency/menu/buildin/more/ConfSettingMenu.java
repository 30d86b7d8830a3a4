/*
 * Describes a text-only "more" entry that leads to the meeting settings. It has a fixed id and
 * label.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Opens the meeting settings.
 */
public class ConfSettingMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_conf_setting;
    }

    /**
     * Returns 0, which is never an Android resource id, so there is no icon.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_conf_setting;
    }

    /**
     * One string serves every state, so the checked state does not affect the label.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_conf_setting;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_conf_setting;
    }
}
