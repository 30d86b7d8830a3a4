package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.hwmconf.presentation.ConfUI;

import java.util.List;

/**
 * The built-in "more" menus: those of the toolbar strategy of the running meeting or call.
 */
public class DefaultConfMenuHandle implements IConfMenuHandle {
    @Override
    public List<IConfMenu> buildConfMoreMenuItems() {
        return ConfUI.getToolBarMenuProxy().buildMoreMenuItems();
    }

    @Override
    public List<IConfMenu> buildVideoCallMoreMenuItems() {
        return ConfUI.getToolBarMenuProxy().getCallVideoToolbarHandle().buildMoreMenuItems();
    }
}
