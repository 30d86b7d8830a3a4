/*
 * Holds a captured FilterListener click so the UiHook around-advice can run it later: run takes
 * the listener, the clicked View and the JoinPoint from state, calls onClickBody and returns null.
 */
package com.drarezo.session.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterListenerOnClickClosure extends AroundClosure {
    public FilterListenerOnClickClosure(Object[] state) {
        super(state);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        SessionFilterHelper.FilterListener.onClickBody((SessionFilterHelper.FilterListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
