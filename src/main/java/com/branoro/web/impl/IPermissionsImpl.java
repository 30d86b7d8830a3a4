/*
 * Answers a web process's runtime-permission request. It first checks every permission against the
 * application context, and it answers immediately if all are held or if no FragmentActivity is in
 * front. Otherwise it asks over the current activity through RxPermissions and relays the outcome,
 * or false if the request errors.
 */
package com.branoro.web.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.drarezo.base.AppManager;
import com.branoro.commonui.CommonApplication;
import com.branoro.web.IPermissions;
import com.branoro.web.cb.IPermissionCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Runtime permissions for web processes: granted ones answer at once, the others are asked for
 * over the current screen.
 */
public class IPermissionsImpl extends IPermissions.Stub {
    @SuppressLint("CheckResult")
    @Override
    public void request(String[] permissions, IPermissionCallback callback) throws RemoteException {
        // Starts true and ANDs in each check, so an empty array counts as granted and one denied
        // permission makes the result false.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(CommonApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        Activity activity = AppManager.getCurrentActivity();
        if (granted || !(activity instanceof FragmentActivity)) {
            callback.onResult(granted);
            return;
        }
        // Binder calls arrive off the main thread, so the request is posted to the activity's UI
        // thread. RxPermissions emits one boolean for the whole set.
        activity.runOnUiThread(() -> new RxPermissions((FragmentActivity) activity).request(permissions).subscribe(result -> callback.onResult(result), e -> callback.onResult(false)));
    }
}
