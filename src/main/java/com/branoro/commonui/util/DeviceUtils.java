package com.branoro.commonui.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network identity of the phone. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The first IPv4 address that is not a loopback; "" when none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
            // no network interfaces readable
        }
        return "";
    }

    /** The hardware address of the first interface that has one, as "aa:bb:..."; "" when none. */
    public static String getMacAddres() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no network interfaces readable
        }
        return "";
    }
}
