/*
 * Opens the detail screen for a tapped list row. onItemClick reports the tap to VdsAgent and
 * NBSActionInstrumentation, wraps the body in a closure for UiHook's click advice, and ends the
 * NBS action once the advice returns. onItemClick_aroundBody0 looks up the row's LMData and starts
 * ShowActivity with its rid. The join point static part is set up once, when the class loads.
 */
package com.branoro.luckymoney.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.luckymoney.model.LMData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class SendedActivity$3 implements AdapterView.OnItemClickListener {
    final SendedActivity activity;


    SendedActivity$3(SendedActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        try {
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // The four listener arguments go in as one array, with position and id boxed, because
            // the join point records its arguments as Objects.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this,this,new Object[]{parent,view, Conversions.intObject(position), Conversions.longObject(id)});
            UiHook.aspectOf().aroundJoinClickPoint(new SendedActivity$3$AjcClosure1(new Object[]{this,parent,view, Conversions.intObject(position), Conversions.longObject(id),joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onItemClick_aroundBody0(SendedActivity$3 listener, AdapterView parent, View view , int position , long id, JoinPoint joinPoint) {
        // Positions count the header view that afterViews adds at position 0. That header was
        // added without data, so tapping it yields null here and the check below ignores it.
        LMData data = (LMData) parent.getItemAtPosition(position);
                if (data != null) {
        Intent intent = new Intent(listener.activity, ShowActivity.class);
        // Only the rid is passed, under the extra key "rid".
        intent.putExtra("rid", data.getRid());
        listener.activity.startActivity(intent);
        }
    }


    private final static void initJoinPoints() {
            Factory factory = new Factory("SendedActivity.java", SendedActivity$3.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.luckymoney.activity.SendedActivity$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 166);
	}
    private static JoinPoint.StaticPart joinPointStaticPart;
    static{
        initJoinPoints();
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast rethrows the original throwable unchanged. The return type exists
        // only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
