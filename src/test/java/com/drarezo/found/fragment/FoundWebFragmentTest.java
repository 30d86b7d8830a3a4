/*
 * Tests FoundWebFragment by showing it with a loopback address, finding its web view as the last
 * child of the container and reading what Robolectric's WebView shadow recorded. One test checks
 * the loaded URL and the view's visibility; the other passes a tel: link to the view's
 * WebViewClient and checks the Intent the activity then started. Each test removes the fragment
 * with commitNow, so it is torn down before the next test begins.
 */
package com.drarezo.found.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.contacts.ContactsAndMeServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The discover tab's web page: FoundWebFragment shows the configured address in its Cordova web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class FoundWebFragmentTest {

    @Test
    public void theTabShowsTheConfiguredPageInItsWebView() throws Exception {
        FoundWebFragment page = ContactsAndMeServers.show(FoundWebFragment.newInstance("http://127.0.0.1:9/found.html"));
        RelativeLayout container = page.getView().findViewById(com.branoro.news.R.id.container);
        // The wait needs a recorded load as well as a child, so the assertion below never reads
        // the web view before its shadow has a last loaded URL.
        ScheduleAndServicesServers.waitFor(() -> container.getChildCount() > 0
                && shadowOf((WebView) container.getChildAt(container.getChildCount() - 1)).getLastLoadedUrl() != null);
        // The last child is taken because the container can hold other views; the web view is
        // expected to be the one added last.
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("http://127.0.0.1:9/found.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        ((FragmentActivity) page.getActivity()).getSupportFragmentManager().beginTransaction().remove(page).commitNow();
    }

    /** A phone link in the page opens the dialer rather than loading in the web view. */
    @Test
    public void aPhoneLinkOpensTheDialer() throws Exception {
        FoundWebFragment page = ContactsAndMeServers.show(FoundWebFragment.newInstance("http://127.0.0.1:9/found.html"));
        RelativeLayout container = page.getView().findViewById(com.branoro.news.R.id.container);
        ScheduleAndServicesServers.waitFor(() -> container.getChildCount() > 0);
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        // Calls the client directly instead of loading the link; a return of true is the
        // WebViewClient signal that the web view must not load the URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        // The shadow activity hands back the Intent recorded by startActivity, so this is what the
        // client launched for the tel: link.
        Intent dial = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        ((FragmentActivity) page.getActivity()).getSupportFragmentManager().beginTransaction().remove(page).commitNow();
    }
}
