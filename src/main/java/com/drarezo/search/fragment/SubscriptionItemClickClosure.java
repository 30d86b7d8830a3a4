/*
 * Runs the subscription item click body for the UiHook around advice, unpacking the listener,
 * holder, service info and join point in the order onItemClick packed them.
 */
package com.drarezo.search.fragment;

import com.drarezo.search.adapter.BaseSearchAdapter;
import com.branoro.serviceno.info.ServiceInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubscriptionItemClickClosure extends AroundClosure {
    public SubscriptionItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        SubscriptionItemClickListener.onItemClickBody((SubscriptionItemClickListener)state[0],(BaseSearchAdapter.ItemHolder)state[1],(ServiceInfo)state[2],(JoinPoint)state[3]);
        return null;
    }
}
