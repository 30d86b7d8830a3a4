/*
 * Wraps the CLPermission library for permission types: every public request method goes through
 * request, which grants at once when the type is already held, treats a missing activity as a
 * refusal, and otherwise asks through CLEasyPermission. A refusal always reaches the listener's
 * onDeny through deny, which may also post a PermissionCancel on the default EventBus. Request
 * codes come from the caller or from the type's default.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.sdk.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Runtime permissions of the meeting by type ("CAMERA_PERMISSION", "AUDIO_PERMISSION",
 * "AUDIO_AND_CAMERA_PERMISSION", ...): asks the user when needed and tells the listener.
 */
public class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermission(String permissionType) {
        return CLPermissionHelper.hasPermissionWithType(Utils.getApp(), permissionType);
    }

    public static boolean hasCamPermission() {
        return hasPermission("CAMERA_PERMISSION");
    }

    /**
     * Grants at once when held, else asks; a refusal is also posted as PermissionCancel.
     */
    public static void checkAndRequestPermission(Activity activity, String permissionType,
            CLPPermissionGrentListener listener) {
        // Defaults to posting PermissionCancel on refusal.
        checkAndRequestPermission(activity, permissionType, true, listener);
    }

    /**
     * As above; postCancelEvent false leaves a refusal to the listener alone.
     */
    public static void checkAndRequestPermission(Activity activity, String permissionType, boolean postCancelEvent,
            CLPPermissionGrentListener listener) {
        // Always asks with the type's default request code.
        request(activity, permissionType, CLPermissionHelper.getDefaultRequestCodeFromType(permissionType),
                postCancelEvent, listener);
    }

    /**
     * Asks with this request code (0: the type's own code); a refusal is also posted as
     * PermissionCancel.
     */
    public static void requestPermission(Activity activity, String permissionType, int requestCode,
            CLPPermissionGrentListener listener) {
        // Example: requestCode 0 for a type asks with that type's default code, while 1001 asks
        // with 1001.
        request(activity, permissionType,
                requestCode != 0 ? requestCode : CLPermissionHelper.getDefaultRequestCodeFromType(permissionType),
                true, listener);
    }

    private static void request(Activity activity, String permissionType, int requestCode, boolean postCancelEvent,
            CLPPermissionGrentListener listener) {
        // Already held: onGrant runs synchronously on the caller's thread, no dialog is shown and
        // no event is posted.
        if (hasPermission(permissionType)) {
            listener.onGrant();
            return;
        }
        // Nothing can be asked without an activity, so this counts as a refusal under the same
        // request code.
        if (activity == null) {
            deny(requestCode, postCancelEvent, listener);
            return;
        }
        CLEasyPermission.with(activity).addPermissions(CLPermissionHelper.convertPermissionType2Perm(permissionType))
                .setRequestCode(requestCode).request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResult, int code) {
                        // The outcome follows the same hasPermission check as above, not the
                        // entries of grantResult.
                        if (hasPermission(permissionType)) {
                            listener.onGrant();
                        } else {
                            // Uses the code the library passes back, while onCancel below reports
                            // the code set by this method.
                            deny(code, postCancelEvent, listener);
                        }
                    }

                    @Override
                    public void onCancel(String permission) {
                        deny(requestCode, postCancelEvent, listener);
                    }
                });
    }

    private static void deny(int requestCode, boolean postCancelEvent, CLPPermissionGrentListener listener) {
        // The listener hears of the refusal before the event is posted.
        listener.onDeny();
        if (postCancelEvent) {
            EventBus.getDefault().post(new PermissionCancel(true, requestCode));
        }
    }
}
