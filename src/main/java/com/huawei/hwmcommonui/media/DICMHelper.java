/*
 * Copies an existing file into the app's camera directory under a new timestamped name and
 * broadcasts a media-scanner intent for the copy, after checking storage permission.
 * saveImageToGallery stores the path and listener in fields that saveImage and the permission
 * callback read later, so a second call before the first finishes replaces them. Results reach the
 * HwmCallback as 0 on success, or as -1, -2 or -3 with a message.
 */
package com.huawei.hwmcommonui.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.FileUtil;

import java.io.File;
import java.util.Map;

public class DICMHelper {
    private static final int saveImageRequestCode = 13435;

    private Activity mActivity;

    private HwmCallback completeListener;

    private String mPath;

    public DICMHelper(Activity context) {
        mActivity = context;
    }

    public void saveImageToGallery(String path, HwmCallback<Integer> listener) {
        this.completeListener = listener;
        this.mPath = path;
        boolean grant = permissionsGranted();
        // With permission already held, the copy runs on the calling thread; otherwise the
        // permission request is posted to the UI thread.
        if (grant) {
            saveImage();
        } else {
            mActivity.runOnUiThread(() -> requestPermission("STORAGE_PERMISSION", saveImageRequestCode));
        }
    }

    private void requestPermission(String permType, int requestCode) {
        String[] perms = CLPermissionHelper.convertPermissionType2Perm(permType);
        CLEasyPermission.with(mActivity).addPermissions(perms)
                .setRequestCode(requestCode).request(new CLPermissionRequestListener() {
            @Override
            public void onGrant(Map<String, CLGrantResult> map, int code) {
                boolean isGrant = permissionsGranted();
                if (isGrant) {
                    saveImage();
                } else {
                    completeListener.onFailed(-3, "permission denied!");
                }
            }

            @Override
            public void onCancel(String group) {

            }
        });
    }

    private void saveImage() {
        // The suffix runs from the last dot, dot included. For example, "/sdcard/a/b.jpg" gives
        // ".jpg" and a copy named picture_<millis>.jpg. A path with no dot gives "" and fails with
        // -1 before the file's existence is checked.
        int dotIndex = mPath.lastIndexOf(".");
        String suffix = dotIndex < 0 ? "" : mPath.substring(dotIndex);
        if (!TextUtils.isEmpty(suffix)) {
            if (!FileUtil.getfileOpt().isExist(mPath)) {
                completeListener.onFailed(-2, "file is not exist");
                return;
            }
            String saveFilePath = MediaConfig.getCameraDir(mActivity.getApplication()) + File.separator + "picture_"
                    + System.currentTimeMillis() + suffix;
            FileUtil.getfileOpt().copyFile(mPath, saveFilePath);
            mActivity.getApplicationContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFilePath))));
            completeListener.onSuccess(0);
        } else {
            completeListener.onFailed(-1, "type error");
        }
    }

    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithType(mActivity, "STORAGE_PERMISSION");
    }
}
