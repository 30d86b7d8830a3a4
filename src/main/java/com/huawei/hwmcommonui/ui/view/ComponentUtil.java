package com.huawei.hwmcommonui.ui.view;

import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

import java.util.Collections;

public class ComponentUtil {
    /**
     * Ignores the call when either argument is null.
     */
    public static void setComponentVisibility(BaseActivity activity, ComponentHelper componentHelper, int Visibility) {
        if (activity == null || componentHelper == null) {
            return;
        }
        componentHelper.setHost(activity);
        componentHelper.setVisibility(Visibility);
        // 0 is View.VISIBLE: only a visible component fills the host's title bar; any other value
        // clears it.
        if (Visibility == 0) {
            componentHelper.updateTitle();
            componentHelper.updateRightImg();
            componentHelper.updateMenuList();
        } else {
            activity.setSureTextBgImg(0);
            activity.setTitle("");
            activity.setMenuList(Collections.emptyList());
        }
    }
}
