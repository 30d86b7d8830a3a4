/*
 * Handles taps in the member grid of ChooseContactGroupActivity by toggling the tapped user in the
 * adapter's selection list. onItemClick first notifies the analytics hooks, then packs its
 * arguments into a closure and hands it to the UiHook around advice. The selection logic in
 * onItemClick_aroundBody0 runs only when that closure is run. It reads and changes the outer
 * activity's adapter, selectAdapter, type and quantity.
 */
package com.branoro.luckymoney.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.UserInfo;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ChooseContactGroupActivity$1 implements AdapterView.OnItemClickListener {
    /**
     * Static description of the onItemClick execution, built once in ajc$preClinit when the class
     * loads and reused for every JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ChooseContactGroupActivity outer;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ChooseContactGroupActivity.java", ChooseContactGroupActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.luckymoney.activity.ChooseContactGroupActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 117);
    }

    ChooseContactGroupActivity$1(ChooseContactGroupActivity chooseContactGroupActivity) {
        this.outer = chooseContactGroupActivity;
    }

    /**
     * An already selected user is removed. Otherwise the user is added, unless the cap is reached
     * or, in Direct mode, the user is the current user per getLastUid. For example, with quantity
     * 3 and three selected, tapping a fourth shows the limit toast with 3 and changes nothing.
     */
    static final void onItemClick_aroundBody0(ChooseContactGroupActivity$1 listener, AdapterView adapterView, View view, int i, long j, JoinPoint joinPoint) {
        UserInfo userInfo = (UserInfo) adapterView.getItemAtPosition(i);
        if (listener.outer.adapter.getSelects().contains(userInfo)) {
            listener.outer.adapter.getSelects().remove(userInfo);
        } else if (listener.outer.type != LMType.Direct || userInfo == null || !CommonApplication.getApp().getLastUid().equals(userInfo.getUid())) {
            if (listener.outer.adapter.getSelects().size() >= listener.outer.quantity) {
                ChooseContactGroupActivity chooseContactGroupActivity = listener.outer;
                Toast toast = Toast.makeText(chooseContactGroupActivity, String.format(chooseContactGroupActivity.lm_tips_choose_limit, new Object[]{Integer.valueOf(listener.outer.quantity)}), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                return;
            }
            listener.outer.adapter.getSelects().add(userInfo);
        } else {
            ChooseContactGroupActivity chooseContactGroupActivity = listener.outer;
            Toast toast = Toast.makeText(chooseContactGroupActivity, chooseContactGroupActivity.getString(R.string.lm_tips_cannot_myself), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        // Reached only after an add or a remove: it redraws the grid, hands the same selection
        // list to the strip and updates the send button.
        listener.outer.adapter.notifyDataSetChanged();
        listener.outer.selectAdapter.setItems(listener.outer.adapter.getSelects());
        listener.outer.refreshBtnSure();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            VdsAgent.onItemClick(this, adapterView, view, i, j);
            NBSActionInstrumentation.onItemClickEnter(view, i, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(j)});
            UiHook aspectOf = UiHook.aspectOf();
            // The order here must match the casts in ChooseContactGroupActivity$1$AjcClosure1.run:
            // listener, parent, view, position, id, join point.
            Object[] state = {this, adapterView, view, Conversions.intObject(i), Conversions.longObject(j), joinPoint};
            aspectOf.aroundJoinClickPoint(new ChooseContactGroupActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            // Skipped when the wrapped body throws; the Throwable is then rethrown unchanged.
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, escapes without a
     * throws clause; the RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
