/*
 * Lets UiHook's around-advice run the click body: run ignores its own arguments and passes state
 * slots 0, 1 and 2 (activity, View, JoinPoint) to GroupJoinActivity.onClickBody, then returns
 * null.
 */
package com.drarezo.session.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupJoinActivity$ClickClosure extends AroundClosure {
    public GroupJoinActivity$ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        GroupJoinActivity.onClickBody((GroupJoinActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
