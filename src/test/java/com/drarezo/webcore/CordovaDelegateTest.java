package com.drarezo.webcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.branoro.web.plugin.BluetoothAdapterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web module page hosted by Cordova: config.xml's engine and plug-ins, and the page it loads. */
@RunWith(RobolectricTestRunner.class)
public class CordovaDelegateTest {

    @Test
    public void loadsThePageInTheAppsWebViewWithTheConfiguredPlugins() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CordovaDelegate delegate = new CordovaDelegate();
        activity.getSupportFragmentManager().beginTransaction().add(delegate, "cordova").commitNow();

        delegate.loadConfig(activity);
        delegate.loadUrl("https://m.example/todo/index.html");

        WebView view = (WebView) delegate.getCordovaWebView().getView();
        assertTrue(view instanceof McWebView);
        assertTrue(((McWebView) view).getParentEngine() instanceof McWebViewEngine);
        assertEquals("https://m.example/todo/index.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(delegate.getCordovaWebView().getPluginManager().getPlugin("BluetoothAdapter") instanceof BluetoothAdapterPlugin);
    }
}
