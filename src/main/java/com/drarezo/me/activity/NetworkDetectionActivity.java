/*
 * Shows a network diagnosis screen. On creation it inflates the layout, binds the content
 * TextView, sets the toolbar title and starts a NetDiagnoService against the host from
 * BuildConfigHelper, appending each progress log to the text. onCreate does not do this work
 * directly: it builds an AspectJ join point and hands a closure to UiHook's page-open advice, and
 * that closure calls back into onCreateBody. The key and lifecycle overrides only wrap the
 * superclass call with NBS tracing calls.
 */
package com.drarezo.me.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.netdetect.NetDiagnoListener;
import com.drarezo.netdetect.NetDiagnoService;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.activity.McBaseActivity;
import com.branoro.news.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class NetworkDetectionActivity extends McBaseActivity {
    /**
     * Filled once by the static initializer before any instance can run onCreate; onCreate passes
     * it to Factory.makeJP for each call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.content)
    TextView content;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        // The signature strings describe onCreate(Bundle savedInstanceState) returning void, so
        // the advice sees the overridden method rather than onCreateBody.
        onCreateJoinPoint = (factory = new Factory("NetworkDetectionActivity.java", NetworkDetectionActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.NetworkDetectionActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 26);
    }

    // Actual onCreate work, run through the UiHook page-open advice
    static final void onCreateBody(final NetworkDetectionActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // This is static code and cannot use super, so superOnCreate stands in for it; it must run
        // before setContentView.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.app_activity_bytes);
        // Binding after setContentView is what lets the generated binding find R.id.content under
        // the decor view.
        ButterKnife.bind(activity);
        activity.setToolbarTitle("网络诊断");
        NetDiagnoService service = new NetDiagnoService(activity, BuildConfigHelper.Companion.imMsgHost(), new NetDiagnoListener() {
            @Override
            public void onNetDiagnoFinished(String log) {

            }

            @Override
            public void onNetDiagnoUpdated(String log) {
                // Each update is appended rather than replacing the text, so the view builds up
                // the whole log in arrival order; focus is then requested on it.
                activity.content.append(log);
                activity.content.requestFocus();
            }
        });
        service.setIfUseJNICConn(true);
        service.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            // The join point carries this activity as both this and target, with
            // savedInstanceState as its only argument.
            JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            // The state array order (activity, bundle, join point) must match the casts in
            // OnCreateClosure.run.
            hook.aroundJoinPageOpenPoint(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves onCreate unchanged instead of being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody a way to reach Activity.onCreate, which only an instance
     * method can call through super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
