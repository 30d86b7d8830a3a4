/*
 * Around-closure that lets UiHook advice run the click body of CameraActivity$4; run reads the
 * listener, view and join point back from state and returns null.
 */
package com.branoro.videorecord.record;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraActivity$4$OnClickClosure extends AroundClosure {
    public CameraActivity$4$OnClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] params) {
        Object[] state = this.state;
        // The casts follow the order in which CameraActivity$4.onClick packs the state array.
        CameraActivity$4.onClickBody((CameraActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
