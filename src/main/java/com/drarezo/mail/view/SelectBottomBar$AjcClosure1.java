/*
 * Holds the onClick arguments as AspectJ closure state and, when run, passes them in slot order
 * (bar, view, join point) to SelectBottomBar.onClick_aroundBody0, returning null.
 */
package com.drarezo.mail.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectBottomBar$AjcClosure1 extends AroundClosure {
    public SelectBottomBar$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectBottomBar.onClick_aroundBody0((SelectBottomBar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
