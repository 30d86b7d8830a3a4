/*
 * Shows or hides a ComponentHelper's view and keeps the activity's title, image and menu in step
 * with it.
 */
package com.huawei.hwmcommonui.ui.view;

import android.view.View;

import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

import java.util.Collections;

public class ComponentUtil {
    public static void setComponentVisibility(BaseActivity activity, ComponentHelper componentHelper, int Visibility) {
        // If either argument is null the call does nothing, and the view keeps its current
        // visibility.
        if (activity == null || componentHelper == null) {
            return;
        }
        // The host must be set before the update calls, because each of them skips when the host
        // is null.
        componentHelper.setHost(activity);
        componentHelper.setVisibility(Visibility);
        // Only a visible component fills the host's title bar; any other value clears it.
        if (Visibility == View.VISIBLE) {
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
