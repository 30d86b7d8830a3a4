package com.huawei.hwmchat.view.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the real onDestroy body once the UiHook around advice proceeds.
 */
public class ChatFragment$AjcClosure1 extends AroundClosure {
    public ChatFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order matches onDestroy: fragment, join point.
        ChatFragment.onDestroy_aroundBody0((ChatFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
