package com.huawei.hwmconf.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed screen (the webinar's panelists and attendees): one fragment and one tab title
 * each; a title can be rewritten later (e.g. with a count) and the tabs refresh.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    private final List<String> titles = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<Fragment> fragmentList, List<String> titleList) {
        fragments.clear();
        fragments.addAll(fragmentList);
        titles.clear();
        titles.addAll(titleList);
        notifyDataSetChanged();
    }

    public void setPageTitle(int index, String title) {
        if (index >= 0 && index < titles.size()) {
            titles.set(index, title);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
