/*
 * Carries the arguments of one group item click into the click aspect and, when run, passes them
 * on to GroupsFragment$1.onItemClick_aroundBody0.
 */
package com.drarezo.contacts.choose;

import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.choose.item.GroupSelectedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupsFragment$1$AjcClosure1 extends AroundClosure {
    public GroupsFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slot order must match the array that GroupsFragment$1.onItemClick packs: listener,
        // adapter, holder, item, then join point.
        Object[] state = this.state;
        GroupsFragment$1.onItemClick_aroundBody0((GroupsFragment$1) state[0], (GroupsAdapter) state[1], (GroupsAdapter.ItemHolder) state[2], (GroupSelectedItem) state[3], (JoinPoint) state[4]);
        return null;
    }
}
