/*
 * AspectJ around closure for the message view holder click. run reads the holder, the clicked view
 * and the join point from the captured state, in that order. It then invokes onClick_aroundBody0
 * and returns null.
 */
package com.drarezo.mail.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageListFragment$MessageViewHolder$AjcClosure1 extends AroundClosure {
    public MessageListFragment$MessageViewHolder$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        MessageListFragment.MessageViewHolder.onClick_aroundBody0((MessageListFragment.MessageViewHolder) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
