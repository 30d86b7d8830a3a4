/*
 * Lets the UiHook around advice run ChatPopupMenuHelper$3.onClickBody later: run ignores its
 * argument and unpacks listener, view and join point from the constructor's array, in that order.
 */
package com.drarezo.session.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatPopupMenuHelper$3$OnClickClosure extends AroundClosure {
    public ChatPopupMenuHelper$3$OnClickClosure(Object[] state_data) {
        super(state_data);
    }

    @Override
    public Object run(Object[] state) {
        Object[] acv = this.state;
        ChatPopupMenuHelper$3.onClickBody((ChatPopupMenuHelper$3) acv[0], (View) acv[1], (JoinPoint) acv[2]);
        return null;
    }
}
