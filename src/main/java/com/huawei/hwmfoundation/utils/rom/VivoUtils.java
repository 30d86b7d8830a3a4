/*
 * Checks and opens the floating-window permission through a vendor security app's content
 * providers and settings screens, and reads the app's pop-up front camera permission state.
 * checkFloatWindowPermission asks a first provider for this package's row and falls back to a
 * second provider when the first has no cursor or no row. applyPermission builds a fixed, ordered
 * list of candidate settings screens and launches the first one the package manager can resolve.
 * getFrontCamState only queries its provider when the device model matches isPopFrontCamPhone, and
 * otherwise reports 0.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VivoUtils {
    private static final String TAG = "VivoUtils";

    /**
     * 检查悬浮窗权限
     *
     * @param context context
     * @return Permission ,true allow ,false forbid
     */
    public static boolean checkFloatWindowPermission(Context context) {
        // Result comes from checkop, which may in turn fall back to checkop2; true means the
        // provider reports mode 0 for this package.
        return checkop(context);
    }

    /**
     * 打开第一个可用的厂商权限设置界面
     *
     * @param context context
     */
    public static void applyPermission(Context context) {
        if (context == null) {
            return;
        }
        // applyIntent returns null when no candidate screen resolves on this device, so nothing is
        // launched.
        Intent localIntent = applyIntent(context);
        if (localIntent == null) {
            return;
        }
        try {
            context.startActivity(localIntent);
        } catch (RuntimeException localRuntimeException) {
            HCLog.e(TAG, "[applyPermission]: " + localRuntimeException.toString());
        }
    }

    /**
     * 判断是否支持新款vivo摄像头的系列手机
     *
     * @return true 支持
     */
    public static boolean isPopFrontCamPhone() {
        // Case-sensitive substring match on Build.MODEL, so "S1" also matches any longer model
        // name that contains it, such as one containing "S10".
        return Build.MODEL.contains("NEX") || Build.MODEL.contains("X27") || Build.MODEL.contains("S1");
    }

    /**
     * Order decides which screen opens, because applyIntent takes the first resolvable entry: the
     * two per-app screens that carry this package name as the "packagename" extra come first, then
     * three general screens without extras.
     */
    private static List<Intent> intentList(Context context) {
        List<Intent> localArrayList = new ArrayList();
        Intent localIntent = new Intent();
        localIntent.putExtra("packagename", context.getPackageName());
        localIntent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        localArrayList.add(localIntent);
        localIntent = new Intent();
        localIntent.putExtra("packagename", context.getPackageName());
        localIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager"));
        localArrayList.add(localIntent);
        localIntent = new Intent();
        localIntent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity"));
        localArrayList.add(localIntent);
        localIntent = new Intent();
        localIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));
        localArrayList.add(localIntent);
        localIntent = new Intent();
        localIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity"));
        localArrayList.add(localIntent);
        return localArrayList;
    }

    @SuppressLint("WrongConstant")
    private static boolean canQueryIntent(Context context, Intent intent) {
        // Only resolves the explicit component without starting it; a non-empty result means some
        // installed activity would handle the intent.
        List localList = context.getPackageManager().queryIntentActivities(intent, 4096);
        return localList.size() > 0;
    }

    private static Intent applyIntent(Context context) {
        List<Intent> localList = intentList(context);
        if (localList.isEmpty()) {
            return null;
        }
        Iterator<Intent> localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            Intent localIntent = localIterator.next();
            if (canQueryIntent(context, localIntent)) {
                return localIntent;
            }
        }
        return null;
    }

    /**
     * Returns true when the first provider's "currentlmode" column is 0 for this package, and
     * false for any other value. A null cursor or an empty result defers to checkop2.
     * IllegalArgumentException, including one thrown inside checkop2 since it runs within this
     * try, makes the method return true.
     */
    private static boolean checkop(Context context) {
        int i = Build.VERSION.SDK_INT;
        String str = context.getPackageName();
        Uri localUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        String[] arrayOfString = new String[1];
        arrayOfString[0] = str;
        ContentResolver localContentResolver = context.getContentResolver();
        Cursor localCursor = null;
        try {
            // The "?" placeholder is bound to this app's package name, so at most this app's rows
            // are read.
            localCursor = localContentResolver.query(localUri, null, "pkgname = ?", arrayOfString, null);
            if (localCursor != null) {
                if (localCursor.moveToFirst()) {
                    int j = localCursor.getInt(localCursor.getColumnIndex("currentlmode"));
                    localCursor.close();
                    return j == 0;
                }
                localCursor.close();
                return checkop2(context);
            }
            return checkop2(context);
        } catch (IllegalArgumentException localIllegalArgumentException) {
            if (localCursor != null) {
                localCursor.close();
            }
            return true;
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
    }

    /**
     * Reads the "currentmode" column from a second provider; 0 gives true, while any other value,
     * no row or a null cursor gives false. Exceptions are not caught here and reach the caller.
     */
    private static boolean checkop2(Context context) {
        String str = context.getPackageName();
        Uri localUri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String[] arrayOfString = new String[1];
        arrayOfString[0] = str;
        Cursor localCursor = null;
        try {
            localCursor = context.getContentResolver().query(localUri, null, "pkgname = ?", arrayOfString, null);
            if (localCursor != null) {
                if (localCursor.moveToFirst()) {
                    int i = localCursor.getInt(localCursor.getColumnIndex("currentmode"));
                    localCursor.close();
                    if (i == 0) {
                        return true;
                    }
                    return false;
                }
                localCursor.close();
                return false;
            }
            return false;
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
    }

    /**
     * Returns 0 when context is null, the model does not match, the cursor is null, the result is
     * empty or a RuntimeException occurs. Otherwise it returns the first row's "currentstate"
     * value, or -1 when "alwaysdeny" is non-zero; for example, currentstate 1 with alwaysdeny 1
     * gives -1.
     */
    public static int getFrontCamState(Context context) {
        if (context == null) {
            return 0;
        }
        if (!isPopFrontCamPhone()) {
            HCLog.i(TAG, "not popFrontCamPhone");
            return 0;
        }

        {
            boolean bool = false;
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/pop_camera_control");
            Cursor cursor = null;
            String str = context.getPackageName();
            int i = 0;
            int j = 0;
            try {
                cursor = null;
                cursor = context.getContentResolver().query(uri, null, "pkgname=?", new String[]{str}, null);
                if (cursor == null) {
                    bool = false;
                    HCLog.i(TAG, "hasFrontCamPer cursor == null");
                    return bool ? 1 : 0;
                }
                if (cursor.moveToNext()) {
                    j = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    i = cursor.getInt(cursor.getColumnIndex("alwaysdeny"));
                }
                // A non-zero "alwaysdeny" overrides whatever "currentstate" held.
                if (i != 0) {
                    j = -1;
                }
                return j;
            } catch (RuntimeException localRuntimeException) {
                HCLog.e(TAG, "hasFrontCamPer:" + localRuntimeException.getMessage());
            } finally {
                // Runs on every path, including the early return for a null cursor, so the cursor
                // is released once the query has produced one.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return 0;
    }
}
