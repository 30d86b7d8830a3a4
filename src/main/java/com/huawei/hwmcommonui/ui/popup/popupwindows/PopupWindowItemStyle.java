/*
 * Lists the popup item backgrounds, each pairing a numeric type with a drawable, in light and dark
 * variants for middle and top rows. PopupWindowStyle picks the pair that matches its theme.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import com.mapp.hccommonui.R;

/**
 * 展板样式
 *
 */

public enum PopupWindowItemStyle {

    /**
     * 页面样式信息
     */
    lightItem(0, R.drawable.popwindow_bg_light_item_mid),
    lightTopItem(1, R.drawable.popwindow_bg_light_item_top),
    darkItem(2, R.drawable.popwindow_bg_dark_item_mid),
    darkTopItem(3, R.drawable.popwindow_bg_dark_item_top);

    private int mType;

    private int itemBgRes;


    public int getmType() {
        return mType;
    }

    public int getItemBgRes() {
        return itemBgRes;
    }

    PopupWindowItemStyle(int type, int bgRes) {
        this.mType = type;
        this.itemBgRes = bgRes;
    }

}
