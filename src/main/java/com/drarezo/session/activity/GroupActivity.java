/*
 * Hosts GroupFragment and opens a chat whenever a team is created while the screen is in the
 * foreground. onCreate passes its body to a UiHook around advice as a closure, and that body reads
 * the extras and then sets up the fragment and a lifecycle-bound team listener. The isStop flag,
 * set in onStop and cleared in onResume, decides whether a creation callback may open the chat.
 * The options menu offers a "more" action, shown depending on an extra and the user's group
 * access, which opens a contact chooser.
 */
package com.drarezo.session.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.fragment.GroupFragment;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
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

@NBSInstrumented
public class GroupActivity extends McBaseActivity {

    public static final int RQC_CREATE_GROUP = 1010;

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    public NBSTraceUnit _nbs_trace;

    private Menu mMenu;

    /**
     * Defaults to true and is replaced in onCreate by the "isShowMore" extra, which also defaults
     * to true.
     */
    private boolean isShowMore = true;

    /**
     * 是否已离开此界面
     */
    private boolean isStop = false;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("GroupActivity.java", GroupActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.session.activity.GroupActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 46);
    }

    /**
     * The extras are read before afterViews. quantity defaults to 0 and isShowMore to true when
     * the intent lacks them.
     */
    static final void onCreate_aroundBody0(GroupActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_group);
        ButterKnife.bind(activity);
        activity.quantity = activity.getIntent().getIntExtra("quantity", 0);
        activity.isShowMore = activity.getIntent().getBooleanExtra("isShowMore", true);
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // The body is packed with this, the bundle and the join point, in the order
            // GroupActivity$AjcClosure1.run unpacks them, and handed to the UiHook around advice.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new GroupActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the menu last passed to onPrepareOptionsMenu, or null before the menu is first
     * prepared.
     */
    public Menu getmMenu() {
        return mMenu;
    }

    private void afterViews() {
        disableToolbarElevation();
        GroupFragment groupFragment = GroupFragment.newInstance();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), groupFragment, R.id.group_layout);
        // The listener is registered against this activity's lifecycle. A created team opens
        // V5ChatActivity with the team id used as both uid and sid.
        MIMClient.registerListener(getLifecycle(), new TeamListener() {
            @Override
            public void created(TeamInfo info) {
                // Opens the chat only while the screen sits between onResume and onStop, and
                // ignores a null team info.
                if (!isStop&&info!=null) {
                    V5ChatActivity.intent(GroupActivity.this).uid(info.getTeam_id()).name(info.getName()).sid(info.getTeam_id()).rollback(1).start();
                }
            }
        });
    }

    private int quantity;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_and_discussion, menu);
        // The more item is visible only when the extra allows it and UserAppAccess reports group
        // access, so either one alone hides it.
        menu.findItem(com.branoro.wrap.R.id.action_more).setVisible(isShowMore && UserAppAccess.hasGroupAccess());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.mMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == com.branoro.wrap.R.id.action_more) {
            // Starts the chooser with actionType 4, a minimum of 2 selected entries, multi-select
            // forced on and a custom title allowed, then reports the click as handled.
            ChooseActivity.intent(getActivity()).actionType(4).minSelectedCount(2).forceMulti(true).supportCustomerTitle(true).start();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(handled));
            return handled;
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Set after the base onStop, so any team creation callback that arrives from now until the
        // next onResume is ignored.
        isStop = true;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Cleared on resume, so chats open again once the screen is back in front.
        isStop = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public int getActionBarTitle() {
        return R.string.group_title;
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

    /**
     * Throws any Throwable unchanged through generic erasure, which lets onCreate pass checked
     * exceptions from the advice up without wrapping them.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
