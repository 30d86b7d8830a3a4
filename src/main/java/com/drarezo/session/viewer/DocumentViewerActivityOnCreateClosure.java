/*
 * Holds the DocumentViewerActivity, its saved Bundle and its JoinPoint, so the UiHook page-open
 * advice can run onCreateBody through run, which returns null.
 */
package com.drarezo.session.viewer;

import android.os.Bundle;

import org.aspectj.runtime.internal.AroundClosure;

public class DocumentViewerActivityOnCreateClosure extends AroundClosure {
    public DocumentViewerActivityOnCreateClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ((DocumentViewerActivity)state[0]).onCreateBody((Bundle)state[1]);
        return null;
    }

}
