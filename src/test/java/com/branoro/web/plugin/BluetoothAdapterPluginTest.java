/*
 * Checks the Bluetooth plug-in by calling execute directly, with Robolectric's shadow of the
 * default adapter standing in for the hardware. Each plug-in is initialised on a real
 * AppCompatActivity with no web view behind it, and a Recorder collects whatever results it sends.
 * The tests toggle the adapter's enabled flag and then read back either the state string or
 * whether discovery is running.
 */
package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.support.v7.app.AppCompatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth plug-in that web modules call through Cordova. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothAdapterPluginTest {

    /**
     * Lists each PluginResult in the order it was sent, so a test can read results.get(0).
     */
    private static final class Recorder extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();

        Recorder() {
            // Built with callback id "cb1" and no web view, so results only reach the overridden
            // method below.
            super("cb1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }
    }

    @Test
    public void reportsTheAdaptersState() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BluetoothAdapterPlugin plugin = new BluetoothAdapterPlugin();
        // The web view argument is null, so these calls exercise the plug-in without any page.
        plugin.privateInitialize("BluetoothAdapter", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());

        // The shadow sets the enabled flag directly; each state check gets a fresh Recorder so
        // index 0 is its own answer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Recorder on = new Recorder();
        plugin.execute("getBlueToothState", new JSONArray(), on);
        assertEquals("BlueToothStatePoweredOn", on.results.get(0).getStrMessage());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Recorder off = new Recorder();
        plugin.execute("getBlueToothState", new JSONArray(), off);
        assertEquals("BlueToothStatePoweredOff", off.results.get(0).getStrMessage());
    }

    @Test
    public void scanStartsDiscoveryAndStopEndsIt() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BluetoothAdapterPlugin plugin = new BluetoothAdapterPlugin();
        plugin.privateInitialize("BluetoothAdapter", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // The adapter is enabled first; with that set, this call turns discovery on.
        plugin.execute("scanBLEDevices", new JSONArray(), new Recorder());
        assertEquals(true, BluetoothAdapter.getDefaultAdapter().isDiscovering());
        Recorder stop = new Recorder();
        plugin.execute("stopScan", new JSONArray(), stop);
        assertEquals(false, BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // getStatus returns an int, so the expected status is compared by its ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), stop.results.get(0).getStatus());
    }
}
