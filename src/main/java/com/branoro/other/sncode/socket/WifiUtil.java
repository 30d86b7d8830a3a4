/*
 * Wi-Fi helpers: one checks whether a Wi-Fi connection is active, the other builds a
 * WifiConfiguration for an SSID and security type, adds it and switches to it. The cipher enum
 * chooses the configuration branch, and WPA and WPA2 share the pre-shared-key branch.
 */
package com.branoro.other.sncode.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/** Joining the device's Wi-Fi hotspot. */
public class WifiUtil {

    /** How the hotspot is secured. */
    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_WPA2
    }

    /** Whether the phone is on a Wi-Fi network now. */
    public static boolean isWifiConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and missing Wi-Fi network info both count as not
        // connected.
        NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** Adds the hotspot with its password and switches to it; false when Wi-Fi refuses. */
    public static boolean connectWifi(WifiManager manager, String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The framework expects the SSID and text keys in double quotes, e.g. MyAP becomes "MyAP".
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_NOPASS:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WEP:
                // The WEP password goes into key slot 0, and wepTxKeyIndex 0 makes that slot the
                // transmit key.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            // WPA and WPA2 both land here, with the password as a quoted pre-shared key under
            // WPA_PSK.
            default:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int id = manager.addNetwork(config);
        // addNetwork returns -1 when it fails. enableNetwork with true also disables the other
        // configured networks, so the phone moves to this one.
        return id != -1 && manager.enableNetwork(id, true);
    }
}
