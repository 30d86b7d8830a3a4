package com.huawei.hwmclink.core.ui.widget;

/**
 * A segment of the title's segmented control was chosen.
 */
public interface SegActionCallBack {
    void segAction(int position);
}
