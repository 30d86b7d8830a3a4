/*
 * Launch screen. onCreate starts NBS tracing and hands a closure to UiHook's page-open advice. The
 * closure's run calls onCreateAroundBody, which calls super.onCreate, sets the splash layout and
 * puts a new SplashFragment into splash_layout. The other overrides only add NBS instrumentation
 * marks around their super calls.
 */
package com.drarezo.start.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.LifecycleActivity;
import com.drarezo.start.fragment.SplashFragment;
import com.branoro.connect.R;
import com.branoro.utils.FragmentUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 启动页
 */
@NBSInstrumented
public class SplashActivity extends LifecycleActivity {
    /**
     * Static join-point description built once in the class initializer. Each onCreate call
     * combines it with this activity and the Bundle.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    public NBSTraceUnit _nbs_trace;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SplashActivity.java", SplashActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.drarezo.start.activity.SplashActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 22);
    }

    /**
     * Static so that the closure can call it. super.onCreate runs first, and the fragment is
     * placed only after setContentView has created splash_layout.
     */
    static final void onCreateAroundBody(SplashActivity activity, Bundle savedInstanceState, JoinPoint jp2) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_splash);
        FragmentUtil.replaceFragment(activity.getSupportFragmentManager(), SplashFragment.newInstance(), R.id.splash_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any throwable from the advice or the body is rethrown as is through rethrow.
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint jp2 = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook.aspectOf().aroundJoinPageOpenPoint((new SplashActivityOnCreateClosure(new Object[]{this, savedInstanceState, jp2})).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Unlike the login screen, every key, back included, goes to the default handling.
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

    //不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to T, inferred as RuntimeException at the call, lets checked throwables leave
        // onCreate without being declared.
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateAroundBody access to super.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
