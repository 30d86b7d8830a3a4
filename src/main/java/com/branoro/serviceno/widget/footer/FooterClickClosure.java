/*
 * Lets an AspectJ around advice resume a footer click by passing its stored state to
 * FooterClickListener.performClick.
 */
package com.branoro.serviceno.widget.footer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FooterClickClosure extends AroundClosure {
    public FooterClickClosure(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        // The casts expect the order that onClick builds: listener, view, join point.
        FooterClickListener.performClick((FooterClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
