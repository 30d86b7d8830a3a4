/*
 * Has a single page: getCount is 1, and the page is a new category-type AppStoreFragment titled
 * with the app store string.
 */
package com.drarezo.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.drarezo.app.fragment.AppStoreFragment;
import com.branoro.connect.R;

/** The page of the app store: all the apps the user may install, by category. */
public class AppPagerAdapter extends FragmentPagerAdapter {
    private final FragmentActivity activity;

    public AppPagerAdapter(FragmentActivity activity) {
        // Pages are held by the activity's support fragment manager; the activity is also kept for
        // getString in getPageTitle.
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return AppStoreFragment.newInstance(AppStoreFragment.TYPE_CATEGORY);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(R.string.appstore);
    }
}
