package com.branoro.bean;

import com.branoro.type.AppSortMode;

import org.greenrobot.eventbus.EventBus;

/**
 * How the workbench lists its apps (by category or not): kept in the settings, and posted on
 * EventBus when it changes so the open app pages redraw.
 */
public class AppBean {
    private static final String KEY_MODE = "sys_app_sort_mode";
    private static final AppBean INSTANCE = new AppBean();

    private AppBean() {
    }

    public static AppBean getInstance() {
        return INSTANCE;
    }

    public AppSortMode getMode() {
        String mode = ConfigBean.getInstance().get(KEY_MODE, AppSortMode.CATEGORY_NONE.name(), false);
        try {
            return AppSortMode.valueOf(mode);
        } catch (IllegalArgumentException e) {
            return AppSortMode.CATEGORY_NONE;
        }
    }

    public void setMode(AppSortMode mode) {
        if (mode == getMode()) return;
        ConfigBean.getInstance().config(KEY_MODE, mode.name(), false);
        EventBus.getDefault().post(mode);
    }
}
