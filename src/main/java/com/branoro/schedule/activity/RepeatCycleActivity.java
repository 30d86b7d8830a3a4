/*
 * Lets the user pick a repeat cycle. A tap on tv_time, tv_day, tv_week or tv_month sets RESULT_OK
 * with an int "repeat" extra of 0, 1, 2 or 3 and finishes the activity. onCreate does not build
 * the screen itself. It starts NBS tracing and hands the activity, the bundle and a JoinPoint,
 * wrapped in RepeatCycleActivity$AjcClosure1, to UiHook's page-open advice. The closure's run
 * reaches onCreate_aroundBody0, which does the real setup. The other lifecycle overrides surround
 * their super call with NBS begin and end calls.
 */
package com.branoro.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class RepeatCycleActivity extends BaseActivity  {

    /**
     * preClinit sets this from the static block below. Static initializers run in text order, so
     * this null initializer must stay above that block.
     */
    private static JoinPoint.StaticPart methodJoinPoint = null;

    public NBSTraceUnit _nbs_trace;

    /**
     * Application holding
     */
    CommonApplication application;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_day)
    TextView tv_day;

    @BindView(R.id.tv_week)
    TextView tv_week;

    @BindView(R.id.tv_custom)
    TextView tv_custom;

    @BindView(R.id.tv_month)
    TextView tv_month;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("RepeatCycleActivity.java", RepeatCycleActivity.class);
        methodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.schedule.activity.RepeatCycleActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 39);
    }

    /**
     * 初始化一些视图组件，视图组件必须要在setContentView之后才可以加载；
     * 当视图都初始化完毕之后执行afterViews方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(methodJoinPoint, this, this, savedInstanceState);
            UiHook uiHook = UiHook.aspectOf();
            Object[] state = { this, savedInstanceState, joinPoint };
            // The closure casts the state by position: activity, bundle, join point.
            // activityCreateEndIns is skipped if this call throws.
            uiHook.aroundJoinPageOpenPoint(new RepeatCycleActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            // Any failure from tracing, the hook or the wrapped body is rethrown unchanged,
            // including checked throwables.
            throw rethrow(thrown);
        }
    }

     /**
      * Because this method is static it cannot use super, so it reaches the parent onCreate
      * through the private superOnCreate. The steps must run in order: super, layout, bind,
      * listeners, afterViews.
      */
     static final void onCreate_aroundBody0(RepeatCycleActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_repeat_cycle);
        // Binding needs the layout inflated on the line above, or there would be no views to bind.
        ButterKnife.bind(activity);
        // Each null check skips a missing view instead of dereferencing it, so the rest of the
        // setup still runs.
        if (activity.tv_time != null) {
            activity.tv_time.setOnClickListener(new RepeatCycleActivity$1(activity));
        }

        if (activity.tv_day != null) {
            activity.tv_day.setOnClickListener(new RepeatCycleActivity$2(activity));
        }

        if (activity.tv_week != null) {
            activity.tv_week.setOnClickListener(new RepeatCycleActivity$3(activity));
        }

        if (activity.tv_month != null) {
            activity.tv_month.setOnClickListener(new RepeatCycleActivity$4(activity));
        }
        // This runs last, once the views and listeners are in place.
        activity.afterViews();
    }

    /**
     * 页面所有view准备完成，具体的UI组件操作数据请放在这个方法里面
     */
    void afterViews() {
        application = (CommonApplication) getApplication();
        setToolbarTitle("重复周期");
    }

    /**
     * Example: tapping tv_time runs RepeatCycleActivity$1, which calls this method, so the caller
     * receives RESULT_OK with repeat 0. finish is called only after the result is set.
     */
    void clickTime() {
        Intent intent = new Intent();
        intent.putExtra("repeat",0);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reached from tv_day's listener and returns repeat 1.
     */
    void clickDay() {
        Intent intent = new Intent();
        intent.putExtra("repeat",1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reached from tv_week's listener and returns repeat 2.
     */
    void clickWeek() {
        Intent intent = new Intent();
        intent.putExtra("repeat",2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reached from tv_month's listener and returns repeat 3.
     */
    void clickMonth() {
        Intent intent = new Intent();
        intent.putExtra("repeat",3);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code and class name are reported before delegating, and super's return value is
        // passed back unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart runs, and activityStartEndIns is called
        // after it. onStop has no matching end call.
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
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Instance bridge that lets the static onCreate_aroundBody0 invoke BaseActivity's onCreate on
     * the given activity.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
