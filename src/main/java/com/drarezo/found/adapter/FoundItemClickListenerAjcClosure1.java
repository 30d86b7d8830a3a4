/*
 * Holds the listener, view and join point as its state and, when run, passes them to
 * FoundItemClickListener.onClickAroundBody; run ignores its own argument and always returns null.
 */
package com.drarezo.found.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FoundItemClickListenerAjcClosure1 extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FoundItemClickListener.onClickAroundBody((FoundItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

    public FoundItemClickListenerAjcClosure1(Object[] args) {
        super(args);
    }
}
