/*
 * Handles taps from the selected-item group adapters. A title tap collapses or expands a group,
 * and a removal updates the shared choose state and then the adapter. An item click is handed to
 * the UiHook aspect wrapped in an AspectJ closure. A static join-point descriptor is built once
 * when the class loads and is reused by every click, and each call gets a fresh runtime join point
 * carrying its adapter, holder and item.
 */
package com.drarezo.contacts.choose;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.adapter.SelectedGroupAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements SelectedGroupAdapter.OnItemClickListener {
    /**
     * Null until the static initializer runs; every click reads it to build its runtime join
     * point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final SelectedBottomDialogFragment fragment;

    static {
        initJoinPoints();
    }

    ItemClickListener(SelectedBottomDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectedBottomDialogFragment.java", ItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.contacts.choose.SelectedBottomDialogFragment$2", "com.drarezo.contacts.adapter.SelectedGroupAdapter:com.drarezo.contacts.adapter.SelectedGroupAdapter$ItemHolder:com.drarezo.contacts.choose.item.SelectedItem", "adapter:holder:item", "", "void"), 142);
    }

    @Override
    public void onTitleClick(SelectedGroupAdapter adapter, int groupType, boolean collapse) {
        adapter.setCollapse(collapse);
    }

    @Override
    public void onItemRemove(SelectedGroupAdapter adapter, SelectedGroupAdapter.ItemHolder holder, SelectedItem item) {
        // The selection is changed before the change is announced, and the adapter row is removed
        // last, so the announcement follows a selection that no longer holds the item.
        this.fragment.env.removeSelected(item);
        this.fragment.env.notifyItemChange(item);
        adapter.removeItem(item);
    }

    @Override
    public void onItemClick(SelectedGroupAdapter adapter, SelectedGroupAdapter.ItemHolder holder, SelectedItem data) {
        // Routes the click through the UiHook aspect
        try {
            // The argument array mirrors the adapter, holder and item parameter names declared in
            // the method signature above.
            JoinPoint thisJoinPoint = Factory.makeJP(clickJoinPoint, this, this, new Object[]{adapter, holder, data});
            UiHook hook = UiHook.aspectOf();
            // The order must match the indexes ItemClickClosure.run reads: listener, adapter,
            // holder, item, then join point.
            Object[] closureArgs = new Object[]{this, adapter, holder, data, thisJoinPoint};
            hook.aroundJoinClickPoint((new ItemClickClosure(closureArgs)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // A checked throwable from the hook escapes unwrapped through the unchecked cast in
            // rethrow.
            throw rethrow(thrown);
        }
    }

    static final void onItemClickBody(ItemClickListener listener, SelectedGroupAdapter adapter, SelectedGroupAdapter.ItemHolder holder, SelectedItem item, JoinPoint joinPoint) {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
