/*
 * Shows the message history of one service as a paged, pull-to-refresh list. onCreate wraps its
 * real body in a closure handed to UiHook; that body inflates the layout, reads the sid extra in
 * init, then wires the list, click handling and refresh listeners in afterViews. handleData loads
 * the service info from the local ServiceDao and from the server, writing the server copy back and
 * updating the title. handleMessage and fetchHistory request history pages, and onServiceHistory
 * and refreshMessage feed them to the adapter. The fields pageNo, pageNoTemp, isLoadMore and
 * lastPageResult are shared between the refresh listeners and the result callbacks.
 */
package com.branoro.serviceno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.TipsDialogDelegate;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.rx.Retry;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.LocaleHelper;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.drarezo.widget.pullRefreshLayout.OnRefreshListener;
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader;
import com.branoro.commonui.CommonApplication;
import com.branoro.mailnotify.info.MailNotifyInfo;
import com.branoro.map.sdk.util.pinyin.PinyinFormat;
import com.branoro.map.sdk.util.pinyin.PinyinHelper;
import com.branoro.serviceno.adapter.SNChatAdapter;
import com.branoro.serviceno.bean.SNToastBean;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.info.ServiceHistoryPage;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.branoro.serviceno.rest.SNRestObserver;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 历史消息
 */

@NBSInstrumented
public class ServiceHistoryActivity extends BaseActivity<CommonApplication> {

    public static final String SID_EXTRA = "sid";
    /**
     * Static join point descriptors for onCreate and onDestroy, filled once by ajc$preClinit from
     * the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Service id read from the intent extras; it stays null when the extra is absent, and
     * fetchHistory then sends no request.
     */
    private Integer sid;
    private ServiceInfo curSubscribeInfo;
    private ServiceBean serviceBean;
    private SNChatAdapter adapter;
    RecyclerView chat_list;
    SmartRefreshLayout refreshLayout;
    View empty_layout;
    /**
     * pageNo is the last page loaded successfully; pageNoTemp is the page being requested and is
     * copied into pageNo only when a result arrives, so a failed load-more leaves pageNo
     * unchanged.
     */
    private int pageNo = 1;
    private int pageNoTemp = 1;
    private boolean isLoadMore;
    private static final int pageSize = 12;
    /**
     * Latest history result, kept so the load-more listener can check isLastPage before asking for
     * another page.
     */
    private Result<ServiceHistoryPage> lastPageResult;
    /**
     * Token returned by regLinkBean in afterViews and passed back to unRegLinkBean in onDestroy.
     */
    private Object linkBeanHandler;

    static {
        ajc$preClinit();
    }

    // AspectJ join point setup for onCreate / onDestroy
    private static void ajc$preClinit() {
        Factory factory = new Factory("ServiceHistoryActivity.java", ServiceHistoryActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.serviceno.ServiceHistoryActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 76);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.branoro.serviceno.ServiceHistoryActivity", "", "", "",
                        "void"), 190);
    }

    /**
     * Body of onCreate, reached through ServiceHistoryActivity$AjcClosure1. The inflater factory
     * is installed before super.onCreate and setContentView, so every view this activity inflates
     * is created by the delegate and then passed to Emojix.wrapView.
     */
    static final void onCreate_aroundBody0(ServiceHistoryActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        LayoutInflaterCompat.setFactory(LayoutInflater.from(activity), (parent, name, context, attrs) -> {
            View view = activity.getDelegate().createView(parent, name, context, attrs);
            Emojix.wrapView(view);
            return view;
        });
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_service_history);
        activity.refreshLayout = activity.findViewById(R.id.smart_refresh_layout);
        activity.chat_list = activity.findViewById(R.id.recycle_view);
        activity.empty_layout = activity.findViewById(R.id.empty_layout);
        // init must come first: it creates the adapter and reads sid, and afterViews uses both.
        activity.init();
        activity.afterViews();
    }

    /**
     * Builds the join point and passes a closure holding this, the Bundle and the join point to
     * UiHook.aroundJoinPageOpenPoint. The layout and data setup run only when that closure's run
     * is invoked. Checked throwables are rethrown unchanged through rethrow$.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new ServiceHistoryActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void init() {
        adapter = new SNChatAdapter();
        serviceBean = ServiceBean.getInstance();
        injectExtras();
    }

    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        return new McTipsDialogDelegate(this);
    }

    /**
     * Only the sid field is updated from the new intent; nothing already shown is fetched again
     * here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Leaves sid as it was when there are no extras or no sid key.
     */
    private void injectExtras() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey(SID_EXTRA)) {
                sid = (Integer) data.getSerializable(SID_EXTRA);
            }
        }
    }

    private void afterViews() {
        setToolbarTitle(R.string.history_msg);
        //注入activity和linkbean
        linkBeanHandler = ((CommonApplication) getApplication()).regLinkBean(this);
        // Predictive item animations are turned off for this list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        chat_list.setLayoutManager(layoutManager);
        adapter.setHistory(true);
        chat_list.setAdapter(adapter);

        // Glide image requests pause while the list is dragged or settling and resume when it
        // becomes idle. If resuming throws an Error, Glide's memory cache is cleared and the error
        // is logged.
        chat_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 空闲
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            Glide.with(recyclerView.getContext()).resumeRequests();
                        } catch (Error e) {
                            Glide.get(recyclerView.getContext()).clearMemory();
                            e.printStackTrace();
                            MLog.e("Glide.get(ServiceHistoryActivity.this).clearMemory();-----------------");
                        }
                        break;
                    // 拖动中
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 惯性滑动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(recyclerView.getContext()).pauseRequests();
                        break;
                    default:
                        break;
                }
            }
        });

        // Handles only pushes whose type is emailnotify: the content JSON is parsed into
        // MailNotifyInfo and passed to SNSDK.snCallback when both are non-null, and the handler
        // returns true. Every other push type returns false.
        adapter.setOnClick((v, baseTemplete, serviceMessageHelper) -> {
            if (TextUtils.equals(baseTemplete.getPushType(), "emailnotify")) {
                Gson gson = new Gson();
                String content = baseTemplete.getContent();
                // gson is a fresh Gson, so the instanceof test is true and parsing goes through
                // NBSGsonInstrumentation.fromJson.
                MailNotifyInfo info = (MailNotifyInfo) (!(gson instanceof Gson)
                        ? gson.fromJson(content, MailNotifyInfo.class)
                        : NBSGsonInstrumentation.fromJson(gson, content, MailNotifyInfo.class));
                if (info != null) {
                    if (SNSDK.snCallback != null) {
                        SNSDK.snCallback.onOpenMailNotify(info);
                    }
                }
                return true;
            }
            return false;
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // Pull-to-refresh reloads page 1. pageNoTemp is reset right after the request is started;
        // the result is delivered later on the main thread, so onServiceHistory copies 1 into
        // pageNo.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            handleMessage(false, 1);
            pageNoTemp = 1;
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Once the last result reports the last page, no request is made; both indicators are
            // just closed after 500 ms.
            if (lastPageResult != null && lastPageResult.getData() != null && lastPageResult.getData().isLastPage()) {
                layout.finishRefresh(500);
                layout.finishLoadMore(500);
                return;
            }
            // Requests the page after the last one loaded. For example, with pageNo 2 this asks
            // for page 3, and pageNo becomes 3 only on success.
            pageNoTemp = pageNo + 1;
            handleMessage(true, pageNoTemp);

        });
        refreshLayout.setEnableLoadMore(true);
        // Service info and the first history page are requested in parallel; neither waits for the
        // other.
        handleData();
        handleMessage(false, 1);
    }

    /**
     * Body of onDestroy, reached through ServiceHistoryActivity$AjcClosure3. It unregisters the
     * link bean before the superclass teardown.
     */
    static final void onDestroy_aroundBody2(ServiceHistoryActivity activity, JoinPoint joinPoint) {
        //移除linkbean 注册
        ((CommonApplication) activity.getApplication()).unRegLinkBean(activity.linkBeanHandler);
        activity.super$onDestroy();
    }

    /**
     * Same wrapping as onCreate: the closure for onDestroy_aroundBody2 is passed to
     * UiHook.aroundJoinPageClosePoint.
     */
    @Override
    protected void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, joinPoint};
            hook.aroundJoinPageClosePoint(new ServiceHistoryActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void handleData() {
        // First shows the locally stored info: the ServiceDao query runs on the io scheduler, the
        // result is rendered on the main thread, and errors are only logged. bindToLifecycle ties
        // this chain to the activity's lifecycle.
        Observable.fromCallable(() -> sid).observeOn(Schedulers.io()).compose(bindToLifecycle()).map(new Function<Integer, ServiceInfo>() {
            @Override
            public ServiceInfo apply(Integer integer) throws Exception {
                curSubscribeInfo = new ServiceDao(ServiceHistoryActivity.this).queryForSid(sid);
                return curSubscribeInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ServiceInfo>() {
            @Override
            public void accept(ServiceInfo serviceSubscribeInfo) throws Exception {
                refreshView(serviceSubscribeInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.e(throwable);
            }
        });

        // Then fetches the same service from the server with Retry. A non-null result gets its
        // letter set to the upper-case, toneless pinyin of its title and is written back with
        // update. SQL errors are printed and the result still passes through.
        ServiceBean.getInstance().getSnRestClient().getServiceById(sid + "").subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).compose(new Retry<>()).map(result -> {
            if (result.getData() != null) {
                ServiceInfo data = result.getData();
                data.setLetter(PinyinHelper.convertToPinyinString(data.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());
                try {
                    new ServiceDao(CommonApplication.getAppContext()).getDao().update(data);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SNRestObserver<Result<ServiceInfo>>() {
            @Override
            public void onSuccess(Result<ServiceInfo> result) throws Exception {
                ServiceInfo data = result.getData();
                curSubscribeInfo = data;
                refreshView(curSubscribeInfo);
            }

            // A failed server lookup shows the error message in a toast and closes the page.
            @Override
            public void onFailed(Throwable e) {
                SNToastBean.getInstance(ServiceHistoryActivity.this).showToast(e.getMessage());
                //请求失败则关闭页面
                finish();
            }
        });

    }


    /**
     * isLoadMore is set after the request starts; the result arrives later on the main thread, so
     * the flag is already in place when refreshMessage reads it.
     */
    private void handleMessage(boolean isLoadMore, int pageCount) {
        fetchHistory(sid, pageCount);
        this.isLoadMore = isLoadMore;
    }

    /**
     * Requests one page of pageSize (12) items for sid. A null or zero sid returns without a
     * request. Results are delivered on the main thread to onServiceHistory, and failures are only
     * logged.
     */
    public void fetchHistory(Integer sid, int pageCount) {
        if (sid == null || sid == 0) {
            return;
        }
        serviceBean.getSnRestClient().getHistory(sid + "", pageCount, pageSize, null)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new Retry<>())
                .subscribe(new SNRestObserver<Result<ServiceHistoryPage>>() {
                    @Override
                    public void onSuccess(Result<ServiceHistoryPage> result) throws Exception {
                        onServiceHistory(result);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * If the result has no data, the exception is caught and logged, pageNo is left unchanged and
     * list stays null. The finally block still closes the refresh or load-more indicator and shows
     * the no_more toast. The toast also appears for an empty page.
     */
    public void onServiceHistory(Result<ServiceHistoryPage> result) {
        List<ServicePushInfo> list = null;
        try {
            lastPageResult = result;
            ServiceHistoryPage data = result.getData();
            list = data.getList();
            pageNo = pageNoTemp;
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            refreshMessage(list, isLoadMore);
            if (list == null || list.isEmpty()) {
                Toast toast = Toast.makeText(getAppContext(), R.string.no_more, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    }


    /**
     * The title uses the service title for the current locale. Nothing changes when info is null.
     */
    private void refreshView(ServiceInfo info) {
        runOnUiThread(() -> {
            if (info != null) {
                String locale = LocaleHelper.getLocale(getContext()).toString();
                setToolbarTitle(info.getServiceTitle(locale));
                adapter.setCurSubscribeInfo(curSubscribeInfo);
            }
        });
    }

    /**
     * The indicator matching the request kind is closed first, even when message is null, so the
     * spinner never stays open.
     */
    private void refreshMessage(List<ServicePushInfo> message, boolean isLoadMore) {
        runOnUiThread(() -> {
            if (isLoadMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
            if (message == null) {
                return;
            }
            // Each message in a push's collection gets a new ServicePushInfo that carries only
            // that push's id. Pushes whose data string is non-empty have it copied into content
            // before the adapter sees them.
            for (ServicePushInfo servicePushInfo : message) {
                if (servicePushInfo != null && servicePushInfo.getMsgCollection() != null)
                    for (ServiceMessageInfo messageInfo : servicePushInfo.getMsgCollection()) {
                        ServicePushInfo copy = new ServicePushInfo();
                        copy.setPushId(servicePushInfo.getPushId());
                        messageInfo.setServicePush(copy);
                    }
                if (servicePushInfo != null && servicePushInfo.getData() != null) {
                    if (!TextUtils.isEmpty(servicePushInfo.getData())) {
                        servicePushInfo.setContent(servicePushInfo.getData());
                    }
                }
            }
            // After the adapter appends or replaces, the empty layout is shown only when the
            // adapter holds no items.
            adapter.refreshData(isLoadMore, message);
            if (adapter.getItemCount() > 0) {
                empty_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
            } else {
                empty_layout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides from here on wrap the superclass call with NBS timing and state
     * calls; their behaviour is otherwise the superclass's.
     */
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

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * original object is thrown as is, and the RuntimeException return type lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Private bridges to the superclass onCreate and onDestroy, because the static around-body
     * methods cannot call super directly.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
