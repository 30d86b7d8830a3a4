/*
 * Around-closure that lets UiHook's page-open advice run CameraActivity's onCreate work: run
 * unpacks the activity, bundle and join point from state and calls onCreateBody.
 */
package com.branoro.videorecord.record;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraActivity$OnCreateClosure extends AroundClosure {
    public CameraActivity$OnCreateClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] params) {
        Object[] state = this.state;
        // The casts match the array built in CameraActivity.onCreate.
        CameraActivity.onCreateBody((CameraActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
