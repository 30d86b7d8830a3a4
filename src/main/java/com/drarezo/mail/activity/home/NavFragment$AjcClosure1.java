/*
 * Closure that the UiHook page-close advice runs to proceed into
 * NavFragment.onDestroy_aroundBody0.
 */
package com.drarezo.mail.activity.home;

import org.aspectj.runtime.internal.AroundClosure;

public class NavFragment$AjcClosure1 extends AroundClosure {
    public NavFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // There are only two slots here, the fragment and the join point, in the order onDestroy
        // packs them.
        java.lang.Object[] state = this.state;
        NavFragment.onDestroy_aroundBody0((com.drarezo.mail.activity.home.NavFragment) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
