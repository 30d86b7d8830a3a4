package com.branoro.commonui.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Closure WebHelperAop proceeds through to run the real start of WebHelper.Builder. */
public class WebHelper$Builder$AjcClosure1 extends AroundClosure {
    public WebHelper$Builder$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state holds the builder and the join point, in that order.
        WebHelper.Builder.start_aroundBody0((WebHelper.Builder) state[0], (JoinPoint) state[1]);
        return null;
    }
}
