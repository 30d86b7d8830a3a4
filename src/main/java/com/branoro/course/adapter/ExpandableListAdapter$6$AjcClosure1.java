/*
 * AspectJ closure that, when the UiHook advice proceeds, unpacks the icon listener, clicked view
 * and join point from its state array and runs the open-file body.
 */
package com.branoro.course.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpandableListAdapter$6$AjcClosure1 extends AroundClosure {
    public ExpandableListAdapter$6$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpandableListAdapter$6.onClick_aroundBody0((ExpandableListAdapter$6)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
