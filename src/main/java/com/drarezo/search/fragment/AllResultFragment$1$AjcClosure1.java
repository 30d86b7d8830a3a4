/*
 * Holds the state for the body of AllResultFragment$1.onItemClick so that
 * UiHook.aroundJoinClickPoint gets a closure it can run. run reads the fields in the order
 * onItemClick builds them (listener, holder, session, join point) and does not use its own args
 * parameter.
 */
package com.drarezo.search.fragment;

import com.drarezo.im.api.model.IMSession;
import com.drarezo.search.adapter.BaseSearchAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/* AjcClosure 1 */
public class AllResultFragment$1$AjcClosure1 extends AroundClosure {
    public AllResultFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        AllResultFragment$1.onItemClick_aroundBody0((AllResultFragment$1) state[0], (BaseSearchAdapter.ItemHolder) state[1], (IMSession) state[2], (JoinPoint) state[3]);
        return null;
    }
}
