/*
 * Starts the web screen through WebHelper's builder and captures the intent it fires.
 * ModuleWebActivity is then built twice from that intent: once as sent, to check that the address
 * reaches a WebView, and once with the address swapped for an unknown module identifier, to check
 * that the error panel shows.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app's web screen as WebHelper opens it: a page by its address, or the error panel for a module that is not installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ModuleWebActivityTest {

    @Test
    public void aPageOpensInTheWebViewAndAnUnknownModuleShowsTheError() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the launch on the shadow of from. The next line retrieves that
        // intent, and the screen is then built from it by hand.
        WebHelper.intent(from).url("http://127.0.0.1:9/help.html").shareFlag(false).start();
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(ModuleWebActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ModuleWebActivity> pageScreen = Robolectric.buildActivity(ModuleWebActivity.class, opened).setup().visible();
        ModuleWebActivity page = pageScreen.get();
        // The WebView is added to the container after setup, so the test waits for a child and
        // takes the WebView as the last one.
        ScheduleAndServicesServers.waitFor(() -> ((RelativeLayout) page.findViewById(R.id.container)).getChildCount() > 0);
        RelativeLayout container = page.findViewById(R.id.container);
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("http://127.0.0.1:9/help.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.error).getVisibility());

        // Copying opened keeps every other extra WebHelper set. Replacing the address with an
        // identifier that is not installed switches the screen to its error panel, which is
        // visible right after setup.
        Intent absent = new Intent(opened).putExtra(WebHelper.EXTRA_IDENTIFIER, "com.branoro.absent");
        absent.removeExtra(WebHelper.EXTRA_URL);
        ActivityController<ModuleWebActivity> moduleScreen = Robolectric.buildActivity(ModuleWebActivity.class, absent).setup();
        assertEquals(View.VISIBLE, moduleScreen.get().findViewById(R.id.error).getVisibility());
        // Both controllers are destroyed so that neither screen outlives the test.
        moduleScreen.destroy();
        pageScreen.destroy();
    }
}
