/*
 * Lets the UiHook around advice run the activity's real onCreate body later; run unpacks the
 * activity, the saved state and the join point by index, matching the array that onCreate builds.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseContactGroupActivity$AjcClosure1 extends AroundClosure {
    public ChooseContactGroupActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChooseContactGroupActivity.onCreate_aroundBody0((ChooseContactGroupActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
