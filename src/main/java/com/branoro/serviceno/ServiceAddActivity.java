/*
 * Lists services the user can subscribe to, one page at a time, with pull-to-refresh and
 * load-more. onCreate passes its body to the UiHook page-open hook. That body installs an inflater
 * factory, calls the framework onCreate, finds the views, then runs init and afterViews, which
 * triggers the first page load. handleData fetches a page off the main thread and refreshView
 * either replaces or appends the rows. The field page holds the last page that loaded. Tapping a
 * subscribe button records curAddServiceInfo and calls ServiceBean.addSubscribe. The later
 * ServiceSubscribeChangeEvent then either opens the chat screen for that service or closes this
 * one.
 */
package com.branoro.serviceno;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.rx.Retry;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.pullRefreshLayout.OnRefreshListener;
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader;
import com.branoro.commonui.CommonApplication;
import com.branoro.serviceno.adapter.ServiceListAdapter;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.SNRestObserver;
import com.branoro.serviceno.rest.ServicePage;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ServiceAddActivity extends BaseActivity<CommonApplication> {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;
    SmartRefreshLayout refreshLayout;
    RecyclerView recycleView;
    private LayoutInflater inflater;
    private ServiceListAdapter serviceListAdapter;
    /**
     * Only updated after a successful response with data, so a failed load-more asks for the same
     * next page again.
     */
    private int page = 1;
    private ServiceBean serviceBean;
    /**
     * Set when a subscribe button is tapped; onEvent matches ADD events against it, and it stays
     * null until the first tap.
     */
    private ServiceInfo curAddServiceInfo = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ServiceAddActivity.java", ServiceAddActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
                "com.branoro.serviceno.ServiceAddActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 68);
    }

    static final void onCreate_aroundBody0(ServiceAddActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // Must come before super$onCreate, because a LayoutInflater accepts only one factory.
        // Views are still created through the AppCompat delegate and then passed to
        // Emojix.wrapView.
        LayoutInflaterCompat.setFactory(LayoutInflater.from(activity), (parent, name, context, attrs) -> {
            View view = activity.getDelegate().createView(parent, name, context, attrs);
            Emojix.wrapView(view);
            return view;
        });
        // A static method cannot call super directly, so the framework onCreate goes through the
        // private helper.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.sn_activity_service_add);

        activity.refreshLayout = activity.findViewById(R.id.pull_refresh_layout);
        activity.recycleView = activity.findViewById(R.id.recycle_view);

        // init must run first, since afterViews uses the adapter, ServiceBean and inflater that
        // init sets.
        activity.init();
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            // the actual body runs in onCreate_aroundBody0 via the page-open hook
            hook.aroundJoinPageOpenPoint(new ServiceAddActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            // Marks the end of onCreate only after the hook returns, so the trace covers the whole
            // body.
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void init() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter starts with no data; rows arrive later through refreshView.
        serviceListAdapter = new ServiceListAdapter(null);
        serviceBean = ServiceBean.getInstance();
    }

    void afterViews() {
        setToolbarTitle(getString(R.string.service_add));
        disableToolbarElevation();

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(serviceListAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down reloads page 1 without the loading dialog, and its result replaces
                // the list.
                handleData(1, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one that loaded, for example 3 after page 2;
                // the result is appended.
                handleData(page + 1, false);
            }
        });

        // Binding the adapter to the RecyclerView comes before setEmptyView, because the layout-id
        // overload inflates into the bound view.
        serviceListAdapter.bindToRecyclerView(recycleView);
        serviceListAdapter.setEmptyView(R.layout.view_common_listview_empty);
        serviceListAdapter.setHeaderView(getHeaderView());
        serviceListAdapter.setOnItemClickListener(new ServiceAddActivity$3(this));

        serviceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_subscribe) {
                    // The tapped item is stored before addSubscribe so that onEvent can recognise
                    // the ADD event for it.
                    curAddServiceInfo = (ServiceInfo) serviceListAdapter.getItem(position);
                    serviceBean.addSubscribe(curAddServiceInfo);
                }
            }
        });

        // The first load shows the loading dialog, unlike refresh, load-more and event-driven
        // reloads.
        handleData(1, true);
    }

    private View getHeaderView() {
        View mainLayout = inflater.inflate(R.layout.view_service_search, null);
        // The header is one full-width row, 56 dp tall after converting to pixels.
        mainLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(getBaseContext(), 56.0F)));
        mainLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // 跳转到搜索页面
            try {
                // First tries the search screen by class name. If starting it throws, the error is
                // logged and the local ServiceSearchActivity opens instead.
                Intent intent = new Intent()
                        .setClassName(getApplicationContext(), "com.drarezo.search.V5SearchActivity");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("type_extra", 32);
                startActivity(intent);
            } catch (Exception e) {
                MLog.e(e);
                Intent intent = new Intent(ServiceAddActivity.this, ServiceSearchActivity.class);
                startActivity(intent);
            }
        });
        return mainLayout;
    }

    void handleData(final int _page, final boolean needLoading) {
        // With no recorded uid, no request is made and no dialog is shown.
        if (TextUtils.isEmpty(getAppContext().getLastUid())) {
            return;
        }
        // The request runs on the IO scheduler and retries via Retry. It is bound to the activity
        // lifecycle and delivers results on the main thread. doOnTerminate hides the dialog and
        // stops the refresh and load-more animations on both success and error.
        serviceBean.getSnRestClient().getServiceAll(_page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (needLoading) {
                            showLoading();
                        }
                    }
                })
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideTipsDialog();
                    }
                })
                .subscribe(new SNRestObserver<Result<ServicePage>>() {
                    @Override
                    public void onSuccess(Result<ServicePage> result) throws Exception {
                        // A response without data leaves the list, the load-more setting and page
                        // unchanged.
                        if (result.getData() == null) {
                            return;
                        }
                        // Load-more stays available only while the server reports another page.
                        refreshLayout.setEnableLoadMore(result.getData().isHasNextPage());
                        List<ServiceInfo> lists = result.getData().getList();
                        // Page 1 replaces the list and any other page appends, so a pull-down
                        // after paging restarts from the top.
                        refreshView(lists, _page != 1);
                        page = _page;
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }
                });
    }

    @Override
    public void hideTipsDialog() {
        super.hideTipsDialog();
        // Runs after every request ends, whatever its kind, so both the refresh and load-more
        // animations are closed with a 500 ms delay.
        refreshLayout.finishLoadMore(500);
        refreshLayout.finishRefresh(500);
    }

    void refreshView(final List<ServiceInfo> lists, final boolean isLoadMore) {
        // Results already arrive on the main thread, and runOnUiThread then runs the block at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty page only shows the no-more toast and keeps the current rows,
                // even when page 1 was requested.
                if (lists == null || lists.isEmpty()) {
                    Toast toast = Toast.makeText(getAppContext(), R.string.no_more, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                if (!isLoadMore) {
                    serviceListAdapter.setNewData(lists);
                } else {
                    serviceListAdapter.addData(lists);
                }
            }
        });
    }

    /**
     * Delivered on the main thread because the handler touches the adapter and starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ServiceSubscribeChangeEvent event) {
        switch (event.getAction()) {
            case ADD:
                // The sid is turned into a string by concatenation so it can be compared with the
                // event's service id.
                if (curAddServiceInfo != null
                        && TextUtils.equals(event.getServiceId(), curAddServiceInfo.getSid() + "")) {
                    int index = serviceListAdapter.getData().indexOf(curAddServiceInfo);
                    curAddServiceInfo.setHasSubed(true);
                    // Adapter positions include the header rows; with one header, data index 0 is
                    // refreshed at position 1.
                    serviceListAdapter.notifyItemChanged(index + serviceListAdapter.getHeaderLayoutCount());
                    Intent intent = new Intent(this, ServiceChatActivity.class);
                    intent.putExtra("sid", curAddServiceInfo.getSid());
                    intent.putExtra("need_welcome", true);
                    startActivity(intent);
                } else {
                    // An ADD event that does not match the tapped item closes this screen.
                    finish();
                }
                break;
            case DELETE:
            case REFRESH:
                // Removals and explicit refreshes reload page 1 without the loading dialog,
                // replacing the list.
                handleData(1, false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets the framework call with instrumentation, recording the
        // begin before super and the end after it.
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

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes the framework onCreate to the static onCreate_aroundBody0, which cannot use super
     * itself.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
