/*
 * Collects permissions and a request code on one instance. request checks each permission against
 * the system and marks every denied one in the "cl_permission_asked" preferences before any system
 * dialog appears. Those marks are how shouldShowRationalDialog tells a permission that was never
 * asked from one the user has turned down for good.
 */
package com.huawei.clpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.huawei.hwmfoundation.Foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Requests runtime permissions: with(activity).addPermissions(...).setRequestCode(n).request(l).
 * Granted permissions are answered at once; the others are asked through a CLPermissionRequestFragment.
 */
public class CLEasyPermission {
    public static final String TAG = "CLEasyPermission";

    private static final String ASKED_PREFS = "cl_permission_asked";

    /**
     * Told whether the user accepted the rationale dialog.
     */
    public interface RationaleCallbacks {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    /**
     * Stays 0 unless setRequestCode is called, and is handed unchanged to the listener or the
     * fragment.
     */
    private int requestCode;

    private CLEasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static CLEasyPermission with(Activity activity) {
        return new CLEasyPermission(activity);
    }

    public CLEasyPermission addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public CLEasyPermission addPermissions(String... perms) {
        Collections.addAll(permissions, perms);
        return this;
    }

    public CLEasyPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void request(CLPermissionRequestListener listener) {
        // Keeps permissions in the order they were added; a permission added twice gets one entry.
        LinkedHashMap<String, CLGrantResult> grantMap = new LinkedHashMap<>();
        boolean allGranted = true;
        for (String permission : permissions) {
            boolean granted = isPermissionGrant(activity, permission);
            grantMap.put(permission, granted ? CLGrantResult.GRANT : CLGrantResult.DENIED);
            if (!granted) {
                allGranted = false;
                // The mark is written before the user is asked, so after this call
                // shouldShowRationalDialog no longer returns true just because the permission is
                // new.
                activity.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true)
                        .apply();
            }
        }
        // With no permissions added the loop never runs, so allGranted stays true and the listener
        // gets an empty map at once.
        if (allGranted) {
            listener.onGrant(grantMap, requestCode);
            return;
        }
        // The copy into a HashMap drops the insertion order from here on.
        CLPermissionRequestFragment.build(new java.util.HashMap<>(grantMap), listener, requestCode).go(activity);
    }

    /**
     * @return true if every permission is granted
     */
    public static boolean isPermissionGrant(Context context, String... perms) {
        // With no perms the loop is skipped and the method returns true; the first permission that
        // is not granted ends the check.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true while the system will still show its permission dialog: never asked yet, or
     *         denied without "don't ask again"; false once permanently denied
     */
    public static boolean shouldShowRationalDialog(Activity activity, String permission) {
        // ActivityCompat's check returns false both before the first request and after a permanent
        // denial, so a missing mark is what picks out the first case and answers true.
        if (!activity.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE).getBoolean(permission, false)) {
            return true;
        }
        if (Foundation.getPermissionHandle() != null) {
            return Foundation.getPermissionHandle().shouldShowRequestPermissionRationale(activity, permission);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
