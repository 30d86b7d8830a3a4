/*
 * Builds the main screen's bottom tab bar and a pager of tab pages from the MainTabHelper tab
 * list, and keeps the two in step: picking a bar item turns the pager, and swiping to a page
 * checks its bar item. The list index is the shared key, serving as menu order, pager position and
 * badge slot. Event-bus events select a tab, show the bar and set unread badges, which are created
 * lazily on the bar's item views. The first tab is chosen through an aspect, and a launch from a
 * notification then moves to the message tab.
 */
package com.drarezo.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationViewEx;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.drarezo.aop.CustomAspect;
import com.drarezo.base.BaseFragment;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.main.event.HomeChangeTabEvent;
import com.drarezo.widget.McViewPager;
import com.drarezo.widget.badge.Badge;
import com.drarezo.widget.badge.QBadgeView;
import com.branoro.connect.R;
import com.branoro.events.BottomBarEvent;
import com.branoro.events.UpdateTabUnreadEvent;
import com.branoro.type.MainFromType;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The body of the main screen: the tab pages in a pager and the tab bar below them.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Describes setFlavorCurrentTab (its signature, declaring type and parameter names) for the
     * aspect that runs in its place. It is built once, when the class loads.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart setFlavorCurrentTabJoinPoint;

    static {
        Factory factory = new Factory("HomeFragment.java", HomeFragment.class);
        setFlavorCurrentTabJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFlavorCurrentTab",
                "com.drarezo.main.HomeFragment", "android.support.design.widget.BottomNavigationViewEx:com.drarezo.widget.McViewPager",
                "navigationBar:viewPager", "", "void"), 120);
    }

    /**
     * Fixed at construction. Every index in this class (menu order, pager position, badge key) is
     * an index into this list.
     */
    private final List<MainTabHelper.Tab> tabs = MainTabHelper.tabs();
    /**
     * Badges keyed by tab index, each created on first use.
     */
    private final SparseArray<Badge> badges = new SparseArray<>();
    private BottomNavigationViewEx navigationBar;
    private McViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navigationBar = view.findViewById(R.id.bottom_navigation);
        viewPager = view.findViewById(R.id.home_view_pager);
        Menu menu = navigationBar.getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            MainTabHelper.Tab tab = tabs.get(i);
            // The list index is used as the menu order, so menu item i and pager page i are the
            // same tab.
            menu.add(Menu.NONE, tab.menuId, i, tab.titleRes).setIcon(tab.iconRes);
        }
        // Keeps all pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    // Each page class needs a public no-argument constructor. A failure of
                    // newInstance becomes an IllegalStateException naming the class.
                    return tabs.get(position).page.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("tab page " + tabs.get(position).page, e);
                }
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        navigationBar.setOnNavigationItemSelectedListener(item -> {
            int index = indexOfMenu(item.getItemId());
            // The check keeps the pager from re-selecting its current page. Passing false switches
            // pages without the slide animation.
            if (index >= 0 && viewPager.getCurrentItem() != index) {
                viewPager.setCurrentItem(index, false);
            }
            // Returning false for an unknown id leaves the bar's selection unchanged.
            return index >= 0;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bar in step after a swipe; this relies on the pager position equalling
                // the menu order.
                navigationBar.getMenu().getItem(position).setChecked(true);
            }
        });
        // Runs after both listeners are set, so the chosen tab updates the bar and the pager
        // alike.
        setFlavorCurrentTab(navigationBar, viewPager);
        // Applies only when the host is MainActivity opened from a notification, and it overrides
        // the first tab.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getFrom() == MainFromType.NOTIFICATION) {
            selectTab(R.id.tab_message);
        }
    }

    /** Woven: CustomAspect.setFlavorCurrentTab replaces the body and picks the first tab. */
    public void setFlavorCurrentTab(BottomNavigationViewEx navigationBar, McViewPager viewPager) {
        // Passes this call and its arguments as a join point to the aspect, which decides what
        // runs.
        CustomAspect.aspectOf().setFlavorCurrentTab((ProceedingJoinPoint) Factory.makeJP(setFlavorCurrentTabJoinPoint, this, this, navigationBar, viewPager));
    }

    /** Shows the tab of the menu id; a tab that is not on the bar is ignored. */
    public void selectTab(int menuId) {
        int index = indexOfMenu(menuId);
        // viewPager is null before onViewCreated, so an early call does nothing.
        if (index >= 0 && viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    private int indexOfMenu(int menuId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).menuId == menuId) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfPage(Fragment page) {
        for (int i = 0; i < tabs.size(); i++) {
            // isInstance also matches subclasses of a tab's page class; the first match wins.
            if (tabs.get(i).page.isInstance(page)) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    View getMenuItem(Fragment page) {
        int index = indexOfPage(page);
        return index >= 0 ? itemView(index) : null;
    }

    @Nullable
    Badge getBadge(Fragment page) {
        int index = indexOfPage(page);
        return index >= 0 ? badgeAt(index) : null;
    }

    @Nullable
    private View itemView(int index) {
        // There is no item view before onViewCreated, or before the bar holds its menu view.
        if (navigationBar == null || navigationBar.getChildCount() == 0) {
            return null;
        }
        // The bar holds one menu view whose children are the tab buttons in menu order.
        View menuView = navigationBar.getChildAt(0);
        // getChildAt returns null for an index past the last button.
        return menuView instanceof ViewGroup ? ((ViewGroup) menuView).getChildAt(index) : null;
    }

    @Nullable
    private Badge badgeAt(int index) {
        Badge badge = badges.get(index);
        View item = itemView(index);
        // A badge is created only once an item view exists. Until then null is returned and
        // nothing is stored, so a later call tries again.
        if (badge == null && item != null) {
            badge = new QBadgeView(item.getContext()).bindTarget(item);
            badges.put(index, badge);
        }
        return badge;
    }

    /** A web module sets the unread mark of a tab: a number, "" to clear it, other text as a dot. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UpdateTabUnreadEvent event) {
        // Posted to the UI thread because the event arrives on a background thread and badges are
        // views.
        runOnUiThread(() -> {
            Badge badge = badgeAt(event.getIndex());
            if (badge != null) {
                // The event's index is the tab index. An index with no button gives no badge, and
                // the event is dropped.
                badge.setBadgeNumber(unreadNumber(event.getUnread()));
            }
        });
    }

    /**
     * Examples: null or "" gives 0 (badge cleared), " 12 " gives 12, and "new" gives -1. A number
     * too large for int also gives -1.
     */
    static int unreadNumber(String unread) {
        if (TextUtils.isEmpty(unread)) {
            return 0;
        }
        try {
            return Integer.parseInt(unread.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BottomBarEvent event) {
        if (navigationBar != null) {
            // Only makes the bar visible; nothing in this class hides it.
            navigationBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeChangeTabEvent event) {
        // Posted by MainTabHelper.setCurrentTabByMenuId; an id not on the bar is ignored.
        selectTab(event.menuId);
    }
}
