/*
 * Shows a full-screen, title-less black screen dimmed to a tenth of full brightness, and closes it
 * when a local broadcast with action "com.huawei.blackActivityFinish" arrives, whenever the
 * activity is paused, or on resume if the static isShow flag is false. onCreate and onDestroy pass
 * their real work (onCreate_aroundBody0, onDestroy_aroundBody2) to UiHook's page-open and
 * page-close around-advice, together with join points built from descriptors that the static
 * initializer must create first. The other lifecycle overrides wrap their super calls with trace
 * and instrumentation callbacks.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class BlackActivity extends Activity {
    /**
     * Join point descriptor for onCreate, null until ajc$preClinit runs during class
     * initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Join point descriptor for onDestroy, filled in the same way as the onCreate descriptor.
     */
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private class FinishUiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Checks for null and the exact action, so another intent delivered to this receiver
            // leaves the screen open; finish() closes the outer activity.
            if (intent != null && "com.huawei.blackActivityFinish".equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * Created lazily by register(), so a single receiver is registered for each activity instance.
     */
    private FinishUiReceiver receiver;

    /**
     * Static, so it is shared by every instance and outlives any single activity; it takes effect
     * only at the next onResume, and starts as true.
     */
    private static boolean isShow = true;

    public NBSTraceUnit _nbs_trace;

    static {
        // Runs when the class loads, so both descriptors exist before any onCreate or onDestroy
        // builds a join point from them.
        ajc$preClinit();
    }

    // 生成页面打开/关闭切面所用的连接点描述
    private static void ajc$preClinit() {
        Factory factory = new Factory("BlackActivity.java", BlackActivity.class);
        // Describes onCreate(Bundle savedInstanceState) returning void, for the page-open advice.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.huawei.hwmconf.presentation.view.activity.BlackActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 26);
        // Describes onDestroy() with no parameters, for the page-close advice.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.huawei.hwmconf.presentation.view.activity.BlackActivity",
                "", "", "", "void"), 38);
    }

    /**
     * Changing the flag does not close a screen that is already showing; only a later onResume
     * reads it.
     */
    public static void setShow(boolean show) {
        isShow = show;
    }

    static final void onCreate_aroundBody0(BlackActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The no-title feature must be requested before any content is set, so this step and the
        // fullscreen flag come before super.onCreate and setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.conf_blackview);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A window brightness override in the range 0 to 1; 0.1 dims the screen to 10 percent
        // while this window is shown.
        params.screenBrightness = 0.1f;// 0-1
        activity.getWindow().setAttributes(params);
        // Registered last, so the finish broadcast is only heard once the content is set.
        activity.register();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            // Hands the activity, bundle and join point to UiHook's page-open advice inside a
            // closure, and the advice decides when the creation work runs.
            hook.aroundJoinPageOpenPoint(new BlackActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            // Passes any Throwable from the advice on unchanged, including checked ones.
            throw rethrow$(undeclared$);
        }
    }

    static final void onDestroy_aroundBody2(BlackActivity activity, JoinPoint point) {
        // Unregisters before the superclass teardown, so no finish broadcast reaches an activity
        // that is being destroyed.
        activity.unRegister();
        activity.super$onDestroy();
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, point};
            hook.aroundJoinPageClosePoint(new BlackActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void onPause() {
        // Any loss of foreground closes the black screen; overridePendingTransition(0, 0) after
        // finish() removes the exit animation.
        finish();
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // With isShow false, the activity finishes right after it resumes.
        if (!isShow) {
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void register() {
        // Guards against registering a second receiver if register() runs again.
        if (null == receiver) {
            // 添加广播接收器
            receiver = new FinishUiReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // 监听关闭黑屏页面的广播
            intentFilter.addAction("com.huawei.blackActivityFinish");
            // LocalBroadcastManager delivers only broadcasts sent through it inside this process.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
    }

    private void unRegister() {
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, and T is inferred as a runtime exception at the call site,
        // so checked exceptions pass through without being declared.
        throw (T) thrown;
    }

    /**
     * Private bridges that let the static bodies reach the superclass onCreate and onDestroy.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

}
