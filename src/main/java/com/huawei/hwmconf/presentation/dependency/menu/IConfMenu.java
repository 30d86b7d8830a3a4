package com.huawei.hwmconf.presentation.dependency.menu;

/**
 * An entry of a meeting menu (toolbar button, "more" list, participant actions): its view id,
 * picture and texts (the checked/unchecked texts of two-state entries).
 */
public interface IConfMenu {
    int getId();

    int getImage();

    int getTextRes();

    int getCheckedText();

    int getUnCheckedText();
}
