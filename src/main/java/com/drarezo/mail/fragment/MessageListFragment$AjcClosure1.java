/*
 * AspectJ around closure for the list item click. When the advice proceeds, run unpacks the
 * captured state array and calls onItemClick_aroundBody0. It converts the boxed position and id
 * back to int and long.
 */
package com.drarezo.mail.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MessageListFragment$AjcClosure1 extends AroundClosure {
    public MessageListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        MessageListFragment.onItemClick_aroundBody0((MessageListFragment) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
