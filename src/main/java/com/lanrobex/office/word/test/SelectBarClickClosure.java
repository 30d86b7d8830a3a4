/*
 * Carries the bar, view and join point captured in SelectBar.onClick; run ignores its args and
 * passes that state, in array order, to SelectBar.onClickBody.
 */
package com.lanrobex.office.word.test;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectBarClickClosure extends AroundClosure {
    public SelectBarClickClosure(Object[] args) {
        super(args);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectBar.onClickBody((SelectBar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
