/*
 * Shows the app store screen: a view pager fed by AppPagerAdapter, with its tab strip hidden.
 * onCreate starts a trace, builds a join point and passes an AppStoreOnCreateClosure to UiHook's
 * page-open hook; when that closure runs, it calls onCreateBody, which does the real creation. The
 * other lifecycle and key overrides report begin and end events to the NBS instrumentation classes
 * around their super calls. onResume also attaches the activity to the connection-change observer.
 */
package com.drarezo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.app.adapter.AppPagerAdapter;
import com.branoro.activity.McBaseActivity;
import com.branoro.receiver.ConnectionChangeReceiver;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 应用仓库
 */
@NBSInstrumented
public class AppStoreActivity extends McBaseActivity {

    public NBSTraceUnit _nbs_trace;
    AppPagerAdapter mPagerAdapter;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(com.branoro.connect.R.id.view_pager)
    ViewPager mViewPager;


    /**
     * Starts this screen from any context with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppStoreActivity.class);
        context.startActivity(intent);
    }

    /**
     * onCreateBody is static and has no super call of its own, so it reaches super.onCreate
     * through this instance helper.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            org.aspectj.lang.JoinPoint tpoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook.aspectOf().aroundJoinPageOpenPoint(new AppStoreOnCreateClosure(new Object[]{this, savedInstanceState, tpoint}).linkClosureAndJoinPoint(69648));
            // Runs after the hook call returns, so the create-end event follows whatever the hook
            // did.
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind looks the views up, and bind
     * must finish before afterViews uses mViewPager and mTabLayout, which are null until then.
     */
    static final void onCreateBody(AppStoreActivity _this, Bundle savedInstanceState, org.aspectj.lang.JoinPoint tpoint) {
        _this.superOnCreate(savedInstanceState);
        _this.setContentView(com.branoro.connect.R.layout.activity_app_store);
        ButterKnife.bind(_this);
        _this.afterViews();
        _this.disableToolbarElevation();
    }

    private static org.aspectj.lang.JoinPoint.StaticPart onCreateJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AppStoreActivity.java", AppStoreActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.drarezo.app.activity.AppStoreActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 43);
    }

    /**
     * The tab layout is still linked to the pager, so its tabs mirror the pages, but its parent
     * container is set to GONE, so pages change only by swiping; the visibility change is also
     * reported to VdsAgent.
     */
    private void afterViews() {
        mPagerAdapter = new AppPagerAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        View view = (View) mTabLayout.getParent();
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Registers this activity with the shared connection-change observer each time the screen
        // resumes.
        ConnectionChangeReceiver.Observer.getInstance().attach(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public int getActionBarTitle() {
        // Returns the resource id of the title string, not the text itself.
        return com.branoro.connect.R.string.appstore;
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

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets onCreate pass on anything the hook throws, checked or not, unchanged and without
        // wrapping.
        throw (T) thrown;
    }
}
