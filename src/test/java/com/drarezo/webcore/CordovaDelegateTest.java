/*
 * Covers two ways web pages are hosted. A Cordova delegate is added as a headless fragment, and
 * its config is loaded before any URL. A WebFragment is given its URL before it is attached.
 * Shadow WebViews record the last loaded URL and the installed clients, so the tests call those
 * clients directly to simulate navigation and progress.
 */
package com.drarezo.webcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.branoro.web.plugin.BluetoothAdapterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A web module page hosted by Cordova: config.xml's engine and plug-ins, and the page it loads; and the plain lazy web
 * fragment, which loads its page once shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaDelegateTest {

    @Test
    public void loadsThePageInTheAppsWebViewWithTheConfiguredPlugins() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CordovaDelegate delegate = new CordovaDelegate();
        // The delegate is added by tag with no container id, so nothing is placed in the layout.
        // commitNow attaches it at once, before loadConfig uses it.
        activity.getSupportFragmentManager().beginTransaction().add(delegate, "cordova").commitNow();

        // loadConfig runs before loadUrl, so the web view already has the configured engine and
        // plug-ins when the page loads.
        delegate.loadConfig(activity);
        delegate.loadUrl("https://m.example/todo/index.html");

        WebView view = (WebView) delegate.getCordovaWebView().getView();
        assertTrue(view instanceof McWebView);
        assertTrue(((McWebView) view).getParentEngine() instanceof McWebViewEngine);
        assertEquals("https://m.example/todo/index.html", shadowOf(view).getLastLoadedUrl());
        // The plug-in is looked up by its service name and must resolve to the class the config
        // maps that name to.
        assertTrue(delegate.getCordovaWebView().getPluginManager().getPlugin("BluetoothAdapter") instanceof BluetoothAdapterPlugin);
    }

    @Test
    public void aWebFragmentLoadsItsPageOnceShownAndItsBarFollowsTheProgress() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = WebFragment.newInstance();
        // The URL is given before the fragment is added. The assertion below shows it is loaded
        // once the fragment's view exists.
        fragment.loadUrl("https://m.example/help.html");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView view = fragment.mWebView;
        assertEquals("https://m.example/help.html", shadowOf(view).getLastLoadedUrl());
        // A true return means the client took the navigation itself, and the next line shows it
        // loaded the new URL in the same view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://m.example/faq.html"));
        assertEquals("https://m.example/faq.html", shadowOf(view).getLastLoadedUrl());

        // Progress is fed straight to the chrome client. At 40 the bar shows that value, and at
        // 100 it is hidden.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        assertEquals(40, fragment.progressBar.getProgress());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
    }
}
