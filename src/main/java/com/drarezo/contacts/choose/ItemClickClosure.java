/*
 * Packs the listener, adapter, holder, item and join point into the closure's state so that an
 * around hook can later run the click body by unpacking them.
 */
package com.drarezo.contacts.choose;

import com.drarezo.contacts.adapter.SelectedGroupAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        // The indexes here must match the order of the array built in
        // ItemClickListener.onItemClick, or the casts fail with ClassCastException.
        ItemClickListener.onItemClickBody((ItemClickListener)state[0], (SelectedGroupAdapter)state[1], (SelectedGroupAdapter.ItemHolder)state[2], (SelectedItem)state[3], (JoinPoint)state[4]);
        return null;
    }
}
