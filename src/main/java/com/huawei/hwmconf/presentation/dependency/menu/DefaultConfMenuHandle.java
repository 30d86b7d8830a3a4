package com.huawei.hwmconf.presentation.dependency.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * No entries of the hosting app in the "more" menu.
 */
public class DefaultConfMenuHandle implements IConfMenuHandle {
    @Override
    public List<IConfMenu> buildConfMoreMenuItems() {
        return new ArrayList<>();
    }
}
