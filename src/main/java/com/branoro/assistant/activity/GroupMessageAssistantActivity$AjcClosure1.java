/*
 * Carries the activity, its Bundle and the JoinPoint, so page-open around advice can run the real
 * onCreate body by calling run; run unpacks state by position, so it must match the array built in
 * onCreate.
 */
package com.branoro.assistant.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupMessageAssistantActivity$AjcClosure1 extends AroundClosure {
    public GroupMessageAssistantActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GroupMessageAssistantActivity.onCreateBody((GroupMessageAssistantActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
