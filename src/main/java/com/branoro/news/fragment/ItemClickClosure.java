/*
 * Holds the arguments of one list-item click in a state array and, when run, unpacks them into
 * ItemClickListener.onItemClickBody, returning null.
 */
package com.branoro.news.fragment;

import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] states) {
        super(states);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        java.lang.Object[] state = this.state;
        // Indexes must match the array built in onItemClick: listener, parent, view, boxed
        // position, boxed id, join point.
        com.branoro.news.fragment.ItemClickListener.onItemClickBody((com.branoro.news.fragment.ItemClickListener) state[0], (android.widget.AdapterView) state[1], (android.view.View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), (org.aspectj.lang.JoinPoint) state[5]);
        return null;
    }
}
