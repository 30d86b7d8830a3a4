/*
 * Lets the UiHook around advice run ChatPopupMenuHelper$4.onClickBody later: run ignores its
 * argument and unpacks listener, view and join point from the constructor's array, in that order.
 */
package com.drarezo.session.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatPopupMenuHelper$4$OnClickClosure extends AroundClosure {
    public ChatPopupMenuHelper$4$OnClickClosure(Object[] state_data) {
        super(state_data);
    }

    @Override
    public Object run(Object[] state) {
        Object[] acv = this.state;
        ChatPopupMenuHelper$4.onClickBody((ChatPopupMenuHelper$4) acv[0], (View) acv[1], (JoinPoint) acv[2]);
        return null;
    }
}
