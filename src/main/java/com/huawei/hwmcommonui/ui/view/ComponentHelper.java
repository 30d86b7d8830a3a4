/*
 * Links a view to a BaseActivity host and pushes the title, sure-text background image and menu
 * list from this class's own getters into that host. Each host update does nothing until setHost
 * has been called. The base getters return an empty string, 0 and an empty list, which match what
 * ComponentUtil writes when it clears the host.
 */
package com.huawei.hwmcommonui.ui.view;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

public class ComponentHelper {
    /**
     * Null until setHost is called; every method that forwards to the host checks it and silently
     * skips when it is unset.
     */
    private BaseActivity host;

    private View component;

    public ComponentHelper(@NonNull View component) {
        this.component = component;
    }

    public void setHost(BaseActivity activity) {
        this.host = activity;
    }

    public void updateTitle() {
        if (host != null) {
            host.setTitle(getTitle());
        }
    }

    public String getTitle() {
        return "";
    }

    public void updateRightImg() {

        if (host != null) {
            host.setSureTextBgImg(getSureTextBgImg());
        }
    }

    /**
     * 0 is also the value ComponentUtil writes when it hides a component, so a shown base helper
     * and a hidden one leave the same image.
     */
    public int getSureTextBgImg() {
        return 0;
    }

    public void updateMenuList() {
        if (host != null) {
            host.setMenuList(getMenuList());
        }
    }

    public void setMenuVisiable(@IdRes int id, int visiable) {
        if (host != null) {
            host.setMenuVisiable(id, visiable);
        }
    }

    public List<NavigationMenu> getMenuList() {
        return Collections.emptyList();
    }

    public void setVisibility(int visibility) {
        // Visibility is applied to the view first and then reported to VdsAgent with the same
        // value; the host is not touched here.
        component.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(component, visibility);
    }
}
