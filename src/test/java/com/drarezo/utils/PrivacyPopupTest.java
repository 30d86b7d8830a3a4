/*
 * Checks the login screen's privacy dialog across two launches in one test. Main-looper time is
 * advanced after each launch so posted work adds any popup window. The newest window is read from
 * the framework's global window list. Agreeing must close the popup and store the app build under
 * VERSION, and the second launch must add no window with an agree button.
 */
package com.drarezo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.branoro.bean.ConfigBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.connect.R;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.start.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Privacy agreement: the login screen shows the policy once; agreeing keeps that for this build, so it is not shown again. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class PrivacyPopupTest {

    @Test
    public void thePolicyShowsUntilAgreed() throws Exception {
        Robolectric.buildActivity(LoginActivity.class, LoginActivity.intent(RuntimeEnvironment.getApplication()).get()).setup();
        // Advancing the main looper 600 ms lets the screen's posted work run, so the popup is the
        // last window added when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View popup = lastWindow();
        WebView page = popup.findViewById(com.branoro.news.R.id.webview);
        assertEquals("file:///android_asset/privacy-en.html", shadowOf(page).getLastLoadedUrl());

        popup.findViewById(R.id.tvAgree).performClick();
        assertFalse(popup.isAttachedToWindow());
        // The stored VERSION equals the app build, which is what the second launch is checked
        // against.
        assertEquals(URL.APP_BUILD, ConfigBean.getInstance().getInt("VERSION"));

        Robolectric.buildActivity(LoginActivity.class, LoginActivity.intent(RuntimeEnvironment.getApplication()).get()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The last window on the second launch has no tvAgree view, so no privacy popup was added.
        assertTrue(lastWindow().findViewById(R.id.tvAgree) == null);
    }

    /** The content of the window added last. */
    private static View lastWindow() throws Exception {
        // WindowManagerGlobal is a hidden framework class, so it is reached by reflection. Its
        // singleton's mViews list holds the root view of each added window in order, and the last
        // element is the newest. An empty list makes get(-1) throw.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> list = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return (View) list.get(list.size() - 1);
    }
}
