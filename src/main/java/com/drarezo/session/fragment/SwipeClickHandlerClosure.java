/*
 * Carries the swipe-click arguments for UiHook's around advice. run reads handler, team, boxed
 * position and join point from state, unboxes the position, calls SwipeClickHandler.onClickBody
 * and boxes its boolean result.
 */
package com.drarezo.session.fragment;

import com.drarezo.im.api.model.TeamInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SwipeClickHandlerClosure extends AroundClosure {

    public SwipeClickHandlerClosure(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(SwipeClickHandler.onClickBody((SwipeClickHandler) state[0], (TeamInfo) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
