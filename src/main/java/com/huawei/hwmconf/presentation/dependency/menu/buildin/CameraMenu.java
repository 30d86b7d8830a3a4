/*
 * Describes the camera toolbar entry: its view id, its button picture and one label. That label is
 * used for the plain, checked and unchecked texts alike, so it reads the same in every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The camera button.
 */
public class CameraMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_camera;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_camera;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_camera_str;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_camera_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_camera_str;
    }
}
