/*
 * Describes a two-state, text-only "more" entry for the chairman role. The label switches with the
 * checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Asks for or gives up the chairman role.
 */
public class ReleaseOrRequestChairManMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_release_or_request_chairman;
    }

    /**
     * Returns 0, which Android never assigns as a resource id, so no icon is given.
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
     * When checked, the release string is shown. The unchecked and default texts are both the
     * request string, which RequestChairmanMenu also uses.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_release_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_request_chairman;
    }
}
