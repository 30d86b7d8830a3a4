/*
 * Groups other IConfMenu entries under one titled section. The id and title resource come from the
 * constructor. getImage returns 0, and every text getter returns the same title, so the section
 * label never depends on the checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.List;

/**
 * A titled section of the settings screen holding its entries.
 */
public class MenuContainer implements IConfMenu {
    @IdRes
    int id;

    @StringRes
    int titleRes;

    /**
     * Stores the reference passed to the constructor, not a copy, so later changes to that list
     * show through getChildren. A null list is kept as is.
     */
    List<IConfMenu> children;

    public MenuContainer(int id, int titleRes, List<IConfMenu> children) {
        this.id = id;
        this.titleRes = titleRes;
        this.children = children;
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
        return titleRes;
    }

    @Override
    public int getUnCheckedText() {
        return titleRes;
    }

    public List<IConfMenu> getChildren() {
        return children;
    }
}
