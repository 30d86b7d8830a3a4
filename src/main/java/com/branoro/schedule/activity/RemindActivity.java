/*
 * Shows a list of reminder lead times, marks the one passed in, and returns the chosen lead in
 * minutes to the caller. onCreate hands UiHook a closure whose body inflates the layout, binds the
 * checkboxes and reads the incoming value. That body also attaches one listener class per option
 * view, then afterViews checks the matching box. Each listener ends in a click method that sets an
 * OK result with a "remind" extra and finishes, so a tap on the one-hour option returns 60. The
 * lifecycle overrides wrap the platform calls with NBS instrumentation.
 */
package com.branoro.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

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
public class RemindActivity extends BaseActivity {
    /**
     * Describes onCreate (modifier "4", protected) for the join point and is set in the static
     * initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.checkBox1)
    CheckBox checkBox1;

    @BindView(R.id.checkBox2)
    CheckBox checkBox2;

    @BindView(R.id.checkBox3)
    CheckBox checkBox3;

    @BindView(R.id.checkBox4)
    CheckBox checkBox4;

    @BindView(R.id.checkBox5)
    CheckBox checkBox5;

    @BindView(R.id.checkBox6)
    CheckBox checkBox6;


    /**
     * Only used to pick the initial check in afterViews; the returned result comes from the click
     * methods' constants, not from this field.
     */
    int remind;//如果为-1则为无提醒；为10时是提醒提前10分钟；为20时是提醒提前20分钟；以30，60，2H，1D时同理
    CommonApplication application;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("RemindActivity.java", RemindActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.schedule.activity.RemindActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 44);
    }

    // Body of onCreate, invoked through the UiHook around advice
    static final void onCreate_aroundBody0(RemindActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The body is static and cannot use super directly, so it goes through the private
        // super$onCreate bridge.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_remind);
        // Must follow setContentView so the bound checkboxes are found, and must precede
        // afterViews, which dereferences them.
        ButterKnife.bind(activity);
        // Read under the key "fdid" with default 0; a missing extra leaves every box unchecked
        // because no branch in afterViews matches 0.
        activity.remind = activity.getIntent().getIntExtra("fdid",0);
        View view1 =  activity.findViewById(R.id.tv_no);//无提醒
        View view2 = activity.findViewById(R.id.tv_10);//提前10分钟
        View view3 = activity.findViewById(R.id.tv_20);//提前20分钟
        View view4 =  activity.findViewById(R.id.tv_30);//提前30分钟
        View view5 = activity.findViewById(R.id.tv_1h);//提前1小时
        View view6 =  activity.findViewById(R.id.tv_2h);//提前2小时
        View view7 = activity.findViewById(R.id.tv_1d);//提前一天
        // Each option gets a listener only if its view exists in the layout; a missing id leaves
        // that option without a click handler.
        if (view1 != null) {
            view1.setOnClickListener(new RemindActivity$1(activity));
        }

        if (view2 != null) {
            view2.setOnClickListener(new RemindActivity$2(activity));
        }
        if (view3 != null) {
            view3.setOnClickListener(new RemindActivity$3(activity));
        }
        if (view4 != null) {
            view4.setOnClickListener(new RemindActivity$4(activity));
        }
        if (view5 != null) {
            view5.setOnClickListener(new RemindActivity$5(activity));
        }
        if (view6 != null) {
            view6.setOnClickListener(new RemindActivity$6(activity));
        }
        if (view7 != null) {
            view7.setOnClickListener(new RemindActivity$7(activity));
        }

        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Tracing starts before the page-open advice and the end marker follows it; a throw
            // from the advice skips the end marker.
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            // The closure expects the activity, bundle and join point at indices 0, 1 and 2.
            hook.aroundJoinPageOpenPoint(new RemindActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            // Checked throwables from the advice pass out of onCreate unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Runs at the end of the onCreate body, after ButterKnife has filled the checkbox fields.
     */
    void afterViews(){
        application = (CommonApplication) getApplication();
        setToolbarTitle("添加提醒");
        // The values are exclusive, so at most one box is checked; any other value, such as 45,
        // checks none.
        if(remind == -1){//无提醒
            checkBox.setChecked(true);
        }
        if(remind == 10){//提前10分钟
            checkBox1.setChecked(true);
        }
        if(remind == 20){//提前20分钟
            checkBox2.setChecked(true);
        }
        if(remind == 30){
            checkBox3.setChecked(true);//提前30分钟
        }
        if(remind == 60){
            checkBox4.setChecked(true);//提前一小时
        }
        if(remind ==120){
            checkBox5.setChecked(true);//提前2小时
        }
        if(remind ==1440){
            checkBox6.setChecked(true);//提前1天
        }
    }

     /**
      * Example: the tv_no view's listener calls this, and the caller receives RESULT_OK with
      * remind = -1.
      */
     void clickTime() { //无提醒
        Intent intent = new Intent();
        intent.putExtra("remind",-1);
        // Every click method returns OK and differs only in the minutes it puts in "remind".
        setResult(RESULT_OK,intent);
        // setResult has to come before finish for the caller to get this result.
        finish();
    }


 /**
  * If the caller later passes 10 back as "fdid", afterViews checks checkBox1 and this option shows
  * as selected.
  */
 void click10() { //提醒提前10分钟
        Intent intent = new Intent();
        intent.putExtra("remind",10);
        setResult(RESULT_OK,intent);
        finish();
    }
 void click20() { //提醒提前20分钟
        Intent intent = new Intent();
        intent.putExtra("remind",20);
        setResult(RESULT_OK,intent);
        finish();
    }

 void click30() { //提醒提前30分钟
        Intent intent = new Intent();
        intent.putExtra("remind",30);
        setResult(RESULT_OK,intent);
        finish();
    }

 void click1h() { //提醒提前1小时
        Intent intent = new Intent();
        intent.putExtra("remind",60);
        setResult(RESULT_OK,intent);
        finish();
    }

 void click2h() { //提醒提前2小时
        Intent intent = new Intent();
        intent.putExtra("remind",120);
        setResult(RESULT_OK,intent);
        finish();
    }

 /**
  * 1440 is one day in minutes (24 × 60), the value afterViews maps to checkBox6.
  */
 void click1d() { //提醒提前1天
        Intent intent = new Intent();
        intent.putExtra("remind",1440);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press before the default handling, whose return value is passed through
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown( keyCode,  event);
    }

    @Override
    protected void onRestart() {
        // Begin and end markers wrap the platform call; onResume follows the same pattern.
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
        // Start is reported before super.onStart, and stop is reported before super.onStop.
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
        throw (T) thrown;
    }

    /**
     * Private instance bridge so the static onCreate body can reach BaseActivity's onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
