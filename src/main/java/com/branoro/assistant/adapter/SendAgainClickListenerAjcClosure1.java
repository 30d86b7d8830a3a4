/*
 * Carries one send-again tap into UiHook's around advice: run ignores its argument and calls
 * SendAgainClickListener.handleClick with the listener, view and join point that onClick stored,
 * in that order.
 */
package com.branoro.assistant.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendAgainClickListenerAjcClosure1 extends AroundClosure {
    public SendAgainClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SendAgainClickListener.handleClick((com.branoro.assistant.adapter.SendAgainClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
