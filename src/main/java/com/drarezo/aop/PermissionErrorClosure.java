/*
 * Closure given to UiHook's around advice for PermissionErrorClickListener clicks. run rebuilds
 * the arguments from the state array set in onClick and calls onClickBody, ignoring its own args.
 */
package com.drarezo.aop;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PermissionErrorClosure extends AroundClosure {

    public PermissionErrorClosure (Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PermissionErrorClickListener.onClickBody((PermissionErrorClickListener)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
