package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the real onClick body once the UiHook around advice proceeds.
 */
public class ChatFragment$AjcClosure3 extends AroundClosure {
    public ChatFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order matches onClick: fragment, clicked view, join point.
        ChatFragment.onClick_aroundBody2((ChatFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
