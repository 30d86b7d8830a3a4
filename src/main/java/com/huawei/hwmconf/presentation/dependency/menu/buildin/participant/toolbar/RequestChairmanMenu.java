/*
 * Describes a fixed, text-only bottom-bar entry that requests the chairman role. Its label string
 * is also the unchecked text of ReleaseOrRequestChairManMenu.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Asks for the chairman role.
 */
public class RequestChairmanMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_participant_bottom_request_chairman;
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
        return R.string.hwmconf_request_chairman;
    }

    /**
     * The checked, unchecked and default texts are all the request string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_request_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_request_chairman;
    }
}
