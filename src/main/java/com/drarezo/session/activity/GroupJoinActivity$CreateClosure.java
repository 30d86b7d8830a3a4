/*
 * Lets UiHook's around-advice run the creation body: run ignores its own arguments and passes
 * state slots 0, 1 and 2 (activity, Bundle, JoinPoint) to GroupJoinActivity.onCreateBody, then
 * returns null.
 */
package com.drarezo.session.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupJoinActivity$CreateClosure extends AroundClosure {
    public GroupJoinActivity$CreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        GroupJoinActivity.onCreateBody((GroupJoinActivity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
