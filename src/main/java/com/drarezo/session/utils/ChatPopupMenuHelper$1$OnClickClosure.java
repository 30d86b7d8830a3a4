/*
 * Lets the UiHook around advice run ChatPopupMenuHelper$1.onClickBody later: run ignores its
 * argument and unpacks listener, view and join point from the constructor's array, in that order.
 */
package com.drarezo.session.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatPopupMenuHelper$1$OnClickClosure extends AroundClosure {
    public ChatPopupMenuHelper$1$OnClickClosure(Object[] state_data) {
        super(state_data);
    }

    @Override
    public Object run(Object[] state) {
        Object[] acv = this.state;
        ChatPopupMenuHelper$1.onClickBody((ChatPopupMenuHelper$1) acv[0], (View) acv[1], (JoinPoint) acv[2]);
        return null;
    }
}
