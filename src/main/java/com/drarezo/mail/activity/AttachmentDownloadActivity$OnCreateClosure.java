/*
 * Wraps the activity's onCreate body as an AspectJ around-closure: run unpacks the captured
 * activity, saved-state bundle and join point from state, in that order, and passes them to
 * onCreateBody.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttachmentDownloadActivity$OnCreateClosure extends AroundClosure {
    public AttachmentDownloadActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AttachmentDownloadActivity.onCreateBody((AttachmentDownloadActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
