/*
 * Handles clicks inside both group sections. A title click may scroll the list so the tapped title
 * moves up toward the middle. An item click is wrapped as an AspectJ join point and passed through
 * UiHook's around-click advice, which runs onItemClickBody through ItemClickHandlerClosure. The
 * join point's static part is built once when the class loads and reused for every click.
 */
package com.drarezo.session.fragment;

import android.view.View;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.adapter.GroupListAdapter;
import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.choose.item.GroupSelectedItem;

import io.reactivex.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickHandler implements GroupListAdapter.OnItemClickListener {

    final GroupFragment fragment;

    ItemClickHandler(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClickListener(GroupListAdapter adapter, int viewType, boolean enabled, View v) {
        // Example: with a list 1000 px high, half is 500, so a title whose top is 800 scrolls by
        // 300 px after a 300 ms delay. A title at 400 maps to 0 and is filtered out. No scroll
        // happens either when enabled is true.
        Observable.just(v)
                .map((titleView) -> {
                    int half = fragment.recyclerView.getHeight() / 2;
                    if (v.getTop() > half) {
                        return v.getTop() - half;
                    }
                    return 0;
                })
                .filter((resultStartY) -> resultStartY > 0 && !enabled)
                .doOnNext((resultStartY) -> fragment.recyclerView.postDelayed(() -> {
                    fragment.recyclerView.smoothScrollBy(0, resultStartY);
                }, 300))
                .subscribe();
    }

    /**
     * Filled once by the static block below; onItemClick uses it to build a join point for each
     * click.
     */
    private static JoinPoint.StaticPart itemClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GroupFragment.java", ItemClickHandler.class);
        itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.fragment.GroupFragment$3", "com.drarezo.contacts.adapter.GroupListAdapter:com.drarezo.contacts.adapter.GroupsAdapter$ItemHolder:com.drarezo.contacts.choose.item.GroupSelectedItem", "adapter:holder:item", "", "void"), 192);
    }

    static final void onItemClickBody(ItemClickHandler itemClickHandler, GroupListAdapter adapter, GroupsAdapter.ItemHolder holder, GroupSelectedItem item, JoinPoint joinPoint) {
    }

    @Override public void onItemClick(GroupListAdapter adapter, GroupsAdapter.ItemHolder holder, GroupSelectedItem item) {
        // The state array is ordered handler, adapter, holder, item, join point;
        // ItemClickHandlerClosure.run reads it in that order.
        JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, new Object[]{adapter, holder, item});
        try {
            UiHook.aspectOf().aroundJoinClickPoint(new ItemClickHandlerClosure(new Object[]{this, adapter, holder, item, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from the advice propagates unchanged, checked exceptions included,
            // without being wrapped.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the cast is unchecked and any
     * throwable is thrown as it is. The method never returns; its return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
        throw (T) ex;
    }
}
