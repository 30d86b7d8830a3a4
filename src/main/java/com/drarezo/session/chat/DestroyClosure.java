/*
 * Carries the fragment and its join point into UiHook's page-close advice. When the advice
 * proceeds, run unpacks them and performs the fragment's real onDestroy body.
 */
package com.drarezo.session.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DestroyClosure extends AroundClosure {
    public DestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ChatPhotoFragment chatPhotoFragment = (ChatPhotoFragment) this.state[0];
        JoinPoint joinPoint = (JoinPoint) this.state[1];
        ChatPhotoFragment.onDestroyBody(chatPhotoFragment, joinPoint);
        return null;
    }
}
