/*
 * Points the scan-login address at a local server through a system property and opens the screen
 * with a fresh code as its uuid extra. It waits for the server to mark that code scanned. Pressing
 * the grant button then moves the code to confirmed, finishes the screen and shows the success
 * toast.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.branoro.connect.R;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.rest.server.ScanLoginServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Signing a PC in by scanning its code: the screen the scan result opens (extra "uuid") takes a token, then grants the sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ScanLoginActivityTest {
    private ScanLoginServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // The property is cleared so later tests do not reach a stopped server; server stays null
        // if the test failed before creating it.
        System.clearProperty("connect.masScanLoginUrl");
    }

    @Test
    public void aScannedPcCodeIsGrantedFromTheScreen() throws Exception {
        server = new ScanLoginServer();
        System.setProperty("connect.masScanLoginUrl", server.start(0));
        String uuid = server.newCode();

        Intent scanned = new Intent().putExtra("uuid", uuid).setClassName("com.branoro.connect", "com.branoro.activity.ScanLoginActivity");
        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, scanned).setup().visible().get();
        // Opening the screen alone moves the code to scanned. The click then waits until isShowing
        // is false.
        ScheduleAndServicesServers.waitFor(() -> "scanned".equals(server.getState(uuid)));
        ScheduleAndServicesServers.waitFor(() -> !screen.isShowing());

        ScheduleAndServicesServers.click(screen.findViewById(R.id.btn_mas_scan_login));
        ScheduleAndServicesServers.waitFor(screen::isFinishing);
        assertEquals("confirmed", server.getState(uuid));
        // The code's final state and the toast are checked only after the screen is finishing.
        assertEquals(screen.getString(R.string.scan_login_grant_success), ShadowToast.getTextOfLatestToast());
    }
}
