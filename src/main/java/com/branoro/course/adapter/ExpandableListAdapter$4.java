/*
 * Handles a tap on a child row's icon while its file is paused, restarting the download.
 * updateProgressAndStatusView attaches it for the PAUSE state with the icon and file ID. A click
 * is reported to VdsAgent and NBSActionInstrumentation and bundled with an AspectJ join point into
 * ExpandableListAdapter$4$AjcClosure1. It is then handed to UiHook's around advice, whose
 * proceeding closure calls onClick_aroundBody0. The body shows the pause icon and passes the
 * queried entity to downloadBean.download.
 */
package com.branoro.course.adapter;

import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.course.R;
import com.branoro.course.database.CourseEntityDao;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.sql.SQLException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ExpandableListAdapter$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExpandableListAdapter this$0;
    /**
     * The row icon to switch to the pause image when the click runs.
     */
    final ImageView play;
    /**
     * File ID used to query the entity handed to downloadBean.
     */
    final String fileId;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpandableListAdapter.java", ExpandableListAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.course.adapter.ExpandableListAdapter$4", "android.view.View", "v", "", "void"), 311);
    }

    ExpandableListAdapter$4(ExpandableListAdapter adapter, ImageView play, String fileId) {
        this.this$0 = adapter;
        this.play = play;
        this.fileId = fileId;
    }

    static final void onClick_aroundBody0(ExpandableListAdapter$4 listener, View v, JoinPoint joinPoint) {
        // Set before the query, so a failed lookup still leaves the pause icon showing although no
        // download was started.
        listener.play.setImageResource(R.drawable.out_ic_pause);

        try {
            // Looks the entity up at click time from CourseEntityDao. A SQLException is printed
            // and the download call is skipped.
            listener.this$0.downloadBean.download(CourseEntityDao.getInstance(listener.this$0.context).query(listener.fileId));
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
            // Order listener, view, join point must match the indices
            // ExpandableListAdapter$4$AjcClosure1.run reads.
            Object[] closureState = new Object[]{this, v, joinPoint};
            hook.aroundJoinClickPoint(new ExpandableListAdapter$4$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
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
