/*
 * Lists the group-send messages read from AssistantDao in a pull-to-refresh list and starts a new
 * group message through a contact chooser. onCreate and onDestroy hand AspectJ closures to UiHook,
 * so the real setup sits in onCreateBody and the cleanup in onDestroyBody. afterViews builds the
 * DAO and adapter, then getGroupMessageList queries on an io thread and, on the main thread,
 * switches between the list and an empty-state container. A GroupAssistantEvent inserts a row and
 * reloads, and the chooser's result opens GroupMessageSendActivity with the picked uids.
 */
package com.branoro.assistant.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.assistant.R;
import com.branoro.assistant.adapter.GroupMessageListAdapter;
import com.branoro.assistant.database.AssistantDao;
import com.branoro.assistant.event.GroupAssistantEvent;
import com.branoro.assistant.rest.result.AssistantMessage;
import com.branoro.assistant.rest.result.GroupMessageListResult;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class GroupMessageAssistantActivity extends BaseActivity{
    @BindView(R.id.create_group_message)
    View create_group_message;
    @BindView(R.id.pull_to_refresh)
    PullToRefreshListView pull_to_refresh;
    @BindView(R.id.layout_assistant_container)
    View layout_assistant_container;

    GroupMessageListAdapter adapter;
    /**
     * Created in afterViews and closed in onDestroyBody; getGroupMessageList and onEvent both call
     * it, so they rely on afterViews having run.
     */
    AssistantDao assistantDao;
    private UserInfo userInfo;
    private int currentPage = 1;
    private int pageSize = 10;
    private GroupMessageListResult currentResult;

    /**
     * Filled from string resources by the view binding when ButterKnife.bind runs, not by an
     * initializer.
     */
    @BindString(R.string.group_send_assistant)
    String group_send_assistant;
    @BindString(R.string.group_assistant_no_more_data)
    String group_assistant_no_more_data;

    @Override
    public int getActionBarTitle() {
        return R.string.group_send_assistant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Tracing starts before the closure is handed over, so the trace spans the hooked
            // body, and activityCreateEndIns is called only after the hook call returns.
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // Array order is the contract with GroupMessageAssistantActivity$AjcClosure1.run,
            // which casts index 0 to the activity, 1 to the Bundle and 2 to the JoinPoint.
            Object[] state = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new GroupMessageAssistantActivity$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked ones included, leaves through rethrow
            // unchanged, since onCreate cannot declare it.
            throw rethrow(throwable);
        }
    }

    /**
     * Order matters: super.onCreate first as Android expects, setContentView before
     * ButterKnife.bind so the bound ids exist, and binding before afterViews so pull_to_refresh
     * and layout_assistant_container are set.
     */
    static final void onCreateBody(GroupMessageAssistantActivity groupMessageAssistantActivity, Bundle savedInstanceState, JoinPoint joinPoint) {
        groupMessageAssistantActivity.callSuperOnCreate(savedInstanceState);
        groupMessageAssistantActivity.setContentView(R.layout.activity_group_message_assistant);
        ButterKnife.bind(groupMessageAssistantActivity);
        groupMessageAssistantActivity.afterViews();
    }

    static {
        // Join-point static parts are built when the class loads, before any onCreate or onDestroy
        // can pass them to Factory.makeJP; the two StaticPart fields below have no initializers,
        // so nothing resets them after this block.
        initJoinPoints();
    }
    private static final int REQUEST_CODE = 0;

    /**
     * Key read from the chooser's result; its string is forwarded untouched as the uids extra.
     */
    private static final String EXTRA_UIDS_JSON = "uids_identifier_json";
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    void afterViews(){
        assistantDao = new AssistantDao(this,CommonApplication.getApp().getLastUid());
        adapter = new GroupMessageListAdapter(this);
        pull_to_refresh.setAdapter(adapter);
        // Both directions are wired to listeners, while setPullToRefreshEnabled(false) turns the
        // pull gesture off.
        pull_to_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        pull_to_refresh.setPullToRefreshEnabled(false);
        pull_to_refresh.setPullToRefreshOverScrollEnabled(false);
        pull_to_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down passes false and pull up passes true as the loading-more flag.
                getGroupMessageList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGroupMessageList(true);
            }
        });
        getGroupMessageList(false);
    }

    void showNoMoreData(){
        // Ends any running refresh before the toast; VdsAgent.showToast gets the same toast after
        // show.
        pull_to_refresh.onRefreshComplete();
        Toast toast = Toast.makeText(getApplicationContext(), group_assistant_no_more_data, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @OnClick(R.id.create_group_message)
    void clickCreateGroupMessage(){
        Intent intent = new Intent();
        // The chooser is addressed by class name within this application, with isChoonse true and
        // isSingle false; its reply comes back to onActivityResult under REQUEST_CODE.
        intent.setComponent(new ComponentName(getApplication(), "com.drarezo.contacts.choose.ChooseActivity"));
        intent.putExtra("isChoonse",true);
        intent.putExtra("isSingle",false);
        startActivityForResult(intent,REQUEST_CODE);
    }

    boolean isFromHistory;
    void getGroupMessageList(final boolean isLoadingMore){
        // The query runs on the io scheduler and the result is delivered on the main thread, which
        // keeps the DAO call off the UI thread while letting the callback change view visibility.
        // This source emits exactly one list and then completes.
        Flowable.create(new FlowableOnSubscribe<List<AssistantMessage>>() {
            @Override
            public void subscribe(FlowableEmitter<List<AssistantMessage>> emitter) throws Exception {
                List<AssistantMessage> list = assistantDao.query();
                emitter.onNext(list);
                emitter.onComplete();
            }
        },BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
                //转换到UI线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AssistantMessage>>() {
                    @Override
                    public void accept(List<AssistantMessage> list) throws Exception {
                        // A null or empty list shows the empty-state container and hides the list;
                        // otherwise the list is shown and refilled. Each visibility change is
                        // reported to VdsAgent with the same value.
                        if(list != null && list.size()>0){
                            layout_assistant_container.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(layout_assistant_container, View.GONE);
                            pull_to_refresh.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(pull_to_refresh, View.VISIBLE);
                            refreshGroupMessageList(list,isLoadingMore);
                        }else{
                            layout_assistant_container.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(layout_assistant_container, View.VISIBLE);
                            pull_to_refresh.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(pull_to_refresh, View.GONE);
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    void refreshGroupMessageList(List<AssistantMessage> list,boolean isLoadingMore){
        // Each call passes the whole query result to adapter.setData, then notifies so the
        // ListView redraws.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks gate the launch: another request code, a non-OK result or a null intent
        // returns without opening the send screen. uids can still be null when the extra is
        // absent, because getStringExtra returns null, and it is passed on as is.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null){
            String uids = data.getStringExtra(EXTRA_UIDS_JSON);
            Intent intent = new Intent(this,GroupMessageSendActivity.class);
            intent.putExtra("uids",uids);
            intent.putExtra("isFromHistory",false);
            startActivity(intent);
        }
    }

    /**
     * Runs on an EventBus background thread, so the insert stays off the main thread; an id above
     * -1 triggers a reload, whose chain posts the view updates back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(GroupAssistantEvent event) {
        long id = assistantDao.insert(event.getCreateTime(),  event.getContent(), event.getUids(), event.getNames());
        if (id > -1) {
            getGroupMessageList(false);
        }
    }

    static final void onDestroyBody(GroupMessageAssistantActivity groupMessageAssistantActivity, JoinPoint joinPoint) {
        // Closes the DAO opened in afterViews, then runs the platform onDestroy.
        groupMessageAssistantActivity.assistantDao.close();
        groupMessageAssistantActivity.callSuperOnDestroy();
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            UiHook hook = UiHook.aspectOf();
            // Index 0 is the activity and 1 the JoinPoint, matching the casts in
            // GroupMessageAssistantActivity$AjcClosure3.run; unlike onCreate, no trace is started
            // here.
            Object[] state = {this, joinPoint};
            hook.aroundJoinPageClosePoint(new GroupMessageAssistantActivity$AjcClosure3(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Builds the static parts describing the onCreate(Bundle) and onDestroy() executions, which
     * Factory.makeJP later joins with this instance and its arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GroupMessageAssistantActivity.java", GroupMessageAssistantActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.assistant.activity.GroupMessageAssistantActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 74);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.branoro.assistant.activity.GroupMessageAssistantActivity", "", "", "", "void"), 179);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        // Each lifecycle override brackets its super call with NBS instrumentation calls; onStop
        // records the stop before super and has no end call.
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * These bridges let the static onCreateBody and onDestroyBody reach the superclass methods,
     * because a super call is only possible from inside an instance method.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void callSuperOnDestroy() {
        super.onDestroy();
    }

}
