/*
 * Static helpers that read device state (display size, status bar height, network type, call
 * state, root access, whether the app is in the foreground), open system screens (SMS composer,
 * app details, auto-start list, package installer), hold a screen-on wake lock and check an APK's
 * package name and signing hash. Display values are read once when the class loads and are served
 * by getters. setKeepScreenOn and releaseWakeLock share the one static wakeLock under the class
 * lock. getCurrentNetInfo passes the active NetworkInfo through getConnectionInfo to getType, and
 * verifyApk chains getPackageNameFromApk, getApkSigInfo and getSignSHA256.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.annotations.NonNull;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * Returned by getNetWorkType when there is no context, no active network, the network is not
     * connected, or its type is neither mobile nor Wi-Fi.
     */
    public static final int NETWORK_NONE = -1;

    /**
     * Mobile result of getNetWorkType; the Wi-Fi result is ConnectivityManager.TYPE_WIFI itself,
     * so callers compare against that constant.
     */
    public static final int NETWORK_MOBILE = 0;

    /**
     * URI scheme for the app-details settings screen; Uri.fromParts turns it and a package name
     * into a "package:" URI.
     */
    private static final String SCHEME = "package";

    /**
     * The three display fields are static final and set in the static block, so they keep the
     * values from class loading and do not follow later rotation or resolution changes.
     */
    static final float density;

    static final int screenWidth;

    static final int screenHeight;

    static {
        // Resources.getSystem() needs no Context, which lets the getters at the end of the class
        // stay parameterless.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        // Looks up the framework dimension named status_bar_height in the "android" package; an id
        // of 0 means no such resource, so the method returns 0.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    // 判断手机网络类型
    public static int getNetWorkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        int netType = NETWORK_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only a connected network is classified; one that is merely available still returns
        // NETWORK_NONE.
        if (networkInfo != null && networkInfo.isConnected()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = NETWORK_MOBILE;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                // For example, an active connected Wi-Fi network yields TYPE_WIFI (1), a cellular
                // one yields 0, and Ethernet falls through to -1.
                netType = ConnectivityManager.TYPE_WIFI;
            }
        }
        return netType;
    }

    //跳转到发短信activity
    public static void sendMsg(Context context, String number, String msg) {
        if (context == null || number == null || msg == null) {
            return;
        }
        try {
            // ACTION_SENDTO with an smsto: URI opens a messaging app with the number and the
            // sms_body text filled in; nothing is sent until the user confirms.
            Uri smsToUri = Uri.parse("smsto:" + number);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", msg);
            context.startActivity(mIntent);
        } catch (RuntimeException e) {
            HCLog.e(TAG, "sendMsg failed: " + e.toString());
        }
    }

    /**
     * 隐藏输入法
     *
     * @param activity 目标activity
     */
    public static void hideInputKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden by window token, so without a focused view there is nothing
        // to pass and the call is skipped.
        View v = activity.getCurrentFocus();
        if (v == null || imm == null) {
            return;
        }
        // HIDE_NOT_ALWAYS keeps the keyboard if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    ///获得手机的分辨率
    public static Point getPhonePixel(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize fills the new Point with the default display's width and height in pixels; a
        // null context gives null rather than a Point.
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    //是否华为手机
    public static boolean isHuawei() {
        // True if any one of three build strings matches: the manufacturer contains a fixed vendor
        // name, or the device or fingerprint contains "hw", each compared in lower case and
        // skipped when empty.
        return (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("huawei")) ||
                (!TextUtils.isEmpty(Build.DEVICE) && Build.DEVICE.toLowerCase().contains("hw")) ||
                (!TextUtils.isEmpty(Build.FINGERPRINT) && Build.FINGERPRINT.toLowerCase().contains("hw"));
    }

    //查询emui版本号
    public static String getEMUI() {
        // Stays null when any listed reflective step fails, so callers must accept a null version.
        String emuiVerion = null;
        try {
            //android.os.SystemProperties
            final Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
            //取得单个参数的方法
            final Method mthGet = clsSystemProperties.getDeclaredMethod("get", String.class);
            //读版本号
            emuiVerion = (String) mthGet.invoke(clsSystemProperties, "ro.build.version.emui");
        } catch (ClassNotFoundException
                | IllegalAccessException
                | IllegalArgumentException
                | NoSuchMethodException
                | SecurityException
                | InvocationTargetException e) {
            HCLog.e(TAG, "getEMUI error" + e.toString());
        }
        return emuiVerion;
    }

    @SuppressLint("InlinedApi")
    public static void showInstalledAppDetails(Context context, String packageName) {
        if (context == null) {
            return;
        }
        // Below Lollipop the method does nothing; from Lollipop on it opens the system details
        // page for packageName in a new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application context
            // start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // 跳到系统界面设置里的自启动设置.
    static public void showAutoStartSetting(Context context, String emuiVersion) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            //判断手机型号是否为huawei，只有huawei手机有自启动设置页面
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = null;
            // On devices that isHuawei does not match, comp stays null and the intent has neither
            // an action nor a component, so its launch fails and is logged by the catch below.
            if (isHuawei()) {
                // A substring test: a version such as "8.1" picks the first component, but so does
                // "18.0", while "9.1" picks the second.
                if (emuiVersion.contains("8.")) {
                    comp = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
                } else {
                    comp = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                }
            }
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * 获取当前网络信息
     *
     * @param context 上下文
     * @return String[3] 返回网络运营商名称，网络类型（wifi,4g,3g...），连接类型名称（wifi,mobile...）
     */
    public static String[] getCurrentNetInfo(Context context) {
        if (context == null) {
            HCLog.e(TAG, "context is null ");
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            HCLog.e(TAG, "NetworkInfo info is null ");
            return null;
        }
        // Converted to JSON and read back as "type", so the second array element is getType's
        // label ("wifi", "4g", "unknown" ...) or "none" when the network is not both connected and
        // available.
        JSONObject connection = getConnectionInfo(info);
        String strIsp = "";
        // 获取当前运营商名称
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The first array element is the SIM operator name, taken from the SIM and not from the
        // active network, so it is filled in on Wi-Fi too.
        String operatorName = telephonyManager.getSimOperatorName();
        try {
            strIsp = connection.getString("type");
        } catch (JSONException e) {
            HCLog.e(TAG, "JSONException: " + e.toString());
        }
        // Example result on LTE: {operator name, "4g", "mobile"}; the third element is the raw
        // type name in lower case.
        return new String[]{operatorName, strIsp, info.getTypeName().toLowerCase(Locale.US)};
    }

    /**
     * Builds {"type", "extraInfo"}; a JSONException is logged and the partly filled object is
     * still returned.
     */
    private static JSONObject getConnectionInfo(NetworkInfo info)  {
        String type = "none";
        String extraInfo = "";
        if (info != null) {
            // getType runs only when the network is both connected and available; otherwise type
            // stays "none".
            if (info.isConnected() && info.isAvailable()) {
                type = getType(info);
            }
            extraInfo = info.getExtraInfo();
        }
        JSONObject connection = new JSONObject();
        try {
            connection.put("type", type);
            connection.put("extraInfo", extraInfo);
        } catch (JSONException e) {
            HCLog.i(TAG, "getConnectionInfo error" + e.toString());
        }

        return connection;
    }

    public static String getType(NetworkInfo info) {
        if (info == null) {
            return "none";
        }
        String strRet = "unknown";
        // Classifies first by type name and, for mobile or cellular, by subtype name, all compared
        // in lower case with the US locale.
        String lower = info.getTypeName().toLowerCase(Locale.US);
        HCLog.i(TAG, "toLower : " + lower.toLowerCase());
        HCLog.i(TAG, "getSubtypeName toLower : " + info.getSubtypeName().toLowerCase(Locale.US));
        if (lower.equals("wifi")) {
            strRet = "wifi";
        } else if (Arrays.asList(new String[]{"ethernet", "eth"}).contains(lower.toLowerCase(Locale.ENGLISH))) {
            strRet = "ethernet";
        } else if (lower.equals("mobile") || lower.equals("cellular")) {
            // Example: type "MOBILE" with subtype "LTE" becomes "lte" and matches the 4G list;
            // "HSPA+" gives "4g" while "HSPA" gives "3g". A subtype on no list, or a type other
            // than wifi, ethernet, mobile or cellular, stays "unknown".
            lower = info.getSubtypeName().toLowerCase(Locale.US);
            if (Arrays.asList(new String[]{"gsm", "gprs", "edge", "2g"}).contains(lower)) {
                strRet = "2g";
            } else if (Arrays.asList(new String[]{"cdma", "umts", "1xrtt", "ehrpd", "hsupa", "hsdpa", "hspa", "3g"}).contains(lower)) {
                strRet = "3g";
            } else if (Arrays.asList(new String[]{"lte", "umb", "hspa+", "4g"}).contains(lower)) {
                strRet = "4g";
            } else if (Arrays.asList(new String[]{"5g", "nr"}).contains(lower)) {
                strRet = "5g";
            }
        }
        return strRet;
    }

    // 通过执行su判断设备是否已root
    public static boolean isSystemRoot() {
        Process process = null;
        boolean isSystemSuRight = false;
        DataOutputStream os = null;
        try {
            HCLog.i(TAG, "Root: exec su");
            // If su cannot be started (no binary, no permission) exec throws IOException and the
            // method returns false.
            process = Runtime.getRuntime().exec("su");
            HCLog.i(TAG, "root: exec writeBytes");
            os = new DataOutputStream(process.getOutputStream());
            // The "&gt;" is sent to the shell as written, so the echo only prints and never
            // redirects into the file.
            os.writeBytes("echo \"Do I have root?\" &gt;/system/sd/temporary.txt\n");
            // "exit" ends the su shell so that waitFor below can return; without it the call would
            // block while the shell waits for more input.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            int suProcessRetval = process.waitFor();
            HCLog.i(TAG, "root: waitFor()#" + suProcessRetval);
            // Only exit code 255 counts as no root; any other code, including a failing echo, is
            // treated as root access.
            isSystemSuRight = 255 != process.exitValue();
            HCLog.i(TAG, "root: exitValue()" + process.exitValue());
        } catch (IOException e) {
            isSystemSuRight = false;
        } catch (InterruptedException e) {
            isSystemSuRight = false;
            HCLog.e(TAG, "error is" + e.toString());
            HCLog.e(TAG, "root: InterruptedException");
        } finally {
            // Closes the stream on the exception paths, where the close inside the try was not
            // reached.
            Closeables.closeCloseable(os);
        }
        HCLog.i(TAG, "root = " + isSystemSuRight);
        return isSystemSuRight;
    }

    public static boolean isInSIMCall(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephonyManager.getCallState();
        // Ringing and off-hook both count as being in a call; only CALL_STATE_IDLE returns false.
        return (state != TelephonyManager.CALL_STATE_IDLE);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static float getDensity() {
        return density;
    }

    /**
     * Synchronized with releaseWakeLock on the class, since both read and write the shared static
     * wakeLock.
     */
    public static synchronized void setKeepScreenOn(Context context) {
        if (context == null) {
            return;
        }
        // Releasing first leaves wakeLock null, so each call drops any earlier lock and acquires a
        // fresh one rather than stacking locks.
        releaseWakeLock();
        if (wakeLock == null) {
            HCLog.i(TAG, "setKeepScreenOn() context = " + context);
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A full-brightness screen lock that also turns the screen on when acquired, tagged
            // "<package>:ScreenOn"; acquire() has no timeout, so it is held until releaseWakeLock.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    new StringBuffer()
                            .append(context.getPackageName())
                            .append(":")
                            .append("ScreenOn")
                            .toString());
            wakeLock.acquire();
        }
    }

    public static synchronized void releaseWakeLock() {
        HCLog.i(TAG, "releaseWakeLock " + wakeLock);
        if (wakeLock != null) {
            // With reference counting off, one release() frees the lock however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Cleared so the next setKeepScreenOn creates a new lock; calling this with no lock
            // held only logs.
            wakeLock = null;
        }
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }
        String versionName = null;
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 are enough because only versionName is read; it is null when the own package
            // cannot be found.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nnf) {
            Log.w("getVersionName", "getVersionName occur nnf excp");
        }
        return versionName;
    }

    /**
     * 移动端应用存活状态
     *
     * @param context 上下文
     * @return boolean true为存活，false为不存活
     */
    public static boolean isAppAlive(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // 获得当前运行的app进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // 获得该app的包名
        String packageName = context.getPackageName();
        // The first process whose name equals the package name decides the result; "alive" here
        // means foreground, so a running background process still gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // 进程名字与包名相等,说明存活
            if (appProcess.processName.equals(packageName)) {
                // 只有值为100，说明是前台进程
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 判断网络是否连接
     * @param context 上下文
     * @return 是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Uses isAvailable, which is looser than the isConnected check in getNetWorkType: a
            // network that could connect counts as connected here.
            return mNetworkInfo != null && mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 获取APP包的SHA-256签名值
     * @param context 上下文
     * @return 签名
     */
    public static String getSignSHA256(Context context) {
        try {
            if (context == null) {
                return "";
            }
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signer is hashed; for a package with several signers the rest are
            // ignored.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            // 遍历
            StringBuilder tmpSignStr = new StringBuilder();
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                if (md != null) {
                    byte[] byteArray = md.digest(cert);
                    for (byte tmpArray : byteArray) {
                        // OR-ing 0x100 forces three hex digits so the substring keeps exactly two:
                        // byte 0x0A gives "10a" then "0a", byte -1 gives "1ff" then "ff". A
                        // 32-byte SHA-256 digest becomes 64 lowercase hex characters.
                        String appendStr = Integer.toHexString((tmpArray & 0xFF) | 0x100).substring(1, 3);
                        tmpSignStr.append(appendStr);
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                HCLog.e(TAG, "[getSignSHA256]: " + e.toString());
            }

            // If SHA-256 is unavailable the builder is still empty, so the result is an empty
            // string, as for a null context or missing package.
            return tmpSignStr.toString();
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.e(TAG, "[getSignSHA256]: " + e.toString());
            return "";
        }
    }

    /**
    *获取Apk的签名信息
    */
    public static String getApkSigInfo(@NonNull String apkPath) {
        try {
            JarFile jarFile = new JarFile(apkPath);
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            if (jarEntry != null) {
                // 10 KB scratch buffer whose contents are thrown away; the loop exists only to
                // drive the entry's stream to its end.
                byte[] bytes = new byte[10240];
                InputStream inputStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
                // A JarEntry reports its certificates only after its data has been read to the
                // end, so reading it fully must come before getCertificates.
                while (inputStream.read(bytes, 0, bytes.length) != -1) {
                    // do nothing
                }
                inputStream.close();
                Certificate[] certs = jarEntry.getCertificates();
                if (certs != null && certs.length > 0) {
                    X509Certificate certificate = (X509Certificate) certs[0];
                    StringBuilder sigStrBuild = new StringBuilder();
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    byte[] certBytes = messageDigest.digest(certificate.getEncoded());
                    for (byte tmpByte : certBytes) {
                        // Same two-digit hex formatting as getSignSHA256 (0x100 plus the unsigned
                        // byte, then characters 1 and 2), so both hashes of one certificate
                        // compare as equal strings.
                        sigStrBuild.append(Integer.toHexString(0x0100 + (tmpByte & 0x00ff)).substring(1, 3));
                    }
                    return sigStrBuild.toString();
                } else {
                    return null;
                }
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateEncodingException e) {
            HCLog.e(TAG, "[getApkSigInfo] " + e.getMessage());
        }
        // Null covers a missing manifest entry, an unsigned entry and any I/O, algorithm or
        // encoding failure.
        return null;
    }

    /**
     * 校验Apk信息
     * @param context 上下文
     * @param apkPath apk路径
     * @return 校验结果
     */
    public static boolean verifyApk(@NonNull Context context, @NonNull String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        // The APK's package must equal the running app's package before signatures are compared;
        // an unparseable APK gives null and fails here.
        String apkPackageName = getPackageNameFromApk(context, apkPath);
        if (!context.getPackageName().equals(apkPackageName)) {
            HCLog.e(TAG, "[verifyApk] verify packageName fail apk packageName = " + apkPackageName
                    + " origin packageName = " + context.getPackageName());
            return false;
        }
        String apkSha256 = getApkSigInfo(apkPath);
        String originSha256 = getSignSHA256(context);
        // A null APK hash fails, and otherwise the check passes only when both SHA-256 hex strings
        // of the first signing certificate are identical.
        if (apkSha256 == null || !apkSha256.equals(originSha256)) {
            HCLog.e(TAG, "[verifyApk] verify SHA256 fail apkSha256 = " + apkSha256
                    + " originSha256 = " + originSha256);
            return false;
        }
        return true;
    }

    /**
     * 从apk中获取包名
     * @param context 上下文
     * @param apkPath apk路径
     * @return packageName
     */
    public static String getPackageNameFromApk(@NonNull Context context, @NonNull String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // Parses the archive file without installing it; GET_ACTIVITIES asks for the activity list
        // too, though only packageName is read.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.packageName;
        } else {
            return null;
        }
    }

    /**
     * 获取apk的packageInfo
     * @param context 上下文
     * @param apkPath apk路径
     * @return packageInfo
     */
    public static PackageInfo getPackageInfoFromApk(@NonNull Context context, @NonNull String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // Returns null when the file cannot be parsed as a package.
        return packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * 获取apk的的applicationInfo
     * @param context 上下文
     * @param apkPath apk路径
     * @return applicationInfo
     */
    public static ApplicationInfo getApplicationInfoFromApk(@NonNull Context context, @NonNull String apkPath) {
        // Null context, empty path or an unparseable file all give null through
        // getPackageInfoFromApk.
        PackageInfo packageInfo = getPackageInfoFromApk(context, apkPath);
        if (packageInfo != null) {
            return packageInfo.applicationInfo;
        } else {
            return null;
        }
    }

    /**
    *安装apk
    */
    public static boolean installApk(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            HCLog.e(TAG, "installApk: param is null");
            return false;
        } else {
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) {
                HCLog.e(TAG, "installApk: file not exist");
                return false;
            } else if (!apkFile.isFile()) {
                HCLog.e(TAG, "installApk: file type is error");
                return false;
            }
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getPackageName() + ".fileprovider";
                Uri contentUri = Foundation.getFileProvider().getUriForFile(context, authority, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                List<ResolveInfo> resInfoList = context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Grants the URI to every activity that can handle the install intent, since the
                // installer reads it from another process.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    HCLog.i(TAG, "installApk: grantUri packageName: " + packageName);
                    context.grantUriPermission(packageName, contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                        "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            // On every brand except one fixed brand the app kills its own process right after
            // starting the installer, so the true below is returned only on that brand.
            if(!Build.BRAND.toLowerCase().equals("oneplus")) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            return true;
        }
    }

    /**
     * 获取设备AndroidId
     * @param context 上下文
     * @return AndroidId
     */
    public static String getAndroidId(@NonNull Context context) {
        if (context == null) {
            return "";
        }
        // Reads the ANDROID_ID secure setting; a null context gives an empty string instead of an
        // id.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        // Width in pixels of the system display as read when the class loaded.
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        // Height in pixels of the system display as read when the class loaded.
        return screenHeight;
    }

    /**
     * The one screen-on lock shared by setKeepScreenOn and releaseWakeLock; null means none is
     * held.
     */
    private static PowerManager.WakeLock wakeLock;
}
