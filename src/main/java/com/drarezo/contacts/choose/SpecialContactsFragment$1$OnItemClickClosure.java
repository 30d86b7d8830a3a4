/*
 * Packs the click listener, holder, item and join point into the closure state so that the UiHook
 * aspect can resume the click handling through run, which unpacks them in exactly this order.
 */
package com.drarezo.contacts.choose;

import com.drarezo.contacts.adapter.SpecialContactsAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpecialContactsFragment$1$OnItemClickClosure extends AroundClosure {

    public SpecialContactsFragment$1$OnItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SpecialContactsFragment$1.onItemClickBody((SpecialContactsFragment$1) state[0],(SpecialContactsAdapter.ItemHolder) state[1],(SelectedItem) state[2],(org.aspectj.lang.JoinPoint) state[3]);
        return null;
    }
}
