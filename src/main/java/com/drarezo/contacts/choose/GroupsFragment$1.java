/*
 * Handles clicks and check changes from the group lists of the contact chooser and reports them to
 * the owning fragment's env(). A title click only sets the adapter's collapse state. A check
 * change adds the item to the selection or removes it. An item click is not handled inline: it
 * builds a join point, wraps its arguments in GroupsFragment$1$AjcClosure1 and passes that to
 * UiHook.aroundJoinClickPoint. The click body in onItemClick_aroundBody0 runs only when that
 * closure is run.
 */
package com.drarezo.contacts.choose;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.choose.item.GroupSelectedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Item click listener of the group lists; item clicks are routed through the UiHook click aspect.
 */
class GroupsFragment$1 implements GroupsAdapter.OnItemClickListener {
    /**
     * Describes the onItemClick execution once, in ajc$preClinit, and is reused for the join point
     * of every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final GroupsFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("GroupsFragment.java", GroupsFragment$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.contacts.choose.GroupsFragment$1",
                "com.drarezo.contacts.adapter.GroupsAdapter:com.drarezo.contacts.adapter.GroupsAdapter$ItemHolder:com.drarezo.contacts.choose.item.GroupSelectedItem",
                "adapter:holder:item", "", "void"), 91);
    }

    GroupsFragment$1(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClickListener(GroupsAdapter adapter, int status, boolean collapse) {
        adapter.setCollapse(collapse);
    }

    // Actual click handling, invoked by the aspect through GroupsFragment$1$AjcClosure1
    static final void onItemClick_aroundBody0(GroupsFragment$1 listener, GroupsAdapter adapter,
            GroupsAdapter.ItemHolder holder, GroupSelectedItem item, JoinPoint point) {
        // With no env() the click is dropped. In user-only mode a group click opens that group's
        // member list, and the member picked there becomes the result. Otherwise the group itself
        // is the result.
        if (listener.fragment.env() != null) {
            if (listener.fragment.env().onlySelectUser()) {
                GroupMemberFragment groupMember = GroupMemberFragment.newInstance(item.uniqueKey());
                // The listener reads env() again when a member is picked, so it uses whatever
                // env() returns at that moment.
                groupMember.setOnMemberItemClickListener((memberHolder, memberItem) -> listener.fragment.env().setResult(memberItem));
                listener.fragment.env().addFragment(groupMember);
            } else {
                listener.fragment.env().setResult(item);
            }
        }
    }

    @Override
    public void onItemClick(GroupsAdapter adapter, GroupsAdapter.ItemHolder holder, GroupSelectedItem item) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, holder, item});
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, adapter, holder, item, point};
            // This array fills the closure's state slots 0 to 4 in the order that
            // GroupsFragment$1$AjcClosure1.run casts them.
            hook.aroundJoinClickPoint(new GroupsFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Anything thrown while the hook runs is passed through unchanged rather than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onItemCheckChange(GroupsAdapter.ItemHolder holder, GroupSelectedItem item, boolean checked) {
        // Check changes are ignored while env() is null.
        if (fragment.env() != null) {
            if (checked) {
                fragment.env().addSelected(item);
            } else {
                fragment.env().removeSelected(item);
            }
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave without being declared.
     * The RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
