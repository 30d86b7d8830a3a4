/*
 * Handles clicks on the rows of a ServiceGroupAdapter. The adapter puts one shared instance on
 * each row's delete button and container, and tags each of them with the row position as a string.
 * onClick notifies the instrumentation agents, then hands UiHook an ItemClickClosure whose run
 * calls onClickAroundBody. That method reads the position back, looks up the item and forwards it
 * to the adapter's ServiceAction.
 */
package com.branoro.serviceno.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Read on every click for getItem and action, so clicks follow the adapter's current data and
     * filter.
     */
    final ServiceGroupAdapter adapter;

    static {
        initJoinPoints();
    }

    // Join point metadata for the click handler, used by the UI hook aspect
    private static void initJoinPoints() {
        // This metadata names ServiceGroupAdapter.java and ServiceGroupAdapter$1 rather than this
        // class, so the join point describes the adapter's click handler.
        Factory factory = new Factory("ServiceGroupAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.branoro.serviceno.adapter.ServiceGroupAdapter$1",
                        "android.view.View", "v", "", "void"), 46);
    }

    ItemClickListener(ServiceGroupAdapter adapter) {
        this.adapter = adapter;
    }

    static final void onClickAroundBody(ItemClickListener listener, View v, JoinPoint joinPoint) {
        int id = v.getId();
        // The tag is the position string set in fillValues; "3" becomes getItem(3), which reads
        // filterList while a filter is active. A missing or non-numeric tag throws here.
        int index = Integer.parseInt(v.getTag().toString());
        if (id == R.id.del_tv) {
            ServiceInfo item = listener.adapter.getItem(index);
            // A delete click on a row with no item is ignored.
            if (item == null) {
                return;
            }
            if (listener.adapter.action != null) {
                listener.adapter.action.onDel(item);
            }
        } else if (id == R.id.container) {
            ServiceInfo item = listener.adapter.getItem(index);
            // Unlike delete, a container click is forwarded even when getItem returned null.
            if (listener.adapter.action != null) {
                listener.adapter.action.onClick(item);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order listener, view, join point must match the indices that
            // ItemClickClosure.run reads.
            Object[] args = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
