/*
 * Search screen for service accounts: each edit in the search box asks ServiceBean for services by
 * that name on an IO thread and shows the matching ServiceInfo rows, or an empty layout, on the
 * main thread. onCreate and onItemClick each pack their arguments and a JoinPoint into an array,
 * wrap it in a closure and hand it to UiHook's around advice; the closure calls the static body
 * method that does the work. onCreateBody inflates the layout, finds the views, creates the
 * adapter and serviceBean, then wires the text watcher and three listener objects. Tapping a row
 * opens ServiceDetailActivity; back and cancel both call onBackPressed.
 */
package com.branoro.serviceno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.log.MLog;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.ToastUtils;
import com.branoro.commonui.activity.BaseActivity;
import com.branoro.serviceno.adapter.ServiceSearchAdapter;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.ServiceSearchResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 公众号搜索界面
 */
@NBSInstrumented
public class ServiceSearchActivity extends BaseActivity {
    /**
     * Both start null and are filled by ajc$preClinit from the static block below; static
     * initializers run in textual order, so these null assignments happen first and cannot
     * overwrite the values the block sets.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    public NBSTraceUnit _nbs_trace;
    ListView listView;
    /**
     * Made visible by refreshView when the adapter holds no rows and hidden otherwise.
     */
    View empty_layout;
    /**
     * Its text is both the query sent in handleData and the value stale replies are checked
     * against.
     */
    EditText search;
    ServiceSearchAdapter adapter;
    ServiceBean serviceBean;
    /**
     * Passed by search to handleData; it starts at 1, so together with pageSize a query asks for
     * the first 100 matches.
     */
    private int pageNo = 1;
    private int pageSize = 100;

    static {
        ajc$preClinit();
    }

    /**
     * Builds both StaticParts with AspectJ's Factory as method-execution descriptions of
     * onCreate(Bundle) and onItemClick(AdapterView, View, int, long); every call reuses them in
     * Factory.makeJP.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ServiceSearchActivity.java", ServiceSearchActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.serviceno.ServiceSearchActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 54);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onItemClick", "com.branoro.serviceno.ServiceSearchActivity",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 123);
    }

    // Body of onCreate, run through the UI hook's around advice.
    static final void onCreateBody(ServiceSearchActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The inflater factory is installed before superOnCreate and setContentView, so views
        // inflated from then on are created by getDelegate().createView and passed to
        // Emojix.wrapView before being returned.
        LayoutInflaterCompat.setFactory(LayoutInflater.from(activity), (parent, name, context, attributeSet) -> {
            View view = activity.getDelegate().createView(parent, name, context, attributeSet);
            Emojix.wrapView(view);
            return view;
        });
        // Set before superOnCreate so the flag is already in place when the base class's onCreate
        // runs.
        activity.noActionBar = true;
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_service_search);
        // These lookups need the layout set on the line above; without it the fields stay null and
        // afterViews throws NullPointerException on search.setHint.
        activity.listView = (ListView) activity.findViewById(R.id.listView);
        activity.empty_layout = activity.findViewById(R.id.empty_layout);
        activity.search = (EditText) activity.findViewById(R.id.search);
        // init must run before afterViews, which hands adapter to the list, and before any edit,
        // since search relies on serviceBean.
        activity.init();
        activity.afterViews();
        // Each listener keeps this activity and forwards its event: row taps to onItemClick, the
        // back arrow to goBack and the cancel button to cancel.
        activity.listView.setOnItemClickListener(new ServiceSearchItemClickListener(activity));
        activity.findViewById(R.id.actionbar_back_iv).setOnClickListener(new ServiceSearchBackClickListener(activity));
        activity.findViewById(R.id.btn_cancel).setOnClickListener(new ServiceSearchCancelClickListener(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The JoinPoint and an array of this, savedInstanceState and the JoinPoint go into a
        // closure; onCreateBody runs only when UiHook's page-open advice proceeds through it, and
        // the NBS tracing calls bracket the whole step.
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new ServiceSearchActivity$OnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void init() {
        // One adapter serves the activity's whole life; refreshView replaces its data rather than
        // creating a new adapter.
        adapter = new ServiceSearchAdapter();
        serviceBean = ServiceBean.getInstance();
    }

    private void afterViews() {
        search.setHint(R.string.search_service_no_hint);
        // Rows reach the list only through refreshView, which calls setData on this adapter.
        listView.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit starts a new request. Earlier requests are not cancelled, but results
            // for text that no longer matches the search box are ignored.
            @Override
            public void afterTextChanged(Editable editable) {
                search();
            }

        });
    }

    // Body of onItemClick, run through the UI hook's around advice.
    static final void onItemClickBody(ServiceSearchActivity activity, AdapterView parent, View view, int position,
            long id, JoinPoint joinPoint) {
        // The row is taken from the AdapterView's own adapter at the tapped position and cast to
        // ServiceInfo; a null item opens nothing.
        ServiceInfo service = (ServiceInfo) parent.getAdapter().getItem(position);
        if (service != null) {
            Intent intent = new Intent(activity, ServiceDetailActivity.class);
            // The detail screen receives both the sid and the whole ServiceInfo, the latter under
            // the key serviceNo.
            intent.putExtra("sid", service.getSid());
            intent.putExtra("serviceNo", service);
            activity.startActivity(intent);
        }
    }

    /**
     * Called from ServiceSearchItemClickListener.onItemClickBody after that listener's own pass
     * through the hook, so one tap reaches VdsAgent, NBSActionInstrumentation and UiHook twice.
     * The array order must match the indexes ServiceSearchActivity$OnItemClickClosure reads.
     */
    @Instrumented
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            hook.aroundJoinClickPoint(new ServiceSearchActivity$OnItemClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Empty text calls refreshView(null), which clears the previous results and shows the empty
     * layout.
     */
    private void search() {
        // Empty text sends no request at all.
        if (TextUtils.isEmpty(search.getText().toString())) {
            refreshView(null);
            return;
        }
        handleData(pageNo);
    }

    private void handleData(int pageNo) {
        // name is captured now and compared again when the reply arrives; for example typing "a"
        // then "ab" sends two requests, and if the "a" reply lands after the box reads "ab" it is
        // dropped.
        String name = search.getText().toString();
        // The request runs on an IO thread and the reply is handled on the main thread, where
        // views may be touched.
        serviceBean.getServiceForName(name, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!name.equals(search.getText().toString())) {
                        return;
                    }
                    // A failed result shows its message as a short toast and leaves the current
                    // rows as they are; an error in the stream itself is only logged with MLog.e.
                    if (result.isSuccess()) {
                        onServiceSearchResult(result.getData());
                    } else {
                        ToastUtils.showShort(this, result.getMsg());
                    }
                }, e -> MLog.e(e));
    }

    public void onServiceSearchResult(ServiceSearchResult result) {
        try {
            // If this throws, for example on a null result, the exception is printed, the rows
            // stay unchanged and hideLoading is skipped.
            refreshView(result.getList());
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshView(Collection<ServiceInfo> lists) {
        // Observable.empty completes at once, so the doOnTerminate Action runs once per call;
        // subscribeOn puts that completion, and so the view updates, on the main thread, and
        // bindUntilEvent ties the stream to the activity until DESTROY.
        Observable.empty()
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // A null list clears the adapter, so the empty layout is shown for a
                        // search with no results.
                        adapter.setData(lists == null ? new ArrayList<ServiceInfo>() : lists);
                        adapter.notifyDataSetChanged();
                        // With no results getCount is zero and the empty layout is shown;
                        // otherwise it gets hidden.
                        if (adapter.getCount() <= 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                            // Each visibility change is also reported to VdsAgent with the same
                            // value.
                            VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
                        } else {
                            empty_layout.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
                        }
                    }
                })
                .subscribe();
    }

    void goBack(View view) {
        // Goes back without touching the result.
        onBackPressed();
    }

    void cancel(View view) {
        // RESULT_OK is set only when the view is btn_cancel; any other view goes back with no
        // result set here.
        if (view.getId() == R.id.btn_cancel) {
            setResult(RESULT_OK);
        }
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to NBSActionInstrumentation, then returns the base class's answer
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // onRestart, onResume and onStart report to NBS around their super call; onStop reports
        // before it and has no end call.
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
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T satisfies the checked-exception rules; at run time the original
        // throwable propagates as is.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach BaseActivity's onCreate, since super can only be used
     * from an instance method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
