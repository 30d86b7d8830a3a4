package com.branoro;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure TimeTraceAspect uses to run the real loadSo body; the state holds the application and
 * the join point, in that order, as loadSo builds it.
 */
public class ConnectApplication$AjcClosure1 extends AroundClosure {
    public ConnectApplication$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConnectApplication.loadSo_aroundBody0((ConnectApplication) state[0], (JoinPoint) state[1]);
        return null;
    }
}
