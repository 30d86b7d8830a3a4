/*
 * Describes a text-only "more" entry for switching the camera. Its id and label are fixed resource
 * ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Switches between the front and back camera.
 */
public class SwitchCameraMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_switch_camera;
    }

    /**
     * Returns 0, which is never a valid Android resource id, so no drawable is named.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_switch_camera;
    }

    /**
     * The label is the same in every checked state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_switch_camera;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_switch_camera;
    }
}
