/*
 * Carries the listener, view and join point captured in CardCloseClickListener.onClick and, when
 * run, passes them from its stored state to onClickAround.
 */
package com.branoro.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CardCloseClickListenerClosure1 extends AroundClosure {
    public CardCloseClickListenerClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        CardCloseClickListener.onClickAround((CardCloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
