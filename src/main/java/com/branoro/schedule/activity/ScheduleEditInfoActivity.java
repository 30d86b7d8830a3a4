/*
 * Shows one calendar item's details. onCreate sends its real work through
 * UiHook.aroundJoinPageOpenPoint, and the closure's run reaches onCreate_aroundBody0. That method
 * reads the item from the "fdid" extra and puts a ScheduleInfoFragment into the info container.
 * Each onResume asks that fragment to load data for the item's calendar id. The more-menu action
 * opens a bubble popup whose edit and cancel entries use the ScheduleEditInfoActivity$1 and $2
 * listeners. Those listeners read item and scheduleInfoFragment, so both must be set before the
 * menu is used.
 */
package com.branoro.schedule.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.fragment.ScheduleInfoFragment;
import com.branoro.schedule.rest.result.CalendarInfoResult;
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
public class ScheduleEditInfoActivity extends BaseActivity<CommonApplication> {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.container_schedule_info)
    View container_schedule_info;
    @BindView(R.id.container_schedule_edit)
    View container_schedule_edit;
    /**
     * Read from the launching intent in onCreate_aroundBody0; if the extra is missing it stays
     * null, and onResume and the menu listeners would then throw.
     */
    CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item;

    /**
     * Created in afterViews; onResume and the cancel listener call it without a null check.
     */
    ScheduleInfoFragment scheduleInfoFragment;

    /**
     * Loaded from the groups string-array resource during creation.
     */
    String[] groups;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static block and builds the join-point description that onCreate hands to
     * UiHook.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ScheduleEditInfoActivity.java", ScheduleEditInfoActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.schedule.activity.ScheduleEditInfoActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 43);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.item_info;
    }

    /**
     * This is the real onCreate body. super$onCreate must run first, so the base Activity is set
     * up before the layout is set and ButterKnife binds the views.
     */
    static final void onCreate_aroundBody0(ScheduleEditInfoActivity activity, Bundle bundle, JoinPoint point) {
        activity.super$onCreate(bundle);
        activity.setContentView(R.layout.activity_schedule_edit_info);
        ButterKnife.bind(activity);
        activity.item = (CalendarInfoResult.DataBean.CalendarsBean.UnitsBean) activity.getIntent()
                .getSerializableExtra("fdid");
        activity.groups = activity.getResources().getStringArray(R.array.groups);
        // Runs last because it adds the fragment into a container of the layout set just above.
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
            // The hook is passed a closure rather than called directly, so the page-open advice
            // decides when onCreate_aroundBody0 runs.
            hook.aroundJoinPageOpenPoint(new ScheduleEditInfoActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    void afterViews() {
        scheduleInfoFragment = new ScheduleInfoFragment();
        // Replaces whatever the info container holds. On each onCreate, including after
        // recreation, a fresh fragment is put in place.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), scheduleInfoFragment, R.id.container_schedule_info);
    }

    /**
     * The branch and the fallback give the same result, so this just returns item, which is null
     * when the intent carried no extra.
     */
    public CalendarInfoResult.DataBean.CalendarsBean.UnitsBean getFdID() {
        if (item != null) {
            return item;
        }
        return null;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // Reloads on every resume, including coming back from ScheduleEditActivity, so edits show
        // up. This happens before super.onResume.
        scheduleInfoFragment.getData(item.getUcalendarid());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        VdsAgent.onOptionsItemSelected(this, menuItem);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(menuItem, this);
        if (menuItem.getItemId() == R.id.action_more) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with no parent, so the bubble gets its size from the popup created below
            // rather than from a container.
            final BubbleLayout bubbleLayout = (BubbleLayout) inflater.inflate(R.layout.view_more_menu2, null);
            View editSchedule = bubbleLayout.findViewById(R.id.edit_schedule);
            editSchedule.setOnClickListener(new ScheduleEditInfoActivity$1(this, bubbleLayout));
            View cancleSchedule = bubbleLayout.findViewById(R.id.cancle_schedule);
            // Both listeners hold the activity so they can read item and scheduleInfoFragment at
            // click time.
            cancleSchedule.setOnClickListener(new ScheduleEditInfoActivity$2(this));

            PopupWindow popupWindow = BubblePopupHelper.create(ScheduleEditInfoActivity.this, bubbleLayout);
            // Looks up the action-bar view for the same menu id so the popup can drop down under
            // that icon.
            View view = getWindow().getDecorView().findViewById(R.id.action_more);
            popupWindow.showAsDropDown(view);
            VdsAgent.showAsDropDown(popupWindow, view);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(true));
            // Returning true marks the item handled, so the base class does not also act on it.
            return true;
        }
        // Any other item falls through to the base implementation, and its result is reported to
        // the tracking agent.
        boolean handled = super.onOptionsItemSelected(menuItem);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.more, menu);
        return super.onCreateOptionsMenu(menu);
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
