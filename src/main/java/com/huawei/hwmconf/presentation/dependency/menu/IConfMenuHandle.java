package com.huawei.hwmconf.presentation.dependency.menu;

import java.util.List;

/**
 * Entries the hosting app adds to the meeting's "more" menu.
 */
public interface IConfMenuHandle {
    List<IConfMenu> buildConfMoreMenuItems();
}
