/*
 * Closure that the UiHook click advice runs to proceed into the NavFragment$4$2 account-row click
 * body.
 */
package com.drarezo.mail.activity.home;

import org.aspectj.runtime.internal.AroundClosure;

public class NavFragment$4$2$AjcClosure1 extends AroundClosure {
    public NavFragment$4$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // The indexes follow the packing in NavFragment$4$2.onClick: listener, view, then join
        // point.
        java.lang.Object[] state = this.state;
        NavFragment$4$2.onClick_aroundBody0((com.drarezo.mail.activity.home.NavFragment$4$2) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
