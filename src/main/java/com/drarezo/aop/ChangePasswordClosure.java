/*
 * Closure given to UiHook's around advice for ChangePasswordClickListener clicks. run casts the
 * four-element state array built in onClick back to its parts and calls onClickBody, ignoring its
 * own args.
 */
package com.drarezo.aop;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChangePasswordClosure extends AroundClosure {

    public ChangePasswordClosure (Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ChangePasswordClickListener.onClickBody((ChangePasswordClickListener)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
