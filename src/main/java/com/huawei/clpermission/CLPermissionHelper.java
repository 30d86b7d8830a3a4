/*
 * Maps named permission groups to Android permission strings and default request codes, and wraps
 * the permission checks and the rationale dialog for callers. A group name goes through
 * convertPermissionType2Perm to get its permission array, which hasPermissionWithType passes to
 * CLEasyPermission.isPermissionGrant. getDefaultRequestCodeFromType gives a fixed code for each
 * group, for use with a request. showRequestPermissionRationale shows one
 * CLRationaleDialogFragment per activity, keyed by that fragment's tag.
 */
package com.huawei.clpermission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwmfoundation.Foundation;

import java.util.List;

public class CLPermissionHelper {

    private static final String TAG = CLPermissionHelper.class.getSimpleName();

    /**
     * 根据类型获取实际的权限
     *
     * @param permType 权限类型
     * @return 权限
     * @throws IllegalArgumentException 权限类型非法
     */
    public static String[] convertPermissionType2Perm(String permType) throws IllegalArgumentException {
        // TextUtils.isEmpty rejects both null and "", so neither ever reaches the switch.
        if (TextUtils.isEmpty(permType)) {
            throw new IllegalArgumentException("permission type is null");
        }
        String[] perm;
        // The switch matches the exact, case-sensitive group name. Each case builds a new array,
        // so callers can change the result without affecting later calls.
        switch (permType) {
            case "AUDIO_PERMISSION":
                perm = new String[]{"android.permission.RECORD_AUDIO"};
                break;
            case "CAMERA_PERMISSION":
                perm = new String[]{"android.permission.CAMERA"};
                break;
            case "PHONE_PERMISSION":
                perm = new String[]{"android.permission.READ_PHONE_STATE"};
                break;
            case "STORAGE_PERMISSION":
                // Storage always asks for write and read together, so one grant check covers both.
                perm = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"};
                break;
            case "AUDIO_AND_CAMERA_PERMISSION":
                perm = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
                break;
            case "TAKE_CAMERA_PERMISSION":
                perm = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                break;
            case "LAUNCH_PERMISSION":
                perm = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
                break;
            case "SDK_LAUNCH_PERMISSION":
                perm = new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                        "android.permission.CAMERA"};
                break;
            // Any name not listed, such as "camera_permission" in lower case, throws instead of
            // returning an empty array.
            default:
                throw new IllegalArgumentException("permission type not found");
        }
        return perm;

    }

    /**
     * 根据权限类型获取默认的请求码
     *
     * @param permType 权限类型
     * @return requestCode
     * @throws IllegalArgumentException 权限类型非法
     */
    public static int getDefaultRequestCodeFromType(String permType) throws IllegalArgumentException {

        // Only null is rejected here. An empty string falls through to the default case and throws
        // "not found" instead.
        if (permType == null) {
            throw new IllegalArgumentException("permission type is null");
        }
        int requestCode;
        switch (permType) {
            case "CAMERA_PERMISSION":
                requestCode = 101;
                break;
            case "AUDIO_PERMISSION":
                requestCode = 102;
                break;
            case "PHONE_PERMISSION":
                requestCode = 103;
                break;
            case "STORAGE_PERMISSION":
                requestCode = 104;
                break;
            case "AUDIO_AND_CAMERA_PERMISSION":
                requestCode = 105;
                break;
            case "TAKE_CAMERA_PERMISSION":
                requestCode = 106;
                break;
            case "LAUNCH_PERMISSION":
                requestCode = 107;
                break;
            case "SDK_LAUNCH_PERMISSION":
                // LAUNCH_PERMISSION and SDK_LAUNCH_PERMISSION share code 107, so a result for 107
                // does not say which of the two groups was requested.
                requestCode = 107;
                break;
            // The group names match those in convertPermissionType2Perm, so any name that converts
            // also has a code.
            default:
                throw new IllegalArgumentException("permission type is not found");
        }
        return requestCode;
    }

    /**
     * 判断设备是否有某项指定权限
     */
    public static boolean hasPermissionWithType(Context context, String permType) {
        boolean hasPermission;
        try {
            // An empty, null or unknown type throws here. The exception is logged and the method
            // reports false, so it never throws to its caller.
            String[] perms = convertPermissionType2Perm(permType);
            hasPermission = CLEasyPermission.isPermissionGrant(context, perms);
        } catch (IllegalArgumentException e) {
            Foundation.getJavaLoggerHandler().e(TAG, e.toString());
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * 判断设备是否有某项指定权限
     */
    public static boolean hasPermissionWithPerm(Context context, String perm) {
        // The permission string is passed through unchanged. No group conversion or null check
        // happens here.
        return CLEasyPermission.isPermissionGrant(context, perm);
    }

    /**
     * 是否有权限永久拒绝（弹出的request rational dialog选择永久拒绝）
     *
     * @param activity     上下文
     * @param permissions 权限
     * @return true或者false
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> permissions) {
        // A null activity or list reports false and calls nothing. An empty list also ends with
        // false.
        if (activity == null || permissions == null) {
            return false;
        }
        // Returns true at the first permission whose shouldShowRationalDialog check is true, and
        // skips the rest of the list.
        for (String deniedPermission : permissions) {
            if (CLEasyPermission.shouldShowRationalDialog(activity, deniedPermission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 权限请求信息弹窗
     */
    public static void showRequestPermissionRationale(Activity activity,
                                                      String rationalMsg,
                                                      String positiveButton,
                                                      String negativeButton,
                                                      int requestCode,
                                                      int theme,
                                                      String... perms) {
        // A null activity returns without showing anything or reporting an error.
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // If a rationale fragment is already attached under the shared tag, a second one is not
        // added. This keeps two dialogs from stacking when the call repeats.
        if (fragmentManager.findFragmentByTag(CLRationaleDialogFragment.TAG) instanceof CLRationaleDialogFragment) {
            Log.d(CLEasyPermission.TAG, "Found existing fragment, not showing rationale.");
            return;
        }

        // The button labels, message, request code, theme and permissions are all handed to the
        // fragment, which reports the click with the same request code.
        CLRationaleDialogFragment fragment = CLRationaleDialogFragment.newInstance(positiveButton,
                negativeButton, rationalMsg, requestCode, theme, perms);
        // It is shown under CLRationaleDialogFragment.TAG, the tag the check above looks for.
        fragment.showAllowingStateLoss(fragmentManager , CLRationaleDialogFragment.TAG);
    }
}
