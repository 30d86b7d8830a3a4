package com.branoro.common.sdk.util.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 * Asks for runtime permissions from any context: through the activity when the context is one,
 * else it only reports whether all are granted already.
 */
public final class RxPermissionsUtils {

    private final Context context;

    private RxPermissionsUtils(Context context) {
        this.context = context;
    }

    public static RxPermissionsUtils getInstance(Context context) {
        return new RxPermissionsUtils(context);
    }

    public static Observable<Boolean> request(Context context, String... permissions) {
        return getInstance(context).request(permissions);
    }

    /** True when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        if (context instanceof Activity) return new RxPermissions((Activity) context).request(permissions);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
