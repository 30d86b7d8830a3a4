package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * Clicks on menu entries that the SDK does not handle itself (the hosting app's entries).
 */
public interface OnMenuItemClickListener {
    void onCustomMenuItemClick(IConfMenu menu, ConfInfo confInfo);
}
