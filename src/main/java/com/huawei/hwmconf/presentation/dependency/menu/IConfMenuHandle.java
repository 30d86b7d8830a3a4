package com.huawei.hwmconf.presentation.dependency.menu;

import java.util.List;

/**
 * The entries of the "more" menus of meetings and video calls (the hosting app may give its own).
 */
public interface IConfMenuHandle {
    List<IConfMenu> buildConfMoreMenuItems();

    /**
     * Entries for the "more" menu of a 1:1 video call.
     */
    List<IConfMenu> buildVideoCallMoreMenuItems();
}
