/*
 * Wraps the state of one WelcomeMessage.onClick call, so invoking run replays that call's body
 * with the saved activity, view and join point.
 */
package com.drarezo.mail.activity.setup;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WelcomeMessage$AjcClosure3 extends AroundClosure {
    public WelcomeMessage$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WelcomeMessage.onClick_aroundBody2((WelcomeMessage) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
