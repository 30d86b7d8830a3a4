/*
 * Wraps the state of one WelcomeMessage.onCreate call, so invoking run replays that call's body
 * with the saved activity, bundle and join point.
 */
package com.drarezo.mail.activity.setup;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WelcomeMessage$AjcClosure1 extends AroundClosure {
    public WelcomeMessage$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WelcomeMessage.onCreate_aroundBody0((WelcomeMessage) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
