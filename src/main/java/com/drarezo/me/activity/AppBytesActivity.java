/*
 * Shows how much mobile and Wi-Fi data the app has used, as one formatted text block under a
 * Chinese toolbar title. Creation follows the same path as the about screen: onCreate wraps
 * onCreateBody in a closure for UiHook, and the lifecycle overrides only add NBS instrumentation
 * around their super calls.
 */
package com.drarezo.me.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.http.core.McTrafficStats;
import com.drarezo.util.FileUtils;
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
public class AppBytesActivity extends McBaseActivity {
    /**
     * Built once in the static initializer below and used by each onCreate call to make its join
     * point.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.content)
    TextView content;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AppBytesActivity.java", AppBytesActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.AppBytesActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 26);
    }

    /**
     * Sets the layout before binding so that content exists, then reads the totals. The format
     * needs at least two entries, with index 0 shown as mobile and index 1 as Wi-Fi, each turned
     * into a size string by FileUtils.byte2FitMemorySize.
     */
    static final void onCreateBody(AppBytesActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.app_activity_bytes);
        ButterKnife.bind(activity);
        long[] bytesMap = McTrafficStats.getAppBytes(activity);
        activity.setToolbarTitle("流量统计");
        activity.content.setText(String.format("示例应用累计消耗流量:\n移动流量:%s\nWifi流量:%s\n", FileUtils.byte2FitMemorySize(bytesMap[0])
                , FileUtils.byte2FitMemorySize(bytesMap[1])));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            // The creation body runs through the page-open hook
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order must match what AppBytesActivityOnCreateClosure.run unpacks: activity,
            // saved state, join point.
            Object[] args = {this, savedInstanceState, point};
            // onCreateBody runs only if the hook proceeds with this closure.
            hook.aroundJoinPageOpenPoint(new AppBytesActivityOnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Inference makes T RuntimeException at the call site, so a checked throwable can leave
        // onCreate undeclared.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach super.onCreate, which a static method cannot call.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
