/*
 * Drives the SN-writing screens end to end under Robolectric. A faked scan lists one hotspot, a
 * system property points the device link at a free local port, and an SnDevice listening on that
 * port plays the device. Each test builds its activity with the scanned code in the intent, picks
 * the hotspot, and waits for the write button to be enabled once the device listens. It then
 * checks the frames the device received and the final toast. tearDown resets the static state a
 * test changes, which is the address property and ConnectApplication's instance.
 */
package com.branoro.other.sncode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.connect.R;
import com.branoro.ConnectApplication;
import com.branoro.other.sncode.activity.StampWifiapActivity;
import com.branoro.other.sncode.activity.WifiapActivity;
import com.branoro.other.sncode.socket.PacketFactory;
import com.branoro.other.sncode.socket.SnDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

/** Writing a scanned SN code to a device over its hotspot (the device stand-in on 127.0.0.1), reading it back, and for the stamp device restarting it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class WifiapActivityTest {
    private SnDevice device;
    private ActivityController<?> controller;
    /**
     * ConnectApplication's static instance as it was when this test object was made; tearDown puts
     * it back after the stamp test replaces it.
     */
    private final Object app = appInstance().get(null);

    /**
     * The constructor must declare the checked exceptions that the reflective field initializer
     * above can throw, or the class does not compile.
     */
    public WifiapActivityTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        // Destroys the activity, stops the device and clears the address property, so the next
        // test starts with no screen, listener or address left over.
        if (controller != null) controller.destroy();
        if (device != null) device.stop();
        System.clearProperty("sncode.device");
        appInstance().set(null, app);
    }

    private static Field appInstance() throws Exception {
        // The field is private, so it is opened by reflection; get(null) and set(null, …) work
        // because it is static.
        Field instance = ConnectApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    /** A free port for the device, named by the property the link reads, and one hotspot in the scan. */
    private static int deviceHotspot() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port; the socket is closed at once so SnDevice
        // can bind the same port later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("sncode.device", "127.0.0.1:" + port);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Exactly one scan result, so the hotspot list should reach a count of 1 and item 0 is
        // SN-7F21.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("SN-7F21", "02:00:00:00:7f:21", "[WPA2-PSK]", -40, 2412)));
        return port;
    }

    @Test
    public void theScannedSnIsWrittenToTheChosenDeviceAndConfirmed() throws Exception {
        int port = deviceHotspot();
        String sn = "SN2026ABCDEF0123456789";

        ActivityController<WifiapActivity> started = Robolectric.buildActivity(WifiapActivity.class, new Intent().putExtra(WifiapActivity.EXTRA_SALE_SN, sn)).setup().visible();
        controller = started;
        WifiapActivity screen = started.get();
        assertEquals(sn, ((TextView) screen.findViewById(R.id.device_sn)).getText().toString());
        final ListView hotspots = screen.findViewById(R.id.wifi_hot);
        // The scan reaches the list asynchronously, so the list is polled until the single hotspot
        // appears.
        ScheduleAndServicesServers.waitFor(() -> hotspots.getCount() == 1);

        shadowOf(hotspots).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SN-7F21", ((TextView) dialog.findViewById(R.id.ssid)).getText().toString());
        final Button write = dialog.findViewById(R.id.state_and_send_packet);
        // Nothing listens on the port yet, and the button is expected to stay disabled until
        // SnDevice starts below.
        assertFalse(write.isEnabled());

        device = new SnDevice(port);
        ScheduleAndServicesServers.waitFor(write::isEnabled);
        write.performClick();
        // SnDevice records the SN from the write frame it receives, which proves the code reached
        // the device.
        ScheduleAndServicesServers.waitFor(() -> sn.equals(device.getSn()));
        // the read-back is due five seconds after the device answers, whenever its answer lands
        ScheduleAndServicesServers.waitFor(() -> {
            // Each poll moves the main looper's clock forward one second, so the delayed read-back
            // runs within a few polls after the answer, and the screen then finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen.isFinishing();
        });
        // The last frame the device got must be the READ that checks the write.
        assertEquals(PacketFactory.READ, device.getReceived().get(device.getReceived().size() - 1).getType());
        assertEquals(screen.getString(R.string.sn_wifi_tip), ShadowToast.getTextOfLatestToast());
    }

    /** The stamp device: the SN is written, read back after five seconds, then the device is told to restart and the screen ends with the success toast. */
    @Test
    public void theStampDeviceIsWrittenCheckedAndRestarted() throws Exception {
        // the app's Application (the record of the stamp names its user)
        appInstance().set(null, new ConnectApplication());
        // Same free port, address property and single hotspot as the first test.
        int port = deviceHotspot();
        String sn = "ST2026ABCDEF0123456789ABCDEF0123";

        ActivityController<StampWifiapActivity> started = Robolectric.buildActivity(StampWifiapActivity.class, new Intent().putExtra(StampWifiapActivity.EXTRA_SALE_SN, sn)).setup().visible();
        controller = started;
        StampWifiapActivity screen = started.get();
        assertEquals(sn, ((TextView) screen.findViewById(R.id.device_sn)).getText().toString());
        final ListView hotspots = screen.findViewById(R.id.wifi_hot);
        ScheduleAndServicesServers.waitFor(() -> hotspots.getCount() == 1);
        shadowOf(hotspots).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(sn, ((TextView) dialog.findViewById(R.id.sn)).getText().toString());
        final Button write = dialog.findViewById(R.id.state_and_send_packet);

        device = new SnDevice(port);
        ScheduleAndServicesServers.waitFor(write::isEnabled);
        write.performClick();
        // Right after the click, before any answer, the button shows the waiting text.
        assertEquals(screen.getString(R.string.sn_tip_wait), write.getText().toString());
        ScheduleAndServicesServers.waitFor(() -> sn.equals(device.getSn()));
        // the read-back is due five seconds after the device answers, whenever its answer lands
        ScheduleAndServicesServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen.isFinishing();
        });
        java.util.List<PacketFactory.Packet> frames = device.getReceived();
        // For the stamp device the READ is second to last and RESTART is last, so the restart
        // follows a successful check.
        assertEquals(PacketFactory.READ, frames.get(frames.size() - 2).getType());
        assertEquals(PacketFactory.RESTART, frames.get(frames.size() - 1).getType());
        assertEquals(screen.getString(R.string.sn_wifi_tip), ShadowToast.getTextOfLatestToast());
    }

    /** A scanned code that is not an SN of the devices ends the screen at once, with a toast. */
    @Test
    public void aCodeThatIsNoSnIsRefused() {
        // A URL instead of an SN; setup alone runs onCreate, so no hotspot or device is prepared
        // and the screen should already be finishing.
        ActivityController<StampWifiapActivity> started = Robolectric.buildActivity(StampWifiapActivity.class, new Intent().putExtra(StampWifiapActivity.EXTRA_SALE_SN, "http://shop/item")).setup();
        controller = started;
        assertTrue(started.get().isFinishing());
        assertEquals(started.get().getString(R.string.sn_wifi_tip_scan_fail), ShadowToast.getTextOfLatestToast());
    }
}
