/*
 * Carries the activity and its JoinPoint, so page-close around advice can run the real onDestroy
 * body through run; state[0] and state[1] must match the array built in onDestroy.
 */
package com.branoro.assistant.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupMessageAssistantActivity$AjcClosure3 extends AroundClosure {
    public GroupMessageAssistantActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GroupMessageAssistantActivity.onDestroyBody((GroupMessageAssistantActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
