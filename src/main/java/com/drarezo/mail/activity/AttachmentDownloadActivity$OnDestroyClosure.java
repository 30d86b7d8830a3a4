/*
 * Around-closure for onDestroy: run takes the activity and join point captured in state, in that
 * order, calls onDestroyBody with them and returns null because the body is void.
 */
package com.drarezo.mail.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttachmentDownloadActivity$OnDestroyClosure extends AroundClosure {
    public AttachmentDownloadActivity$OnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AttachmentDownloadActivity.onDestroyBody((AttachmentDownloadActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
