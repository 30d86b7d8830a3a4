/*
 * Carries the item-click arguments for UiHook's around advice. run reads the state array from
 * ItemClickHandler.onItemClick in the order handler, adapter, holder, item, join point, calls
 * ItemClickHandler.onItemClickBody and returns null.
 */
package com.drarezo.session.fragment;

import com.drarezo.contacts.adapter.GroupListAdapter;
import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.choose.item.GroupSelectedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickHandlerClosure extends AroundClosure {

    public ItemClickHandlerClosure(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickHandler.onItemClickBody((ItemClickHandler) state[0], (GroupListAdapter) state[1], (GroupsAdapter.ItemHolder) state[2], (GroupSelectedItem) state[3], (JoinPoint) state[4]);
        return null;
    }
}
