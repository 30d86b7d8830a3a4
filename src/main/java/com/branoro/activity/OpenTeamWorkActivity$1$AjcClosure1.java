/*
 * Closure given to the UI click hook. Its run casts the saved listener, view and join point back
 * by index and calls the real click body. It returns null.
 */
package com.branoro.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenTeamWorkActivity$1$AjcClosure1 extends AroundClosure {
    public OpenTeamWorkActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenTeamWorkActivity$1.onClick_aroundBody0((OpenTeamWorkActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
