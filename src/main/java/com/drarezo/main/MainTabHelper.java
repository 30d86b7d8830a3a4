package com.drarezo.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drarezo.fragment.SAppFragment;
import com.drarezo.main.event.HomeChangeTabEvent;
import com.drarezo.widget.badge.Badge;
import com.branoro.connect.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the main screen and the access of the tab pages to their own tab button and badge.
 */
public final class MainTabHelper {
    private MainTabHelper() {
    }

    /** One tab: its menu id, title, icon and the page it shows. */
    public static final class Tab {
        public final int menuId;
        public final int titleRes;
        public final int iconRes;
        public final Class<? extends Fragment> page;

        Tab(int menuId, int titleRes, int iconRes, Class<? extends Fragment> page) {
            this.menuId = menuId;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.page = page;
        }
    }

    /**
     * The tabs in their order on the bar. The tab pages of the other parts join this list as
     * their parts come into the build: the message tab (com.drarezo.session.fragment.MessageFragment)
     * first, then contacts (com.drarezo.contacts.fragment.ContactsFragment) before the apps tab,
     * found (com.drarezo.found.fragment.FoundFragment) and me (com.drarezo.me.fragment.V5MeFragment)
     * after it.
     */
    static List<Tab> tabs() {
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab(R.id.tab_message, R.string.main_tab_message, R.drawable.main_tab_message, com.drarezo.session.fragment.MessageFragment.class));
        tabs.add(new Tab(R.id.tab_contacts, R.string.main_tab_contacts, R.drawable.main_tab_contacts, com.drarezo.contacts.fragment.ContactsFragment.class));
        tabs.add(new Tab(R.id.tab_apps, R.string.main_tab_apps, R.drawable.main_tab_apps, SAppFragment.class));
        tabs.add(new Tab(R.id.tab_found, R.string.main_tab_found, R.drawable.main_tab_found, com.drarezo.found.fragment.FoundFragment.class));
        tabs.add(new Tab(R.id.tab_me, R.string.main_tab_me, R.drawable.main_tab_me, com.drarezo.me.fragment.V5MeFragment.class));
        return tabs;
    }

    /** The badge on the tab button of the given tab page, or null outside the main screen. */
    @Nullable
    public static Badge getBadge(Fragment page) {
        HomeFragment home = findHome(page);
        return home != null ? home.getBadge(page) : null;
    }

    /** The tab button of the given tab page, or null outside the main screen. */
    @Nullable
    public static View getMenuItem(Fragment page) {
        HomeFragment home = findHome(page);
        return home != null ? home.getMenuItem(page) : null;
    }

    /** Shows the tab with the given menu id on the main screen. */
    public static void setCurrentTabByMenuId(Context context, int menuId) {
        EventBus.getDefault().post(new HomeChangeTabEvent(menuId));
    }

    @Nullable
    private static HomeFragment findHome(@Nullable Fragment fragment) {
        while (fragment != null && !(fragment instanceof HomeFragment)) {
            fragment = fragment.getParentFragment();
        }
        return (HomeFragment) fragment;
    }
}
