/*
 * Handles clicks from the special contacts adapters. Title clicks collapse or expand an adapter,
 * and check changes add the item to or remove it from the fragment's selection. Item clicks go
 * through the UiHook aspect, whose closure calls onItemClickBody to set the item as the chooser
 * result. The static join point part is built once, when the class loads, and every click's join
 * point is built from it.
 */
package com.drarezo.contacts.choose;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.adapter.SpecialContactsAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialContactsFragment$1 implements SpecialContactsAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart joinPointStatic = null;
    final SpecialContactsFragment fragment;

    SpecialContactsFragment$1(SpecialContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClickListener(SpecialContactsAdapter adapter, boolean isCollapse) {
        adapter.setCollapse(isCollapse);
    }

    // Routes the click through the UiHook aspect, which runs onItemClickBody via the closure.
    @Override
    public void onItemClick(SpecialContactsAdapter.ItemHolder holder, SelectedItem item) {
        try {
            // The join point records this listener as both this and target, with holder and item
            // as the arguments.
            JoinPoint point = Factory.makeJP(joinPointStatic, this, this, holder, item);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, holder, item, point};
            // The array order must match the casts in the closure's run method; if the aspect
            // never calls the closure, no result is set.
            hook.aroundJoinClickPoint(new SpecialContactsFragment$1$OnItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the aspect, checked or not, passes through unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onCheckChangeListener(SpecialContactsAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
        if (isChecked) {
            // Check changes bypass the aspect and update the selection directly.
            fragment.env().addSelected(item);
        } else {
            fragment.env().removeSelected(item);
        }
    }


    static final void onItemClickBody(SpecialContactsFragment$1 listener, SpecialContactsAdapter.ItemHolder holder,
            SelectedItem item, JoinPoint point) {
        // The env may be missing, so the result is set only when one exists.
        if(listener.fragment.env()!=null) {
            listener.fragment.env().setResult(item);
        }
    }

    static {
        // This must run before any onItemClick, because makeJP reads joinPointStatic.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialContactsFragment.java", SpecialContactsFragment$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.contacts.choose.SpecialContactsFragment$1", "com.drarezo.contacts.adapter.SpecialContactsAdapter$ItemHolder:com.drarezo.contacts.choose.item.SelectedItem", "holder:item", "", "void"), 91);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
