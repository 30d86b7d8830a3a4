/*
 * Shows the account-and-safety settings screen as a vertical list of tappable option rows, one of
 * which opens SettingLockActivity in lock-all mode. onCreate does not do its setup directly: it
 * packs the activity, the saved state and an AspectJ join point into an
 * AccountAndSafeActivityClosure and hands that to UiHook's around advice, which reaches
 * onCreate_aroundBody0 when it proceeds. That body runs the superclass onCreate, sets the layout,
 * binds the container through ButterKnife, sets the toolbar title and adds the options. The other
 * lifecycle and key overrides only wrap the superclass calls in NBS tracing calls.
 */
package com.branoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.news.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 设置--帐号与安全
 */
@Deprecated
@NBSInstrumented
public class AccountAndSafeActivity extends McBaseActivity {
    /**
     * Join point for onCreate's execution, filled by ajc$preClinit from the static initializer, so
     * it is set before any onCreate runs.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;

    /**
     * Receives the option rows, so it must be bound before initOption calls addOption.
     */
    @BindView(R.id.container)
    LinearLayout container;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AccountAndSafeActivity.java", AccountAndSafeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.activity.AccountAndSafeActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 32);
    }

    // Body of onCreate, run through UiHook's around advice
    static final void onCreate_aroundBody0(AccountAndSafeActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // A static method cannot call super, so the superclass onCreate is reached through
        // super$onCreate, and it finishes before the layout is set.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.activity_account_safe);
        // Binding comes after setContentView so the container view already exists to be found.
        ButterKnife.bind(activity);
        activity.setToolbarTitle(com.branoro.connect.R.string.account_and_safe);
        activity.initOption();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            // The array order of activity, bundle and join point must match the indices 0, 1 and 2
            // that the closure's run reads back.
            hook.aroundJoinPageOpenPoint(new AccountAndSafeActivityClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable t) {
            // Lets checked throwables from the advice escape even though onCreate declares none.
            throw rethrow$(t);
        }
    }

    private void initOption() {
        addOption(getString(com.branoro.connect.R.string.setting_lock_all), v1 -> {
            VdsAgent.lambdaOnClick(v1);
            Intent intent = new Intent(getContext(), SettingLockActivity.class);
            intent.putExtra("lockType", SettingLockActivity.TYPE_LOCK_ALL);
            // If a SettingLockActivity is already in the task, the activities above it are cleared
            // and that instance receives the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        // Hook for subclasses to append rows after the lock option; the base version adds nothing.
        addCustomOption();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Inflates one row without attaching it, sets its label and click listener, then adds it to
     * container, so rows appear in call order; the row is returned for further changes.
     */
    public View addOption(String text, View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(com.branoro.connect.R.layout.item_setting_option, container, false);
        ((TextView) view.findViewById(com.branoro.connect.R.id.option_label)).setText(text);
        view.setOnClickListener(listener);
        container.addView(view);
        return view;
    }
    
    protected void addCustomOption() {
    }

    @Override
    public int getActionBarTitle() {
        return com.branoro.connect.R.string.account_and_safe;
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is; the return type
        // only lets callers write throw rethrow$(t).
        throw (T) thrown;
    }

    /**
     * Gives the static onCreate body a path to the superclass onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
