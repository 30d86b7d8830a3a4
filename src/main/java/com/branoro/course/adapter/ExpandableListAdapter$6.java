/*
 * Handles a tap on a child row's icon once its file is fully downloaded, forwarding the file's
 * entity to the adapter's PlayListener. updateProgressAndStatusView attaches it to the icon only
 * in the DONE state, alongside ExpandableListAdapter$5 on the row, and both do the same work. Each
 * click is reported to VdsAgent and NBSActionInstrumentation, then wrapped with an AspectJ join
 * point in ExpandableListAdapter$6$AjcClosure1 for UiHook's around advice. The body runs only
 * through that closure.
 */
package com.branoro.course.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.course.database.CourseEntityDao;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.sql.SQLException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ExpandableListAdapter$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExpandableListAdapter this$0;
    /**
     * File ID whose entity is looked up and given to PlayListener on each icon tap.
     */
    final String fileId;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpandableListAdapter.java", ExpandableListAdapter$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.course.adapter.ExpandableListAdapter$6", "android.view.View", "v", "", "void"), 343);
    }

    ExpandableListAdapter$6(ExpandableListAdapter adapter, String fileId) {
        this.this$0 = adapter;
        this.fileId = fileId;
    }

    static final void onClick_aroundBody0(ExpandableListAdapter$6 listener, View v, JoinPoint joinPoint) {
        try {
            // With no PlayListener set, the tap is ignored and no query is made.
            if (listener.this$0.playListener != null) {
                // The query runs on every tap. A SQLException is printed and the callback is
                // skipped.
                listener.this$0.playListener.onClick(CourseEntityDao.getInstance(listener.this$0.context).query(listener.fileId));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // Order listener, view, join point must match the casts in
            // ExpandableListAdapter$6$AjcClosure1.run.
            Object[] closureState = new Object[]{this, v, joinPoint};
            hook.aroundJoinClickPoint(new ExpandableListAdapter$6$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes any throwable from the around advice on unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
