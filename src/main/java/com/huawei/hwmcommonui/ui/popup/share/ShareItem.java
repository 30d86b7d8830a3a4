/*
 * Immutable value for one share option: an icon drawable resource, a caption, and the listener
 * that the share popup attaches to that option's icon.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.support.annotation.DrawableRes;
import android.view.View;

public class ShareItem {
    @DrawableRes
    private int iconRes;

    private String desc;

    private View.OnClickListener listener;

    public ShareItem(int iconRes, String desc, View.OnClickListener listener) {
        super();
        this.iconRes = iconRes;
        this.desc = desc;
        this.listener = listener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDesc() {
        return desc;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
