/*
 * A conference menu entry holding a checked flag set at construction; its title resource is
 * returned for the plain, checked and unchecked texts alike, so the label does not change with the
 * flag, and the image is a fixed 0.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class SwitchMenu implements IConfMenu {

    @IdRes
    int id;

    @StringRes
    int titleRes;

    /**
     * Fixed at construction with no setter, so a different toggle state needs a new instance.
     */
    boolean isChecked;

    public SwitchMenu(int id, int titleRes, boolean isChecked) {
        this.id = id;
        this.titleRes = titleRes;
        this.isChecked = isChecked;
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
    public int getUnCheckedText() {
        return titleRes;
    }

    @Override
    public int getCheckedText() {
        return titleRes;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
