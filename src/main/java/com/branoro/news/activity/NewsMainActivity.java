/*
 * Builds the news home screen: a ViewPager with four fragment pages, whose tab titles come from
 * TITLES, linked to a TabLayout, plus a search action in the toolbar. The pager's current index is
 * passed to NewsSearchActivity as "type". The page order in getItem, the order of TITLES and the
 * search types must therefore stay in step.
 */
package com.branoro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.news.R;
import com.branoro.news.fragment.InNewsFragment;
import com.branoro.news.fragment.NoticeFragment;
import com.branoro.news.fragment.OutNewsFragment;
import com.branoro.news.fragment.RecommendFragment;

/**
 * The news home: tabs of recommended news (with the banner), internal and external news and
 * notices. Search looks in the shown tab (NewsSearchActivity's "type" 0-3).
 */
public class NewsMainActivity extends BaseActivity<CommonApplication> {
    /**
     * Index i serves three roles at once: the title of page i, the fragment getItem returns for i,
     * and the "type" sent to search.
     */
    private static final int[] TITLES = {R.string.news_recommend, R.string.news_inner, R.string.news_outer, R.string.news_notice};
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_main);
        setToolbarTitle(getString(R.string.news_title));
        pager = findViewById(R.id.news_pager);
        // The limit equals the page count, so every page stays alive off screen and switching tabs
        // does not destroy and rebuild the other pages.
        pager.setOffscreenPageLimit(TITLES.length);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet, so each call must return a new instance.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new RecommendFragment();
                    case 1:
                        return new InNewsFragment();
                    case 2:
                        return new OutNewsFragment();
                    // Covers position 3, the notices page; getCount limits positions to 0 through
                    // 3, so no other index reaches here.
                    default:
                        return new NoticeFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Resolves the title resource for the current locale each time the tabs ask for
                // it.
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.news_tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id is what onOptionsItemSelected matches on, and SHOW_AS_ACTION_ALWAYS keeps
        // the item on the toolbar instead of the overflow menu.
        menu.add(0, R.id.action_search, 0, R.string.news_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // For example, on the external news tab getCurrentItem is 2, so the search opens with
            // type 2.
            startActivity(new Intent(this, NewsSearchActivity.class).putExtra("type", pager.getCurrentItem()));
            return true;
        }
        // Any other item is left to BaseActivity.
        return super.onOptionsItemSelected(item);
    }
}
