/*
 * Builds one result fragment per tab menu item up front, keyed by menu position, and hands them to
 * the ViewPager. Page titles come from the same menu items. instantiateItem replaces a map entry
 * with the fragment the FragmentManager actually returns, so the map holds the page in use. A menu
 * item with an id not listed in create becomes the "all" page.
 */
package com.drarezo.search.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.drarezo.search.fragment.AllResultFragment;
import com.drarezo.search.fragment.AppResultFragment;
import com.drarezo.search.fragment.ContactsResultFragment;
import com.drarezo.search.fragment.DeptResultFragment;
import com.drarezo.search.fragment.GroupResultFragment;
import com.drarezo.search.fragment.RecordResultFragment;
import com.drarezo.search.fragment.RemoteGroupResultFragment;
import com.drarezo.search.fragment.SearchResultFragment;
import com.drarezo.search.fragment.SubscriptionResultFragment;
import com.branoro.connect.R;

/**
 * The tabs of the search screen, one result page per item of the tab menu, made at once so that
 * the "all" tab can stack the short forms of every tab (the map's keys are the positions).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final ArrayMap<Integer, SearchResultFragment> fragmentArrayMap = new ArrayMap<>();
    private final Menu menu;

    public TabPagerAdapter(FragmentActivity activity, Menu menu) {
        super(activity.getSupportFragmentManager());
        this.menu = menu;
        // Positions follow menu order, so map key i, pager position i and menu item i are the same
        // tab.
        for (int i = 0; i < menu.size(); i++) {
            SearchResultFragment fragment = create(menu.getItem(i).getItemId());
            fragment.setPosition(i);
            fragmentArrayMap.put(i, fragment);
        }
    }

    /**
     * Any id not matched below falls through to AllResultFragment.
     */
    private static SearchResultFragment create(int id) {
        if (id == R.id.search_tab_contacts) return new ContactsResultFragment();
        if (id == R.id.search_tab_dept) return new DeptResultFragment();
        if (id == R.id.search_tab_group) return new GroupResultFragment();
        if (id == R.id.search_tab_remote_group) return new RemoteGroupResultFragment();
        if (id == R.id.search_tab_record) return new RecordResultFragment();
        if (id == R.id.search_tab_app) return new AppResultFragment();
        if (id == R.id.search_tab_subscription) return new SubscriptionResultFragment();
        return new AllResultFragment();
    }

    public ArrayMap<Integer, SearchResultFragment> getFragmentArrayMap() {
        return fragmentArrayMap;
    }

    @Override
    public SearchResultFragment getItem(int position) {
        return fragmentArrayMap.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already attached for this page instead of calling
        // getItem, so the returned fragment can differ from the map's entry. It replaces that
        // entry and gets its position set again.
        SearchResultFragment fragment = (SearchResultFragment) super.instantiateItem(container, position);
        fragment.setPosition(position);
        fragmentArrayMap.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // The count is the number of menu items present when the adapter was built; items added to
        // the menu later get no page.
        return fragmentArrayMap.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The menu index equals the pager position because the map was filled in menu order.
        MenuItem item = menu.getItem(position);
        return item.getTitle();
    }
}
