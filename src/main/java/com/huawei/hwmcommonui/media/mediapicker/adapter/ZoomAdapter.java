package com.huawei.hwmcommonui.media.mediapicker.adapter;

import com.huawei.hwmcommonui.media.mediapicker.ui.SwitchPager;

/**
 * A pager adapter whose pages can be zoomed.
 */
public interface ZoomAdapter {
    SwitchPager currentPager(int item);
}
