/*
 * Wraps UnSubscibeFragment's click body as an AspectJ AroundClosure. run ignores its argument,
 * casts state entries 0, 1 and 2 to fragment, view and join point, calls onClickAroundBody and
 * returns null.
 */
package com.branoro.serviceno;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UnSubscibeFragmentClickClosure extends AroundClosure {
    public UnSubscibeFragmentClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UnSubscibeFragment.onClickAroundBody((UnSubscibeFragment) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
