/*
 * AspectJ closure that, when the UiHook advice proceeds, unpacks the resume listener, clicked view
 * and join point from its state array and runs the download body.
 */
package com.branoro.course.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpandableListAdapter$4$AjcClosure1 extends AroundClosure {
    public ExpandableListAdapter$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpandableListAdapter$4.onClick_aroundBody0((ExpandableListAdapter$4)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
