/*
 * Shows the signed-in user's sent lucky-money records for one year: a header with avatar, name,
 * yearly total and count, above a paged list. onCreate passes its body to UiHook's page-open
 * advice. That body binds views and calls afterViews, which builds the header and listeners and
 * starts getRedEnvelopeStatisticalByJid. When the statistics reply arrives, handleData(true)
 * clears the list and loads page 1, and each pull-up calls handleData(false) for the next page,
 * with pageIndex, isEnd and isLoading shared between these callbacks. Picking another year in
 * SendedActivity$1$1 changes curYearStr and reruns the same chain.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.branoro.luckymoney.adapter.SendedListAdapter;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByJidInfo;
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeByJidRequest;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeStatisticalRequest;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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
public class SendedActivity extends BaseActivity {

    private static String TAG = SendedActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    @BindString(R.string.lm_my_send_luckymoney)
    String lm_my_send_luckymoney;

    @BindString(R.string.lm_spread_year)
    String lm_spread_year;

    @BindString(R.string.lm_total_sended)
    String lm_total_sended;

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    /**
     * The ListView inside pullToRefreshListView, taken in afterViews. It carries both the header
     * and the adapter.
     */
    ListView lm_sended_list;
    SendedListAdapter adapter;
    TextView lm_sended_name;
    TextView lm_sended_money_sum;
    TextView lm_sended_luckymoney_number;
    TextView lm_sended_year;
    LMBean lmBean;
    /**
     * loadMore mirrors the last successful reply's hasNextPage. isEnd is its negation and is the
     * flag onPullUpToRefresh checks.
     */
    boolean loadMore;
    /**
     * The 1-based page the next request asks for. It resets to 1 on a first load and advances only
     * when the reply reports another page, so a page-1 reply with hasNextPage true moves it to 2.
     */
    int pageIndex = 1;
    int pageSize = 10;
    LayoutInflater inflate;
    /**
     * Filled in afterViews with last year at index 0 and the current year at index 1. curYearStr
     * is the selected entry and is sent as the year in both requests.
     */
    String[] curYear;
    String curYearStr;
    boolean isEnd;
    /**
     * True from the start of a page request until refreshList runs or the request fails or is
     * unsuccessful, so a second pull-up cannot fire a duplicate request for the same page.
     */
    boolean isLoading;

    @BindView(R.id.empty_layout)
    View empty_layout;

    @Override
    public int getActionBarTitle() {
        return R.string.lm_my_send_luckymoney;
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.lm_redee);
    }

    /**
     * Must run after ButterKnife.bind and after inflate and lmBean are set, as
     * onCreate_aroundBody0 arranges. It uses pullToRefreshListView and inflate directly, and
     * lmBean through the statistics request it starts.
     */
    public void afterViews() {
        // For a current year Y, curYear becomes {Y-1, Y} with Y selected, so the picker offers
        // only these two years.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        curYear = new String[2];
        curYear[0] = String.valueOf(year - 1);
        curYear[1] = String.valueOf(year);
        curYearStr = curYear[1];
        View header = inflate.inflate(R.layout.view_lm_send_head, null);
        lm_sended_name = (TextView) header.findViewById(R.id.lm_sended_name);
        lm_sended_money_sum = (TextView) header.findViewById(R.id.lm_sended_money_sum);
        lm_sended_luckymoney_number = (TextView) header.findViewById(R.id.lm_sended_luckymoney_number);
        lm_sended_year = (TextView) header.findViewById(R.id.lm_sended_year);
        // The label starts as the bare year. After a pick, SendedActivity$1$1 formats it with
        // lm_spread_year instead.
        lm_sended_year.setText(curYearStr);
        lm_sended_year.setOnClickListener(new SendedActivity$1(this));
        lm_sended_list = pullToRefreshListView.getRefreshableView();

        adapter = new SendedListAdapter(this);


        // The header goes in before setAdapter, which older platform versions require, and from
        // here on it shifts every row position up by one.
        lm_sended_list.addHeaderView(header);
        lm_sended_list.setAdapter(adapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list moves 2dp up through the margin, and its content moves a further 2 pixels,
        // since setPadding takes pixels and not dp.
        params.setMargins(0, -SizeUtils.dp2px(this, 2), 0, 0);
        pullToRefreshListView.setLayoutParams(params);
        pullToRefreshListView.setPadding(0, -2, 0, 0);
        pullToRefreshListView.setBackgroundResource(R.color.white);
        // Only pull from the end is enabled, so onPullDownToRefresh is never needed and stays
        // empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the last page has loaded or a request is already running, the pull-up is
                // ended at once so the indicator does not stay open with no request behind it.
                if (isEnd || isLoading) {
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                handleData(false);
            }
        });

        pullToRefreshListView.setOnItemClickListener(new SendedActivity$3(this));

        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide resumes while idle or while a finger drags, and pauses in any other state,
                // which for this listener is the fling.
                switch(scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        CommonApplication.getApp().glideResume(view.getContext());
                        break;
                    default :
                        CommonApplication.getApp().glidePause(view.getContext());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The avatar and name come from the last signed-in user held by CommonApplication, and the
        // same uid is the jid of both requests.
        CommonApplication.getApp().loadHeadImage((ImageView) header.findViewById(R.id.lm_sended_who), CommonApplication.getApp().getLastUid(), "");
        lm_sended_name.setText(String.format(lm_total_sended, CommonApplication.getApp().getLastName()));
        // The reply to this first request is what triggers the first page of the list.
        getRedEnvelopeStatisticalByJid();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With isFirst true, loading restarts at page 1 and the adapter is emptied before the request,
     * so the old rows disappear even if the request then fails.
     */
    void handleData(boolean isFirst) {
        // Set before anything else, so a pull-up during the request is turned away in
        // onPullUpToRefresh.
        isLoading = true;
        if (isFirst) {
            pageIndex = 1;
            adapter.clearData();
        }
        // All request fields are strings, so the page size of 10 and the current pageIndex are
        // converted here.
        final GetRedEnvelopeByJidRequest request = new GetRedEnvelopeByJidRequest();
        request.setJid(CommonApplication.getApp().getLastUid());
        request.setYear(curYearStr);
        request.setPageSize(String.valueOf(pageSize));
        request.setPageIndex(String.valueOf(pageIndex));
        // createTreeMap runs on an io thread and its map arrives on the main thread, where the
        // REST call is subscribed in turn, again on io with results on the main thread.
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return lmBean.createTreeMap(request);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String,String> map) throws Exception {
                Observable<LMGetRedEnvelopeByJidInfo> observable = lmBean.getRestClient().getRedEnvelopeByJid(map);
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LMGetRedEnvelopeByJidInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull LMGetRedEnvelopeByJidInfo info) {
                        hideTipsDialog();
                        if (info != null) {
                            if (info.isSuccess()) {
                                // With hasNextPage true, pageIndex advances for the next pull-up.
                                // With false it stays, and isEnd blocks pull-ups until a later
                                // successful reply rewrites it.
                                loadMore = info.getData().isHasNextPage();
                                if (loadMore) pageIndex++;
                                isEnd = !loadMore;
                                // refreshList appends this page. Clearing happens only in
                                // handleData for a first load.
                                refreshList(info.getData().getList());
                                return;
                            }
                        }
                        // A null or unsuccessful reply still ends loading and the pull-up animation.
                        isLoading = false;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error loading ends and the refresh is completed, so a later pull-up
                        // can retry the same page.
                        hideTipsDialog();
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
     * Appends one page, redraws the list, and ends both the loading flag and the pull-up
     * indicator. It is the only place the success path clears isLoading.
     */
    void refreshList(List<LMData> list) {
        isLoading = false;
        adapter.addData(list);
        adapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Called from afterViews and after each year change. It shows the loading dialog, which each
     * outcome below hides again.
     */
    void getRedEnvelopeStatisticalByJid() {
        showLoading();
        final GetRedEnvelopeStatisticalRequest request = new GetRedEnvelopeStatisticalRequest();
        request.setJid(CommonApplication.getApp().getLastUid());
        request.setYear(curYearStr);
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return lmBean.createTreeMap(request);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String,String> map) throws Exception {
                Observable<LMGetStatisticalByReceivedIdInfo> observable = lmBean.getRestClient().getRedEnvelopeStatisticalByJid(map);
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LMGetStatisticalByReceivedIdInfo>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull LMGetStatisticalByReceivedIdInfo info) {
                        hideTipsDialog();
                        // This runs on every reply, a null or unsuccessful one included, and
                        // before the header is updated. On onError neither runs, and the list
                        // keeps its current rows.
                        handleData(true);
                        if (info != null) {
                            if (info.isSuccess()) {
                                // An unsuccessful reply leaves the header numbers as they were.
                                refreshStatistical(info.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideTipsDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    void refreshStatistical(LMGetStatisticalByReceivedIdInfo.Data data) {
        // A null data block shows zero for both values, with the sum formatted the same way as a
        // real amount.
        if (data != null) {
            lm_sended_money_sum.setText(StringUtil.formatDecimal(data.getTotalAmount()));
            lm_sended_luckymoney_number.setText(String.valueOf(data.getQuantity()));
        } else {
            lm_sended_money_sum.setText(StringUtil.formatDecimal(0.0));
            lm_sended_luckymoney_number.setText(String.valueOf(0));
        }

    }

    /**
     * Tracing starts before the advice runs the body, and activityCreateEndIns follows only if the
     * body returns normally.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());

            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this,this,savedInstanceState);
            UiHook.aspectOf().aroundJoinPageOpenPoint(new SendedActivity$AjcClosure1(new Object[]{this,savedInstanceState,joinPoint}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
	}

	static final void onCreate_aroundBody0(SendedActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
		// superOnCreate comes first because the Activity must be created before content is set,
		// and a static method cannot call super itself.
		activity.superOnCreate(savedInstanceState);
		activity.setContentView(R.layout.view_common_pulltorefresh_listview);
		// Fills the @BindView and @BindString fields that afterViews and the year picker read, so
		// it must come before afterViews.
		ButterKnife.bind(activity);
		activity.inflate = LayoutInflater.from(activity);
		// lmBean must be set before afterViews, because afterViews ends by starting the statistics
		// request, whose callable reads lmBean.
		activity.lmBean = LMBean.getInstance(activity);
		activity.afterViews();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("SendedActivity.java", SendedActivity.class);
		joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.luckymoney.activity.SendedActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 95);
	}
	static {
		// The static part is built when the class loads, before any onCreate can pass it to
		// makeJP.
		initJoinPoints();
	}

	@Override
	protected void onRestart() {
		// Each lifecycle override brackets its super call with NBS begin and end marks, except
		// onStop, which only reports the stop before calling super.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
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

	/**
	 * A single static part shared by every instance's onCreate join point.
	 */
	private static JoinPoint.StaticPart joinPointStaticPart;

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast rethrows the original throwable without wrapping it, and the return
		// type lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	/** Lets the static woven body reach the superclass onCreate. */
	private void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
