/*
 * A conference menu entry that carries a route string alongside its view id and title resource;
 * the IConfMenu getters return the id and title, and a fixed 0 in place of a resource id for the
 * image and for both checked and unchecked texts.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class RouterMenu implements IConfMenu {

    @IdRes
    int id;

    @StringRes
    int titleRes;

    /**
     * Read only through getRoute; none of the IConfMenu getters use it.
     */
    String route;

    public RouterMenu(int id, int titleRes, String route) {
        this.id = id;
        this.titleRes = titleRes;
        this.route = route;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return titleRes;
    }

    @Override
    public int getCheckedText() {
        return 0;
    }

    @Override
    public int getUnCheckedText() {
        return 0;
    }

    public String getRoute() {
        return route;
    }
}
