/*
 * Reacts to the camera-permission result: when permission is granted it opens CaptureActivity from
 * the fragment, and otherwise it shows a short toast saying permission failed.
 */
package com.drarezo.found.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.wrap.R;

import io.reactivex.functions.Consumer;

class ScanPermissionConsumer implements Consumer<Boolean> {
    final ScanClickListener listener;

    ScanPermissionConsumer(ScanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Boolean grant) throws Exception {
        // grant is auto-unboxed here, so a null value would throw NullPointerException.
        if (grant) {
            Intent intent = new Intent();
            // The base fragment's mActivity serves as the Context in both branches, while the
            // start itself goes through the fragment.
            intent.setClass(listener.fragment.mActivity, CaptureActivity.class);
            listener.fragment.startActivity(intent);

        } else {
            Toast toast = Toast.makeText(listener.fragment.mActivity, R.string.permission_camera_failed, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }
}
