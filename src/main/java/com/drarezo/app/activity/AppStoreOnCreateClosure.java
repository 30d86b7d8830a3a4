/*
 * Closure handed to UiHook's page-open hook for AppStoreActivity; running it unpacks the activity,
 * the saved state bundle and the join point from its stored state and calls onCreateBody.
 */
package com.drarezo.app.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppStoreOnCreateClosure extends AroundClosure {
    public AppStoreOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] parms = this.state;
        AppStoreActivity _this = (AppStoreActivity) parms[0];
        Bundle bundle = (Bundle) parms[1];
        AppStoreActivity.onCreateBody(_this, bundle, (JoinPoint) parms[2]);
        return null;
    }
}
