package com.drarezo.start.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure CustomAspect uses to run the real loginErrorToast body; the state holds the fragment,
 * the throwable and the join point, in that order, as loginErrorToast builds it.
 */
public class LoginFragment$AjcClosure1 extends AroundClosure {
    public LoginFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginFragment.loginErrorToast_aroundBody0((LoginFragment) state[0], (Throwable) state[1], (JoinPoint) state[2]);
        return null;
    }
}
