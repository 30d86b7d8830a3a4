/*
 * Describes a fixed toolbar entry for sharing the meeting link. It reuses the same drawable as
 * ShareMenu but has its own id and label resources.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The share-meeting-link button of the webinar toolbar.
 */
public class ShareConfLinkMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_share_conf_link;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_share;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_share_conf_link;
    }

    /**
     * All three text getters return one string, so the checked state never changes the shown
     * label.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_share_conf_link;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_share_conf_link;
    }
}
