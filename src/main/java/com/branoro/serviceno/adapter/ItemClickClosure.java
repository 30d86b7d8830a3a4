/*
 * Wraps ItemClickListener's click body as an AspectJ AroundClosure. run ignores its argument,
 * casts state entries 0, 1 and 2 to listener, view and join point, calls onClickAroundBody and
 * returns null.
 */
package com.branoro.serviceno.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.onClickAroundBody((ItemClickListener) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
