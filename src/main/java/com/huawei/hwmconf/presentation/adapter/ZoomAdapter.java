package com.huawei.hwmconf.presentation.adapter;

import com.huawei.hwmconf.presentation.view.component.SwitchPager;

/**
 * A pager adapter whose pages can be zoomed.
 */
public interface ZoomAdapter {
    SwitchPager currentPager(int item);
}
