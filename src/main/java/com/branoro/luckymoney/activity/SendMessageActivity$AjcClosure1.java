/*
 * Wraps SendMessageActivity's onCreate body as an around-closure: run casts the state array's
 * activity, bundle and join point, in that order, and calls onCreate_aroundBody0.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendMessageActivity$AjcClosure1 extends AroundClosure {
    public SendMessageActivity$AjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        SendMessageActivity.onCreate_aroundBody0((SendMessageActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
