/*
 * Row click listener made for each bound favorite. It sends the click through the analytics hooks
 * and the UiHook aspect in the same way as the other listeners in this package. Its real body
 * toggles selection in edit mode and then reports the click. It shares the adapter's isEditMode
 * flag and selectedIds set, so getSelectedIds and isSelectAll later read the changes made here.
 */
package com.drarezo.me.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.me.adapter.holder.MyFavoriteHolder;
import com.drarezo.me.rest.result.MyFavoritesListResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class MyFavoriteAdapter$4 implements View.OnClickListener { private static JoinPoint.StaticPart ajc$tjp_0 = null; 


    /**
     * Captured at bind time; each bind sets a new listener on the row, so these always describe
     * the entry currently shown.
     */
    final MyFavoriteAdapter adapter;
    final MyFavoriteHolder holder;
    final MyFavoritesListResult.FavEntity favEntity;

    static { ajc$preClinit(); }

    /**
     * Runs once from the static initializer, before any join point is built.
     */
    private static void ajc$preClinit(){
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("MyFavoriteAdapter.java", MyFavoriteAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.adapter.MyFavoriteAdapter$4", "android.view.View", "v", "", "void"), 249);
    }
    MyFavoriteAdapter$4(MyFavoriteAdapter adapter, MyFavoriteHolder holder, MyFavoritesListResult.FavEntity favEntity) {
        this.adapter = adapter;
        this.holder = holder;
        this.favEntity = favEntity;
    }

    static final void onClick_aroundBody0(final MyFavoriteAdapter$4 ajc$this, View v, JoinPoint joinPoint) {
        // In edit mode the click flips the checkbox and copies the new state into selectedIds by
        // entry id; for example, an unchecked row becomes checked and its id is added, and a
        // second click removes it.
        if (ajc$this.adapter.isEditMode) {
            ajc$this.holder.checkbox.setChecked(!ajc$this.holder.checkbox.isChecked());
            if (ajc$this.holder.checkbox.isChecked()) {
                ajc$this.adapter.selectedIds.add(ajc$this.favEntity.getId());
            } else {
                ajc$this.adapter.selectedIds.remove(ajc$this.favEntity.getId());
            }
        }
        // The item listener is told of every click, along with the current edit flag, after any
        // selection change.
        if (ajc$this.adapter.onItemClickListener != null) {
            ajc$this.adapter.onItemClickListener.onItemClick(v, ajc$this.favEntity, ajc$this.adapter.isEditMode);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view,this);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, view, point};
            // The state array order {this, view, point} must match the casts in
            // MyFavoriteAdapter$4$AjcClosure1.run.
            hook.aroundJoinClickPoint(new MyFavoriteAdapter$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect threw without wrapping; onClickEventExit is skipped in
            // that case.
            throw rethrow(throwable);
        }
    }

    // Rethrows the aspect's Throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
