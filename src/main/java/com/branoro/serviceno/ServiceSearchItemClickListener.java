/*
 * Row-tap listener for the search results list: onItemClick reports the tap to VdsAgent and
 * NBSActionInstrumentation, boxes position and id with Conversions, wraps them with the listener,
 * parent, view and a JoinPoint in a closure and hands it to UiHook.aroundJoinClickPoint. When the
 * advice proceeds, onItemClickBody calls the activity's onItemClick, which makes its own pass
 * through the same hook before opening the detail screen. The static block runs ajc$preClinit at
 * class initialization, so onItemClickStaticPart is set before any instance exists.
 */
package com.branoro.serviceno;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ServiceSearchItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Set once by ajc$preClinit and shared by every instance as the static half of each tap's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart;
    /**
     * The activity that receives each tap; fixed in the constructor.
     */
    final ServiceSearchActivity activity;

    ServiceSearchItemClickListener(ServiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and id are boxed twice, once for the JoinPoint's arguments and once for the
        // closure array, whose six-slot order must match what the closure's run reads.
        try {
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            hook.aroundJoinClickPoint(new ServiceSearchItemClickListener$ItemClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Forwards the unboxed position and id with the same parent and view to the activity, so the
     * row index seen there equals the one tapped here.
     */
    static final void onItemClickBody(ServiceSearchItemClickListener listClickListener, AdapterView parent, View view, int position, long id, JoinPoint thisJoinPoint) {
        listClickListener.activity.onItemClick(parent, view, position, id);
    }

    /**
     * Builds the method-execution StaticPart for onItemClick(AdapterView, View, int, long) that
     * makeJP combines with each tap's target and arguments.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ServiceSearchActivity.java", ServiceSearchItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.serviceno.ServiceSearchActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 75);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
