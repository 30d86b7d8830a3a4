/*
 * Static helpers that read the device's connection state and local IPv4 address through
 * ConnectivityManager, WifiManager and java.net network interfaces. getNetworkType maps the active
 * network to a NetworkType, first by subtype code and, for codes not listed, by subtype name, and
 * isHasNetwork builds on it. getIpAddress tries a tunnel interface first; if that fails and the
 * active network is connected, it takes the Wi-Fi address for Wi-Fi and otherwise scans the
 * non-wlan interfaces. Every candidate address must pass isIPV4Addr, and info-level log lines mask
 * the last octet through processIPV4Addr.
 */
package com.huawei.hwmfoundation.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NetworkUtils {

    /**
     * Log tag shared by every method here; it is package-private rather than private.
     */
    static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Throwing here, not just hiding the constructor, also stops instantiation through reflection.
     */
    private NetworkUtils() {
        throw new UnsupportedOperationException("not support new NetworkUitls!");
    }

    /**
     * Returns null for a null context; otherwise it returns whatever the connectivity service
     * reports, which may be null when no network is active.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (null == context) {
            return null;
        }

        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 检查手机设备是否有网络
     */
    public static boolean isHasNetwork(Context context) {
        NetworkType networkType = getNetworkType(context);
        return (networkType != NetworkType.NETWORK_NO);
    }

    /**
     * A null context gives null, not NETWORK_NO. With no active network, or one that is not
     * available, the result stays NETWORK_NO. Any active type other than Wi-Fi or mobile becomes
     * NETWORK_UNKNOWN.
     */
    public static NetworkType getNetworkType(Context context) {
        if (null == context) {
            return null;
        }

        NetworkType networkType = NetworkType.NETWORK_NO;

        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        if ((null != networkInfo) && (networkInfo.isAvailable())) {
            HCLog.i(TAG, "getNetworkType type:" + networkInfo.getType() + ", subtype:" + networkInfo.getSubtype()
                    + ", subtypename:" + networkInfo.getSubtypeName());

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Known subtype codes are bucketed directly; the raw codes 14 to 18 are listed as
                // plain numbers alongside the named constants.
                switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA: // =4
                case TelephonyManager.NETWORK_TYPE_EDGE: // =2
                case TelephonyManager.NETWORK_TYPE_GPRS: // =1
                case TelephonyManager.NETWORK_TYPE_IDEN: // = 11
                case TelephonyManager.NETWORK_TYPE_1xRTT: // =7
                case 16:
                    networkType = NetworkType.NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // = 6
                case TelephonyManager.NETWORK_TYPE_HSDPA: // =8
                case TelephonyManager.NETWORK_TYPE_HSPA: // = 10
                case TelephonyManager.NETWORK_TYPE_HSUPA: // = 9
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // =5
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // = 12
                case TelephonyManager.NETWORK_TYPE_UMTS: // = 3
                case 17:
                case 14:
                case 15:
                    networkType = NetworkType.NETWORK_3G;
                    break;
                case 18:
                case TelephonyManager.NETWORK_TYPE_LTE: // = 13
                    networkType = NetworkType.NETWORK_4G;
                    break;
                // The name checks run in order 2G, 3G, 4G, 5G, so the first match wins. For
                // example, "HSPA+" fails the exact "hspa" test in the 3G group and lands in 4G.
                // The "cdma" prefix test is case-sensitive, unlike the equalsIgnoreCase tests.
                default:
                    // Unknown subtype code: classify by subtype name
                    String subTypeName = networkInfo.getSubtypeName();
                    if (subTypeName.equalsIgnoreCase("gsm") || subTypeName.equalsIgnoreCase("gprs")
                            || subTypeName.equalsIgnoreCase("edge") || subTypeName.equalsIgnoreCase("2g")) {
                        networkType = NetworkType.NETWORK_2G;
                    } else if (subTypeName.startsWith("cdma") || subTypeName.equalsIgnoreCase("umts")
                            || subTypeName.equalsIgnoreCase("1xrtt") || subTypeName.equalsIgnoreCase("ehrpd")
                            || subTypeName.equalsIgnoreCase("hsupa") || subTypeName.equalsIgnoreCase("hsdpa")
                            || subTypeName.equalsIgnoreCase("hspa") || subTypeName.equalsIgnoreCase("3g")
                            || subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")
                            || subTypeName.equalsIgnoreCase("CDMA2000")) {
                        networkType = NetworkType.NETWORK_3G;
                    } else if (subTypeName.equalsIgnoreCase("lte") || subTypeName.equalsIgnoreCase("umb")
                            || subTypeName.equalsIgnoreCase("hspa+") || subTypeName.equalsIgnoreCase("4g")
                            || subTypeName.equalsIgnoreCase("lte_ca")) {
                        networkType = NetworkType.NETWORK_4G;
                    } else if (subTypeName.equalsIgnoreCase("5g") || subTypeName.equalsIgnoreCase("nr")) {
                        networkType = NetworkType.NETWORK_5G;
                    } else {
                        networkType = NetworkType.NETWORK_UNKNOWN;
                    }
                    break;
                }
            } else {
                networkType = NetworkType.NETWORK_UNKNOWN;
            }
        }

        return networkType;
    }

    /**
     * Returns a tunnel address first, if one exists, even when the active network is not
     * connected. Failure gives an empty string, never null. Mobile and other non-Wi-Fi types all
     * use the interface scan in getEthernetIP.
     */
    public static String getIpAddress(Context context) {

        String localIp = getVpnIP();
        if (!TextUtils.isEmpty(localIp)) {
            HCLog.i(TAG, "getIpAddress vpn: [" + processIPV4Addr(localIp) + "]");
            return localIp;
        }

        NetworkInfo info = getActiveNetworkInfo(context);
        if (null != info && info.isConnected() && info.isAvailable()) {
            HCLog.i(TAG, "getIpAddress network type is " + info.getType());
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return getWiFiIP(context);
            } else {
                return getEthernetIP();
            }
        } else {
            HCLog.e(TAG, " getIpAddress error info is null or not connect or not available ");
            return "";
        }
    }

    /**
     * Returns null when no tunnel interface exists. If neither tun0 nor ppp0 yields a valid IPv4
     * address, the result is null.
     */
    private static String getVpnIP() {
        // The address found last on each interface is kept, so an interface with several IPv4
        // addresses reports the final one enumerated.
        Enumeration<NetworkInterface> enumeration;
        String ip = null;
        String ip_ppp0 = null;
        String ip_tun0 = null;

        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
            if (null == enumeration) {
                return null;
            }
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                String interfaceName = networkInterface.getName();
                // Locale.ENGLISH makes the lowercase conversion independent of the device locale,
                // so the comparisons against "ppp0" and "tun0" behave the same everywhere.
                interfaceName = interfaceName.toLowerCase(Locale.ENGLISH);
                if (interfaceName.equals("ppp0") || interfaceName.equals("tun0")) {
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            ip = inetAddress.getHostAddress();
                            if (isIPV4Addr(ip)) {
                                if (interfaceName.equals("ppp0")) {
                                    ip_ppp0 = ip;
                                    HCLog.d(TAG, " ppp0 Ip is " + ip_ppp0);
                                } else if (interfaceName.equals("tun0")) {
                                    ip_tun0 = ip;
                                    HCLog.d(TAG, " tun0 Ip is " + ip_tun0);
                                }
                            }
                        }
                    }
                }
            }

        } catch (SocketException ex) {
            HCLog.e(TAG, ex.toString());
        }

        // tun0 takes priority over ppp0 when both have a valid address.
        if (!TextUtils.isEmpty(ip_tun0)) {
            ip = ip_tun0;
        } else if (!TextUtils.isEmpty(ip_ppp0)) {
            ip = ip_ppp0;
        } else {
            ip = null;
        }

        return ip;
    }

    /**
     * Returns the first non-loopback, non-link-local IPv4 address, in platform enumeration order,
     * on an up interface that is neither vmnet0 nor named with "wlan". Otherwise it returns an
     * empty string.
     */
    private static String getEthernetIP() {
        HCLog.i(TAG, " enter getEthernetIP ");
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (null == networkInterfaces) {
                return "";
            }

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if ("vmnet0".equals(networkInterface.getDisplayName())) {
                    continue;
                }

                if (!networkInterface.isUp()) {
                    continue;
                }

                if (networkInterface.getDisplayName() != null && networkInterface.getDisplayName().contains("wlan")) {
                    continue;
                }

                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipv4 = inetAddress.getHostAddress();
                        if (isIPV4Addr(ipv4)) {
                            HCLog.i(TAG, " getEthernetIP ip: " + processIPV4Addr(ipv4));
                            return ipv4;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            HCLog.e(TAG, ex.toString());
        }

        return "";
    }

    public static String processIPV4Addr(String ipAddr) {
        if (TextUtils.isEmpty(ipAddr) || !isIPV4Addr(ipAddr)) {
            return "";
        }
        String ip = "";
        String format = "(\\d{1,3}\\.)(\\d{1,3}\\.)(\\d{1,3}\\.)(\\d{1,3})";
        try {
            ip = ipAddr.replaceAll(format, "$1$2$3*");
        } catch (PatternSyntaxException e) {
            ip = "";
        }
        return ip;
    }

    /**
     * WifiInfo reports the address as an int. A value of 0 means no address, which yields an empty
     * string, as does a link-local result.
     */
    private static String getWiFiIP(Context context) {
        HCLog.i(TAG, "enter getWiFiIP ");
        WifiManager wfm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wfm.getConnectionInfo();

        if (null == wifiInfo) {
            HCLog.e(TAG, "wifiInfo is null , wifiManager is " + wfm.toString());
            return "";
        }

        int ip = wifiInfo.getIpAddress();
        String ipString = intToIp(ip);
        if (ip == 0 || !NetworkUtils.isIPV4Addr(ipString)) {
            return "";
        }
        HCLog.i(TAG, "getWiFiIP: [" + processIPV4Addr(ipString) + "]");
        return ipString;
    }

    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    private static boolean isIPV4Addr(String ipaddr) {
        if (TextUtils.isEmpty(ipaddr)) {
            HCLog.e(TAG, "isIPV4Addr ipaddr is empty ");
            return false;
        }

        String ipv4Regex =
                "^((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])$";
        Pattern pattern = Pattern.compile(ipv4Regex);
        boolean isIpV4 = pattern.matcher(ipaddr).matches();

        boolean isLinkLocalAddr = ipaddr.startsWith("169.254");

        if (isIpV4 && !isLinkLocalAddr) {
            return true;
        } else {
            return false;
        }
    }
}
