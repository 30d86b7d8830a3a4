/*
 * Holds the arguments of FeedbackActivity's onCreate for an around hook. Its run method unpacks
 * the activity, the bundle and the join point, then calls onCreate_aroundBody0.
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedbackActivity$AjcClosure1 extends AroundClosure {
    public FeedbackActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedbackActivity.onCreate_aroundBody0((FeedbackActivity) state[0], (Bundle) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
