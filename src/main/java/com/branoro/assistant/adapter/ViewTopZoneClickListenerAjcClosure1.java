/*
 * Wraps a top-zone tap for UiHook's around advice; run ignores its argument and passes the stored
 * listener, view and join point to ViewTopZoneClickListener.handleClick, returning null because
 * that method returns nothing.
 */
package com.branoro.assistant.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewTopZoneClickListenerAjcClosure1 extends AroundClosure {
    public ViewTopZoneClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ViewTopZoneClickListener.handleClick((com.branoro.assistant.adapter.ViewTopZoneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
