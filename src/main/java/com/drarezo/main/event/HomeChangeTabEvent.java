package com.drarezo.main.event;

/**
 * Asks the main screen to show the tab of the given menu id (e.g. R.id.tab_apps).
 */
public class HomeChangeTabEvent {
    public final int menuId;

    public HomeChangeTabEvent(int menuId) {
        this.menuId = menuId;
    }
}
