/*
 * Holds the DocumentViewerActivity and its JoinPoint, so the UiHook page-close advice can run
 * onDestroyBody through run; state[1] is passed along as the JoinPoint, and run returns null.
 */
package com.drarezo.session.viewer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DocumentViewerActivityOnDestroyClosure extends AroundClosure {
    public DocumentViewerActivityOnDestroyClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ((DocumentViewerActivity)state[0]).onDestroyBody((JoinPoint)state[1]);
        return null;
    }

}
