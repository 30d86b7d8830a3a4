package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import java.util.List;

/**
 * What the meeting screen does the same for meetings and calls: the quality (QoS) panel, the
 * "more" menu, paging between video pages.
 */
public interface CommonHelper {
    void addListener();

    void removeListener();

    void destroy();

    void showQos();

    void closeQos();

    List<PopWindowItem> getMoreItemList();

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
