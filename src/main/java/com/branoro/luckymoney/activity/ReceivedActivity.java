/*
 * Shows the lucky money received by the user id from getLastUid for a chosen year: a header with
 * totals above a paged list. onCreate hands its body to UiHook through
 * ReceivedActivity$AjcClosure1, and that body binds views and calls afterViews. afterViews builds
 * the header, wires the year picker, row clicks and pull-up paging, and then requests statistics.
 * Each statistics response starts a fresh list load with handleData(true), and each later pull-up
 * loads the next page with handleData(false). The Rx observers and UI listeners share pageIndex,
 * isEnd, isLoading and curYearStr, and they all read and write them on the main thread.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.util.SizeUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.util.StringUtil;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.adapter.ReceivedListAdapter;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByReceivedIdInfo;
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeByReceivedIdRequest;
import com.branoro.luckymoney.rest.request.StatisticalByReceivedIdRequest;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class ReceivedActivity extends BaseActivity<CommonApplication> {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Fills ajc$tjp_0 when the class loads, before any instance exists, so onCreate can always
        // build its join point from it.
        ajc$preClinit();
        TAG = ReceivedActivity.class.getSimpleName();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ReceivedActivity.java", ReceivedActivity.class);
        // Static description of the protected onCreate(Bundle), reused by every creation of this
        // activity.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
                "com.branoro.luckymoney.activity.ReceivedActivity", "android.os.Bundle", "savedInstanceState", "",
                "void"), 94);
    }

    public NBSTraceUnit _nbs_trace;
    CommonApplication application;

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.lm_redee);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.lm_received_luckymoney;
    }

    /**
     * lmBean, inflate and application are set in the creation body before afterViews runs; lmBean
     * supplies createTreeMap and the REST client for both requests.
     */
    LMBean lmBean;
    LayoutInflater inflate;
    @BindString(R.string.lm_spread_year)
    String lm_spread_year;
    private static String TAG;
    /**
     * curYear holds two year strings, previous then current, and the picker dialog shares it;
     * curYearStr is the selected entry and is sent as the year of every request.
     */
    String[] curYear;
    String curYearStr;
    TextView lm_received_year;
    TextView lm_received_name;
    TextView lm_received_money_sum;
    TextView lm_received_luckymoney_number;
    TextView lm_received_bestlucky_number;
    ReceivedListAdapter adapter;
    /**
     * loadMore copies the last successful page's hasNextPage and isEnd is its inverse; isEnd true
     * stops further pull-up loads.
     */
    boolean loadMore;
    boolean isEnd;
    /**
     * True from the start of handleData until refreshList runs or the page request fails or is
     * unsuccessful; while true, further pull-up loads are blocked.
     */
    boolean isLoading;
    /**
     * pageIndex is 1-based and names the page the next request asks for; pageSize goes with every
     * page request.
     */
    int pageIndex = 1;
    int pageSize = 10;

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.empty_layout)
    View empty_layout;
    ListView lm_received_list;

    // Body of onCreate, run by the UiHook aspect through ReceivedActivity$AjcClosure1
    static final void onCreate_aroundBody0(ReceivedActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Order matters: setContentView must come before ButterKnife.bind fills
        // pullToRefreshListView, empty_layout and lm_spread_year, and inflate, application and
        // lmBean must be set before afterViews uses them.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.view_common_pulltorefresh_listview);
        ButterKnife.bind(activity);
        activity.inflate = LayoutInflater.from(activity);
        activity.application = (CommonApplication) activity.getApplicationContext();
        activity.lmBean = LMBean.getInstance(activity);
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Tracing starts before the hook, and activityCreateEndIns runs after the hooked
            // creation body has returned.
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // The creation body runs through the closure's run when the hook proceeds; the array
            // order this, Bundle, join point matches what ReceivedActivity$AjcClosure1 reads.
            hook.aroundJoinPageOpenPoint(new ReceivedActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void afterViews() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // With a Calendar year Y, curYear becomes {Y-1, Y} as strings and Y is selected, so the
        // first statistics and list requests are for Y.
        curYear = new String[]{String.valueOf(year - 1), String.valueOf(year)};
        curYearStr = curYear[1];

        // The header goes into the inner ListView, which shifts row positions by one for item
        // clicks.
        lm_received_list = pullToRefreshListView.getRefreshableView();
        View view = inflate.inflate(R.layout.view_lm_received_head, null);
        lm_received_year = view.findViewById(R.id.lm_received_year);
        // The first label is the bare year; after a change in the picker it is formatted with
        // lm_spread_year.
        lm_received_year.setText(curYearStr);
        lm_received_year.setOnClickListener(new ReceivedActivity$1(this));

        lm_received_name = view.findViewById(R.id.lm_received_name);
        lm_received_money_sum = view.findViewById(R.id.lm_received_money_sum);
        lm_received_luckymoney_number = view.findViewById(R.id.lm_received_luckymoney_number);
        lm_received_bestlucky_number = view.findViewById(R.id.lm_received_bestlucky_number);
        // Header avatar and nickname both come from getLastUid, the same id sent as jid in both
        // requests.
        application.loadHeadImage((ImageView) view.findViewById(R.id.lm_received_who)
                , CommonApplication.getApp().getLastUid(), "");
        lm_received_name.setText(application.getNickName(CommonApplication.getApp().getLastUid()) + "共收到");

        adapter = new ReceivedListAdapter(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        lm_received_list.addHeaderView(view);
        lm_received_list.setAdapter(adapter);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        // A negative top margin of 2dp and a top padding of -2px move the list up slightly.
        params.setMargins(0, -SizeUtils.dp2px(this, 2), 0, 0);
        pullToRefreshListView.setLayoutParams(params);
        pullToRefreshListView.setBackgroundResource(R.color.white);
        // Only pulling from the bottom is enabled, so the empty onPullDownToRefresh is not a
        // loading path; fresh loads come from each statistics response.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setPadding(0, -2, 0, 0);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page only when more pages remain and no request is running;
                // otherwise it closes the indicator at once so it does not stay open.
                if (!isEnd && !isLoading) {
                    handleData(false);
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new ReceivedActivity$3(this));
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Touch scrolling and idle call glideResume, and any other state, such as a fling,
                // calls glidePause.
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        application.glideResume(absListView.getContext());
                        break;
                    default:
                        application.glidePause(absListView.getContext());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Starts the chain: statistics first, then the first list page from the statistics
        // response.
        getRedEnvelopeStatisticalByReceivedId();
    }

    /**
     * Requests one page of records for curYearStr: true restarts at page 1 and empties the
     * adapter, false asks for pageIndex and appends. lmBean.createTreeMap turns the request into a
     * map on an io thread, then the REST call runs on io and its result is handled on the main
     * thread.
     */
    void handleData(boolean isFirstLoad) {
        // Set before any async work, so a pull-up during the request is turned away.
        isLoading = true;
        if (isFirstLoad) {
            pageIndex = 1;
            adapter.clearData();
        }
        // The year and page values are copied into the request now, so later changes to curYearStr
        // or pageIndex do not alter a request already built.
        GetRedEnvelopeByReceivedIdRequest request = new GetRedEnvelopeByReceivedIdRequest();
        request.setJid(CommonApplication.getApp().getLastUid());
        request.setYear(curYearStr);
        request.setPageIndex(String.valueOf(pageIndex));
        request.setPageSize(String.valueOf(pageSize));
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return lmBean.createTreeMap(request);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) throws Exception {
                        lmBean.getRestClient().getRedEnvelopeByReceivedId(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<LMGetRedEnvelopeByReceivedIdInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(LMGetRedEnvelopeByReceivedIdInfo lmGetRedEnvelopeByReceivedIdInfo) {
                                        hideTipsDialog();
                                        if (lmGetRedEnvelopeByReceivedIdInfo != null
                                                && lmGetRedEnvelopeByReceivedIdInfo.isSuccess()) {
                                            // Example: page 1 answers hasNextPage true, so
                                            // pageIndex becomes 2 and isEnd false; page 2 answers
                                            // false, pageIndex stays 2, isEnd turns true and later
                                            // pull-ups only close the indicator.
                                            loadMore = lmGetRedEnvelopeByReceivedIdInfo.getData().isHasNextPage();
                                            if (loadMore) {
                                                pageIndex = pageIndex + 1;
                                            }
                                            isEnd = !loadMore;
                                            refreshList(lmGetRedEnvelopeByReceivedIdInfo.getData().getList());
                                        } else {
                                            // A null or unsuccessful result clears isLoading and
                                            // leaves the list and pageIndex as they were, so the
                                            // next pull-up asks for the same page again.
                                            isLoading = false;
                                            pullToRefreshListView.onRefreshComplete();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideTipsDialog();
                                        // A failed request clears isLoading the same way, so
                                        // paging can be retried with an unchanged pageIndex.
                                        isLoading = false;
                                        pullToRefreshListView.onRefreshComplete();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });
    }

    /**
     * Appends the page rather than replacing the list; a fresh load relies on handleData(true)
     * having cleared the adapter first.
     */
    void refreshList(List<LMData> lmDataList) {
        isLoading = false;
        adapter.addData(lmDataList);
        adapter.notifyDataSetChanged();

        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Fetches the totals for curYearStr and, on any response, reloads the list for the same year;
     * it is called from afterViews and from the year picker.
     */
    void getRedEnvelopeStatisticalByReceivedId() {
        showLoading();
        StatisticalByReceivedIdRequest request = new StatisticalByReceivedIdRequest();
        request.setJid(CommonApplication.getApp().getLastUid());
        request.setYear(curYearStr);
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return lmBean.createTreeMap(request);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) throws Exception {
                        lmBean.getRestClient().getRedEnvelopeStatisticalByReceivedId(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<LMGetStatisticalByReceivedIdInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(LMGetStatisticalByReceivedIdInfo lmGetStatisticalByReceivedIdInfo) {
                                        // Runs before the success check, so the list reloads even
                                        // when the statistics result is null or unsuccessful,
                                        // while the header then keeps its previous totals.
                                        handleData(true);
                                        if (lmGetStatisticalByReceivedIdInfo != null && lmGetStatisticalByReceivedIdInfo.isSuccess()) {
                                            refreshView(lmGetStatisticalByReceivedIdInfo.getData());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Only the error path hides the dialog here; after a
                                        // response, the list request's callbacks call
                                        // hideTipsDialog.
                                        hideTipsDialog();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });
    }

    void refreshView(LMGetStatisticalByReceivedIdInfo.Data data) {
        // A successful response without data shows zero counts and a formatted 0.0 total instead
        // of the old figures.
        if (null != data) {
            lm_received_luckymoney_number.setText(String.valueOf(data.getQuantity()));
            lm_received_bestlucky_number.setText(String.valueOf(data.getBestLuckQuantity()));
            lm_received_money_sum.setText(StringUtil.formatDecimal(data.getTotalAmount()));
        } else {
            lm_received_luckymoney_number.setText(String.valueOf(0));
            lm_received_bestlucky_number.setText(String.valueOf(0));
            lm_received_money_sum.setText(StringUtil.formatDecimal(0.0));
        }
        // Closes any open pull indicator; the list request also closes it when it finishes.
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * This method and the lifecycle overrides below defer to super and wrap the call with NBS
     * instrumentation or state-monitor calls.
     */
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static creation body run the inherited onCreate, since a static method cannot call
     * super itself.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
