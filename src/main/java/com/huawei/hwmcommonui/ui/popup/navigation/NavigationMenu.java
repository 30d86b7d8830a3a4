package com.huawei.hwmcommonui.ui.popup.navigation;

import android.view.View;

/**
 * An icon button on the right of the title bar: its view id, icon and click listener, and an
 * object the caller keeps with it.
 */
public class NavigationMenu {
    /**
     * Told when the menu's icon is clicked, with the menu id.
     */
    public interface MenuClickListener {
        void onClick(View view, int menuId);
    }

    private final int menuId;
    private final int iconResId;
    private final MenuClickListener clickListener;
    private Object tag;

    public NavigationMenu(int menuId, int iconResId, MenuClickListener clickListener) {
        this.menuId = menuId;
        this.iconResId = iconResId;
        this.clickListener = clickListener;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public MenuClickListener getClickListener() {
        return clickListener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
