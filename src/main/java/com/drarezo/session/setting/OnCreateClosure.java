/*
 * Carries the packed onCreate arguments through the page-open aspect, then unpacks the activity,
 * bundle and join point to run GroupManageActivity.onCreateBody.
 */
package com.drarezo.session.setting;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GroupManageActivity.onCreateBody((GroupManageActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
