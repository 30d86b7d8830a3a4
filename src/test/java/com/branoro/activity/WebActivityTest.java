/*
 * Builds the plain web screen with an address extra and drives its WebView through Robolectric's
 * shadow. The initial load is read back as the last loaded URL. A progress of 100 from the chrome
 * client hides the loading dialog. shouldOverrideUrlLoading is called directly for a tel: link and
 * an https link.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.branoro.connect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Plain web page: the given address loads under a loading dialog; http links stay in the page, others are ignored. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void pageLoadsUnderTheDialogAndOnlyHttpLinksAreFollowed() {
        Intent intent = new Intent().putExtra(WebActivity.URL_EXTRA, "http://127.0.0.1/help.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Idles the main looper so the posted load and dialog work has run before the checks.
        ShadowLooper.idleMainLooper();
        WebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/help.html", shadow.getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Reporting full progress by hand stands in for the page finishing, and the dialog closes
        // once the looper runs again.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());

        // The tel: link is claimed by the client, which returns true, yet it is not loaded: the
        // last loaded URL is still the first page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:123"));
        assertEquals("http://127.0.0.1/help.html", shadow.getLastLoadedUrl());
        // An https link is also claimed, and it is loaded into the same WebView, becoming the last
        // loaded URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1/next.html"));
        assertEquals("https://127.0.0.1/next.html", shadow.getLastLoadedUrl());
    }
}
