/*
 * Around-closure that lets UiHook advice run the click body of CameraActivity$3: run unpacks the
 * saved listener, view and join point from state and returns null.
 */
package com.branoro.videorecord.record;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraActivity$3$OnClickClosure extends AroundClosure {
    public CameraActivity$3$OnClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] params) {
        Object[] state = this.state;
        // The casts depend on the order in which CameraActivity$3.onClick fills the state array.
        CameraActivity$3.onClickBody((CameraActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
