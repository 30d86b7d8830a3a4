/*
 * Launches TakeCameraActivity with the chosen mode and tip settings once camera permission is
 * held, and passes the first returned MediaModel to the caller's HwmCallback. takeCamera does one
 * of three things: it opens the activity directly, asks for the permission through
 * CLEasyPermission, or shows a dialog leading to the settings screen. The result comes back as a
 * CameraEvent on the default EventBus rather than through onActivityResult. openCameraActivity
 * catches it with a one-shot subscriber that it registers right after starting the activity.
 * Instances come only from Builder, and every setting is final once built.
 */
package com.huawei.hwmcommonui.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmcommonui.media.takecamera.TakeCameraActivity;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.DeviceUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Camera {
    /**
     * Request code handed to CLEasyPermission; the grant callback re-checks permission instead of
     * comparing this code.
     */
    private static final int takeCameraRequestCode = 13433;
    private final MediaConstant.CameraMode mode;
    private final Activity context;
    private final int tipDuration;
    private final String tipText;
    private final HwmCallback<MediaModel> completeListener;

    private Camera(Builder builder) {
        this.context = builder.context;
        this.mode = builder.mode;
        this.tipDuration = builder.tipDuration;
        this.tipText = builder.tipText;
        this.completeListener = builder.completeListener;
    }

    public void takeCamera() {
        if (CLPermissionHelper.hasPermissionWithType(this.context, "CAMERA_PERMISSION")) {
            openCameraActivity();
        } else {
            // When shouldShowRationalDialog is true, the permission is requested again. Otherwise
            // a non-cancelable dialog offers a Cancel action with no handler and a button that
            // dismisses the dialog and opens the installed-app details screen. In this dialog
            // branch completeListener is never called.
            if (CLEasyPermission.shouldShowRationalDialog(this.context, Manifest.permission.CAMERA)) {
                requestPermission("CAMERA_PERMISSION", takeCameraRequestCode);
            } else {
                new BaseDialogBuilder(this.context)
                        .setTitle(this.context.getString(R.string.hwmconf_foundation_title_settings_dialog))
                        .setMessage(this.context.getString(R.string.hwmconf_takepicture_permission_tip)).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addAction(this.context.getString(R.string.hwmconf_cancel_text), com.mapp.hccommonui.R.style.ClBtnBlueNoBg, null)
                        .addAction(this.context.getString(R.string.hwmconf_permission_go_setting2), com.mapp.hccommonui.R.style.ClBtnBlueNoBg, (dialog, button, which) -> {
                            dialog.dismiss();
                            DeviceUtil.showInstalledAppDetails(this.context, "com.huawei.CloudLink");
                        }).show();
            }
        }
    }

    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithType(this.context, "CAMERA_PERMISSION");
    }

    private void requestPermission(String permType, int requestCode) {
        String[] perms = CLPermissionHelper.convertPermissionType2Perm(permType);
        CLEasyPermission.with(this.context).addPermissions(perms)
                .setRequestCode(requestCode).request(new CLPermissionRequestListener() {
            @Override
            public void onGrant(Map<String, CLGrantResult> map, int code) {
                // Permission is read again rather than taken from the grant map, so the activity
                // opens only if the camera permission type is held now; otherwise the caller gets
                // error -3.
                boolean grant = permissionsGranted();
                if (grant) {
                    openCameraActivity();
                } else {
                    completeListener.onFailed(-3, "permission denied!");
                }
            }

            @Override
            public void onCancel(String group) {
            }
        });
    }


    private void openCameraActivity() {
        Intent intent = new Intent(this.context, TakeCameraActivity.class);
        intent.putExtra("cameraMode", mode);
        intent.putExtra("tipText", tipText);
        intent.putExtra("tipDuration", tipDuration);
        // startActivity returns before the new activity runs, so registering the subscriber
        // afterwards still catches its result event.
        context.startActivity(intent);

        // Each call creates a new subscriber that handles one CameraEvent on the main thread. It
        // passes on only the first model of a non-empty list, reports -2 for a null or empty list,
        // and then unregisters itself even when no listener was set.
        Object subscriber = new Object() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void subscriberTakePictureResult(CameraEvent cameraEvent) {
                if (Camera.this.completeListener != null) {
                    if (cameraEvent.getModels() != null && cameraEvent.getModels().size() > 0) {
                        completeListener.onSuccess(cameraEvent.getModels().get(0));
                    } else {
                        Camera.this.completeListener.onFailed(-2, "camera open error");
                    }
                }
                EventBus.getDefault().unregister(this);
            }
        };

        EventBus.getDefault().register(subscriber);
    }

    /**
     * Settings left unset stay null, or 0 for tipDuration; build copies them into a new Camera
     * without checking them.
     */
    public static final class Builder {
        private final Activity context;
        private MediaConstant.CameraMode mode;
        private int tipDuration;
        private String tipText;
        private HwmCallback<MediaModel> completeListener;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setMode(MediaConstant.CameraMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setTipDuration(int tipDuration) {
            this.tipDuration = tipDuration;
            return this;
        }

        public Builder setCompleteListener(HwmCallback<MediaModel> listener) {
            this.completeListener = listener;
            return this;
        }

        public Camera build() {
            return new Camera(this);
        }
    }
}
