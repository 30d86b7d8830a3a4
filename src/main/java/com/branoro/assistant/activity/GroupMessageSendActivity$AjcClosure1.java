/*
 * Holds the activity, its saved-state Bundle and the JoinPoint as an AspectJ around-closure, so
 * that run() executes GroupMessageSendActivity.onCreateBody when the advice proceeds.
 */
package com.branoro.assistant.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupMessageSendActivity$AjcClosure1 extends AroundClosure {
    public GroupMessageSendActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices and casts must match the array order built in onCreate.
        GroupMessageSendActivity.onCreateBody((GroupMessageSendActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
