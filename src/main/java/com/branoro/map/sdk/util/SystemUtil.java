/*
 * Static helpers for an Android app: double-click throttling, ListView sizing, foreground and
 * process checks, device and network info, soft keyboard control, package and version lookups,
 * display size and APK installation. Only lastClickTime and lastApkPath are shared between calls.
 * Installing is a chain that the host activity must drive: installApk may request the install
 * permission. The activity forwards the result to onRequestPermissionsResult, which either retries
 * with the remembered path or shows a dialog leading to settings. The settings result is then
 * forwarded to installApkOnActivityResult, which retries again.
 */
package com.branoro.map.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.log.MLog;
import com.drarezo.mam.R;
import com.drarezo.util.FileProvider7;
import com.drarezo.util.FileUtil;
import com.branoro.common.sdk.util.URL;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@NBSInstrumented
public class SystemUtil {

    /**
     * One timestamp for the whole process, so fast clicks on different views throttle each other.
     */
    private static long lastClickTime;
    /**
     * Must equal the request code that SystemUtil$1 passes to startActivityForResult, or the
     * settings result will not trigger a retry.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 1024;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 1000;
    /**
     * Stored by installApk(Activity, String) so that the one-argument overload can retry after a
     * permission or settings round-trip. Being static, the most recent call wins.
     */
    private static String lastApkPath;

    /**
     * 检测是否双击事件
     *
     * @param SPACE_TIME 时间间隔毫秒数
     * @return boolean 是/否
     */
    public static boolean isFastDoubleClick(int SPACE_TIME) {
        long time = System.currentTimeMillis();
        // For example, with a last click at 1000 ms and a SPACE_TIME of 500, a click at 1300
        // returns true and leaves lastClickTime at 1000. A later click at 1600 gives 600, which is
        // not below 500, so it returns false and stores 1600. A gap of 0 or a negative gap also
        // counts as a new click.
        if (0 < time - lastClickTime && time - lastClickTime < SPACE_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 动态设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()
            // 返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs are 0, which is UNSPECIFIED mode, so each item reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items. For example, 3 items of 50 px with 2 px
        // dividers give 150 + 2 × 2 = 154 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 判断是否是本应用在前台
     *
     * @param context 上下文
     * @return boolean 是/否
     */
    public static boolean isWork(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 running tasks. The result is true when any of them has
        // URL.APP_PACKAGE_NAME as its top or base activity package, whether or not that task is in
        // front.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(100);
        String myPackName = URL.APP_PACKAGE_NAME;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : rti) {
            ComponentName topActivity = runningTaskInfo.topActivity;
            String pack = topActivity.getPackageName();
            ComponentName baseActivity = runningTaskInfo.baseActivity;
            String baseName = baseActivity.getPackageName();
            if (pack.equals(myPackName) || baseName.equals(myPackName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据资源文件修改系统语言
     *
     * @param context 上下文
     * @param locale 资源文件
     */
    public static void setLanguage(Context context, Locale locale) {
        if (locale == null)
            return;
        Configuration cfg = context.getResources().getConfiguration();
        // Changes the configuration object of this context's resources in place, then pushes it
        // back with the current display metrics.
        cfg.locale = locale;
        context.getResources().updateConfiguration(cfg,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 获取系统当前使用语言
     *
     * @param context 上下文
     * @return locale 语言
     */
    public static Locale getCurrentLocale(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        return cfg.locale;
    }

    /**
     * 获取设备信息
     *
     * @param context 上下文
     * @return String 设备信息的json字符串
     */
    public static String getDeviceInfo(Context context) {
        try {
            String device_id = null;
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Needs the phone state permission; without it the telephony ID is skipped and the
            // fallbacks below are used.
            String telephonyId = null;
            try {
                telephonyId = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // The MAC address is stored under "mac" whichever source supplies device_id.
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            // The order of fallbacks is telephony ID, then MAC, then ANDROID_ID. For example, with
            // no permission and an empty MAC, device_id becomes the secure ANDROID_ID.
            if (TextUtils.isEmpty(telephonyId)) {
                device_id = mac;
            } else {
                device_id = telephonyId;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return String 设备ID
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Returns whatever TelephonyManager gives, which may be null. The "" result below
            // comes only from an exception.
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 检测当前APP是否处于debug模式
     *
     * @param context 上下文
     * @return 是/否
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the running app's flags.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 显示软键盘
     *
     * @param context 上下文
     * @param view    view对象
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the view is currently the input method's target.
        if (imm != null && imm.isActive(view)) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view    view对象
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param act 当前活动界面
     */
    public static void hideSoftInput(Activity act) {
        if (act == null)
            return;
        InputMethodManager imm = null;
        imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the token of the window that holds the focused view.
        // Nothing happens if no view has focus.
        if (imm != null && imm.isActive()) {
            View focus = act.getCurrentFocus();
            if (focus != null)
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘是否显示
     *
     * @param act 当前活动界面
     */
    public static boolean isSoftInputShow(Activity act) {
        boolean flag = false;
        try {
            // The keyboard, while shown, covers the bottom of the window's visible frame.
            View root = act.getWindow().getDecorView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Uses integer division of the height. For example, with a root of 2000 px and
            // visible.bottom at 1200, 800 > 400 gives true. A bottom of 1950, with only a nav bar
            // below it, gives 50 and so false.
            flag = root.getHeight() - visible.bottom > root.getHeight() / 5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 切换软件盘弹出状态
     *
     * @param act 当前活动界面
     */
    public static void toggleSoftInput(Activity act) {
        InputMethodManager imm = null;
        imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // There is no null check here, so act must be non-null and its input method service
        // available.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取分配的内存
     *
     * @param context 上下文
     * @return int 所分配的内存
     */
    public static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The per-app heap limit in megabytes, as reported by ActivityManager.
        return am.getMemoryClass();
    }

    /**
     * 获取进程id
     *
     * @return int 进程id
     */
    public static int myPid() {
        return android.os.Process.myPid();
    }

    /**
     * 获取当前进程的名字
     *
     * @param context 上下文
     * @return String 当前进程的名字
     */
    public static String getCurProcessName(Context context) {
        String processName = "";
        if (null != context) {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Matches this process's pid against the running processes. The result stays "" if
            // context is null or no entry matches.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * 是否wifi连接
     *
     * @param context 上下文
     * @return boolean 是/否
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only the type of the active network is checked. A null active network gives false.
        if (networkInfo != null
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        return false;
    }

    /**
     * 检验网络连接
     *
     * @param context
     * @return true 网络可用;false 网络不可用
     */
    public static boolean isNetworkConected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager
                        .getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    // Returns the availability of the active network. A null context, manager or
                    // network gives false.
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 检测sd卡是否可用
     *
     * @return boolean sd卡是否可用
     */
    public static boolean isSDCardAvailable() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取系统型号
     *
     * @return String 系统型号
     */
    public static String getSysModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机密度
     *
     * @param context 上下文
     * @return float
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取系统版本
     *
     * @return String 系统版本
     */
    public static String getSysVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return int 版本号
     */
    public static int getVersionCode(Context context) {
        try {
            String pkName = context.getPackageName();
            // Returns 0 if the package cannot be found.
            return context.getPackageManager().getPackageInfo(
                    pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return String 版本名称
     */
    public static String getVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * 获取应用名称
     *
     * @param context 上下文
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        try {
            String pkName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkName, 0).applicationInfo.name;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * 方法描述：判断当前应用是否处于前台
     *
     * @param context     上下文
     * @return true 表示处于前台，false 表示不在前台
     */
    public static boolean isCurAppTop(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // Only the front task is checked, and both its top and base activities must belong to this
        // context's package.
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo rti = runningTaskInfos.get(0);
            ComponentName topActivityComponentName = rti.topActivity;
            String topActivityPackageName = topActivityComponentName.getPackageName();
            ComponentName baseActivityName = rti.baseActivity;
            String baseActityPackageName = baseActivityName.getPackageName();
            if (topActivityPackageName.equals(packageName) && baseActityPackageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前线程是否运行在Main Thread;(eg:执行UI操作等)
     *
     * @return true 是UI线程；false 不是UI线程;
     */
    public static boolean isOnMainthread() {
        // True only when called on a thread whose Looper is the main Looper. A thread with no
        // Looper gives false.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * 取手机内部ip
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    // Returns the first non-loopback address in enumeration order, which may be
                    // IPv4 or IPv6. The result is "" if there is none or the interfaces cannot be
                    // listed.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }

    public static String getAlbumPath(Context context) {
        if (context == null) {
            return null;
        }
        ContentResolver ctr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media.TITLE, "title");
        cv.put(MediaStore.Images.Media.DESCRIPTION, "description");
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts a placeholder JPEG row so the media store reports where it would put a new
        // image. The row is read for its file path and then deleted.
        Uri contentUri = ctr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        String path = null;
        Cursor c = MediaStore.Images.Media.query(ctr, contentUri,
                new String[]{MediaStore.Images.Media.DATA});
        if (c != null && c.moveToFirst()) {
            path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            try {
                c.close();
            } catch (Exception e) {
            }
        }
        // Removes the placeholder row whether or not a path was read.
        ctr.delete(contentUri, null, null);
        if (path == null) {
            return null;
        } else {
            File f = new File(path);
            // The reported path names a file, so its parent folder is used. That folder is created
            // if it is missing.
            if (!f.isDirectory()) {
                f = f.getParentFile();
            }
            if (!f.exists()) {
                f.mkdirs();
            }
            return f.getAbsolutePath();
        }
    }

    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics come from the activity's default display in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 方法描述：判断某一包名的 apk 是否安装
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        // A null or empty package name gives false without asking PackageManager.
        if (pkgName == null || "".equals(pkgName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取栈顶Activity
     *
     * @param activity
     * @return 栈顶Activity的ComponentName字符串
     */
    public static String getTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (rti != null) {
            // ComponentName.toString gives the form ComponentInfo{package/class}.
            return rti.get(0).topActivity.toString();
        } else {
            return "";
        }
    }

    public static void installApk(Activity activity) {
        installApk(activity, lastApkPath);
    }

    public static void installApk(Activity activity, String apkPath) {
        // Stored before any check so that a later retry from the permission or settings result
        // uses the same file.
        lastApkPath = apkPath;

        // The check depends on both the target SDK and the device version, so an old target
        // skips the permission step even on newer devices.
        int targetSdkVersion = activity.getApplication().getApplicationInfo().targetSdkVersion;

        // The permission step runs only when both the target SDK and the device are at O (API 26)
        // or above. Otherwise the install starts at once.
        if (targetSdkVersion >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If permission is missing, the result comes back through onRequestPermissionsResult
            // with INSTALL_PACKAGES_REQUESTCODE.
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                //有安装未知来源应用的权限
                installApkP(activity, apkPath);
            } else {
                //没有未知来源安装权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            installApkP(activity, apkPath);
        }
    }

    @SuppressLint("WrongConstant")
    private static void installApkP(Activity activity, String apkPath) {

        // An empty path or a missing file ends the call with no message to the caller.
        if (TextUtils.isEmpty(apkPath))
            return;

        File fileApk = new File(apkPath);
        if (!fileApk.exists()) {
            return;
        }

        MLog.d("install apk");

        // When FileUtil reports no SD card, the APK's mode is set to 604 before the installer is
        // started.
        if (!FileUtil.isExistSDCard()) {
            FileUtil.chmod("604", apkPath);
        }

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fileApk = new File(apkPath);
        // The installer gets a URI from FileProvider7 instead of a raw file path.
        Uri apkUri = FileProvider7.getUriForFile(activity, fileApk);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // From N (API 24), read access to that URI is granted to the activity that handles the
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//version code 24
            //兼容7.0
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // The host activity must forward its permission callback here. Other request codes are
        // ignored.
        if (requestCode == SystemUtil.INSTALL_PACKAGES_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk(activity);
            } else {
                // When permission is denied, this dialog offers settings through SystemUtil$1,
                // whose result returns with request code 1024. Cancel just closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.need_install_permission)
                        .setPositiveButton(R.string.install_setting, new SystemUtil$1(activity))
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        }
    }

    public static void installApkOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Retries with lastApkPath whatever resultCode is, so installApk checks the permission
        // again.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            installApk(activity);
        }
    }

}
