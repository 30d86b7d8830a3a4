/*
 * Shows the file search screen. Its real creation work, the superclass call plus inflating
 * file_picker_search, sits in onCreate_aroundBody0 and is reached only when UiHook's page-open
 * around advice runs SearchActivity$AjcClosure1. The static initializer builds the join point
 * static part, and each onCreate call pairs it with the instance and bundle. Each lifecycle
 * override reports to the NBS instrumentation classes around its superclass call, so the timing
 * spans the platform work.
 */
package com.branoro.filepicker.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.filepicker.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 文件搜索
 */
@NBSInstrumented
public class SearchActivity extends AppCompatActivity {
    /**
     * Static description of the onCreate execution join point. ajc$preClinit fills it in the
     * static block, which runs before any instance exists, so makeJP never receives null.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;

    static  {
        ajc$preClinit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(SearchActivity.this.getClass().getName());
            // Joins the static part with this call's target and bundle. The join point travels in
            // the closure state at index 2.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            // The advice controls whether and when the closure runs. super.onCreate and
            // setContentView happen only if it proceeds.
            UiHook.aspectOf().aroundJoinPageOpenPoint(new SearchActivity$AjcClosure1(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
            // Runs only after the advice returns, so the creation timing covers the whole wrapped
            // body.
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            // rethrow$ throws the caught Throwable unchanged, checked types included. The outer
            // throw exists only because the call is typed to return RuntimeException; it never
            // returns normally.
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchActivity.this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchActivity.this.getClass().getName());
        super.onStop();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchActivity.java", SearchActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.filepicker.activity.SearchActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 15);
    }

    static final void onCreate_aroundBody0(SearchActivity ajc$this, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Goes through super$onCreate because this static method cannot write super.onCreate
        // itself. The superclass call comes before inflating the layout.
        ajc$this.super$onCreate(savedInstanceState);
        ajc$this.setContentView(R.layout.file_picker_search);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as-is whatever
        // its type.
        throw (T) thrown;
    }

    // Lets the static advice body reach the superclass onCreate
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
