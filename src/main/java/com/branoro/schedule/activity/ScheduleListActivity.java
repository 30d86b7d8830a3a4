/*
 * Lists the schedules the current user created. onCreate sends its real work through
 * UiHook.aroundJoinPageOpenPoint, and ScheduleListActivity$AjcClosure1.run reaches
 * onCreate_aroundBody0. That method sets the layout, binds views, and calls afterViews. afterViews
 * sets the title and puts a ListFragment, given the current user id, into the list container. The
 * other lifecycle overrides only report start, resume, restart, stop and key events to the
 * tracking agents around the superclass calls.
 */
package com.branoro.schedule.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.fragment.ListFragment;
import com.branoro.schedule.util.FragmentUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class ScheduleListActivity extends BaseActivity {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;

    /**
     * Created fresh in each afterViews call and given its arguments before it is attached.
     */
    private ListFragment listFragment;

    /**
     * Set in afterViews from getApplication(); it is not read anywhere else in this class.
     */
    CommonApplication application;
    @BindView(R.id.container_list)
    View container_list;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static block and builds the join-point description that onCreate hands to
     * UiHook.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ScheduleListActivity.java", ScheduleListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.schedule.activity.ScheduleListActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 28);
    }

    /**
     * super$onCreate runs first, so the base Activity is ready before the layout is set, views are
     * bound and afterViews adds the fragment.
     */
    static final void onCreate_aroundBody0(ScheduleListActivity activity, Bundle bundle, JoinPoint point) {
        activity.super$onCreate(bundle);
        activity.setContentView(R.layout.activity_schedule_list);
        ButterKnife.bind(activity);
        activity.afterViews();
    }

    // The real creation work runs inside the page-open hook via onCreate_aroundBody0.
    @Override
    protected void onCreate(Bundle bundle) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, bundle);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, bundle, point};
            // The advice gets a closure rather than a direct call, so it controls when
            // onCreate_aroundBody0 runs; any throwable it raises is rethrown unchanged.
            hook.aroundJoinPageOpenPoint(new ScheduleListActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    void afterViews() {
        setToolbarTitle("我创建的日程");
        application = (CommonApplication) getApplication();
        listFragment = new ListFragment();
        Bundle bundle = new Bundle();
        // Passes the last uid under key "uid"; a null uid is stored as null.
        bundle.putString("uid", CommonApplication.getApp().getLastUid());
        listFragment.setArguments(bundle);
        // setArguments is called before the replace, so the fragment has its arguments by the time
        // it is attached.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), listFragment, R.id.container_list);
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreate_aroundBody0 access to the superclass onCreate, which a static
     * method cannot reach with super.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
