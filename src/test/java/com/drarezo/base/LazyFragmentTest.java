/*
 * Uses a counting page to check when a lazy fragment fetches its data. A page added while visible
 * fetches once at creation and not again on hide, show or a visible hint. A page whose
 * user-visible hint is false before it is added is created without fetching, and fetches when the
 * hint turns true.
 */
package com.drarezo.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab pages load their data once, when first shown. */
@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    /**
     * Records how many times each hook ran, so the tests can tell view creation apart from data
     * fetching.
     */
    public static class CountingPage extends LazyFragment {
        int created;
        int fetched;

        @Override
        protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            created++;
        }

        @Override
        public void fetchData() {
            fetched++;
        }
    }

    /**
     * Puts an empty container with id android.R.id.custom in as the content view, so pages can be
     * added to it by that id.
     */
    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.custom);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void aShownPageLoadsOnceAtCreation() {
        FragmentActivity activity = host();
        CountingPage page = new CountingPage();
        // commitNow runs the add at once, so the counters can be read right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        assertEquals(1, page.created);
        assertEquals(1, page.fetched);

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        // Hiding, showing and a visible hint on a page that has already fetched do not fetch
        // again; the count stays 1.
        page.setUserVisibleHint(true);
        assertEquals(1, page.fetched);
    }

    @Test
    public void aPageNotYetShownWaitsUntilTheUserTurnsToIt() {
        FragmentActivity activity = host();
        CountingPage page = new CountingPage();
        // The hint is set before the add, so the page starts out as not visible to the user.
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        assertEquals(1, page.created);
        assertEquals(0, page.fetched);

        // Turning the hint true is what triggers the first fetch.
        page.setUserVisibleHint(true);
        assertEquals(1, page.fetched);
    }
}
