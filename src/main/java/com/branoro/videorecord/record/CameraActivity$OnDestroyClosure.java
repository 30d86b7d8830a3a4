/*
 * Around-closure that lets UiHook's page-close advice run CameraActivity.onDestroyBody with the
 * activity and join point saved in state.
 */
package com.branoro.videorecord.record;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraActivity$OnDestroyClosure extends AroundClosure {
    public CameraActivity$OnDestroyClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] params) {
        Object[] state = this.state;
        // The order here matches the array built in CameraActivity.onDestroy.
        CameraActivity.onDestroyBody((CameraActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
