/*
 * Opens the detail screen for a tapped row of the received list. onItemClick reports the tap to
 * VdsAgent and brackets the hooked call with NBSActionInstrumentation enter and exit. Inside that
 * bracket it passes UiHook a ReceivedActivity$3$AjcClosure1 over itself, the four click arguments
 * and a join point. The closure's run calls onItemClick_aroundBody0, which reads the row's LMData
 * and starts ShowActivity with that record's rid.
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
class ReceivedActivity$3
        implements AdapterView.OnItemClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReceivedActivity activity;

    static
    {
        ajc$preClinit();
    }

    ReceivedActivity$3(ReceivedActivity activity)
    {
        this.activity = activity;
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("ReceivedActivity.java", ReceivedActivity$3.class);//org.aspectj.runtime.reflect.Factory
        // Static description of onItemClick with its four parameter types and names, built once at
        // class load and reused by every tap.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.luckymoney.activity.ReceivedActivity$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 167);
    }

    static final void onItemClick_aroundBody0(ReceivedActivity$3 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint)
    {
        // position counts the header view added in afterViews, so a tap on the first data row
        // arrives as position 1; the header was added with addHeaderView(View), which attaches no
        // data, so tapping it yields null and nothing opens.
        LMData lmData = (LMData)parent.getItemAtPosition(position);
        if (lmData != null)
        {
            Intent intent = new Intent(listener.activity, ShowActivity.class);
            // The next screen receives only the record's rid under the key "rid", not the whole
            // LMData.
            intent.putExtra("rid", lmData.getRid());
            listener.activity.startActivity(intent);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Slots 3 and 4 keep position and id boxed, and the closure unboxes them from the same
            // slots, so the order must not change.
            Object[] state = new Object[6];
            state[0] = this;
            state[1] = parent;
            state[2] = view;
            state[3] = Conversions.intObject(position);
            state[4] = Conversions.longObject(id);
            // With four click arguments the join point takes them as one array, unlike the
            // one-argument click listener that passes its view directly.
            Object[] joinPointArgs = new Object[4];
            joinPointArgs[0] = parent;
            joinPointArgs[1] = view;
            joinPointArgs[2] = Conversions.intObject(position);
            joinPointArgs[3] = Conversions.longObject(id);
            state[5] = Factory.makeJP(ajc$tjp_0, this, this, joinPointArgs);
            ReceivedActivity$3$AjcClosure1 closure = new ReceivedActivity$3$AjcClosure1(state);
            UiHook.aspectOf().aroundJoinClickPoint(closure.linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same undeclared rethrow as the other listeners: the original throwable propagates unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
