/*
 * Carries the listener, clicked view and join point as its state array; run, called when the UI
 * hook's around advice proceeds, unpacks them in that order and calls onClickBody.
 */
package com.branoro.luckymoney.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PositionClickClosure extends AroundClosure {
    public PositionClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PositionClickListener.onClickBody((PositionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
