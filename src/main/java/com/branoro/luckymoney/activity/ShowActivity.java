/*
 * Shows the details of one red envelope, identified by the rid intent extra. Creation passes
 * through UiHook's page-open advice. afterViews then inflates a header into a pull-to-refresh
 * list, and handleData loads pages of receiving records: LMBean.createTreeMap builds each request
 * map on an io thread, the REST client fetches it, and sendee users are preloaded before refreshUi
 * fills the header and appends rows on the main thread. curLmData, pageIndex, isLoading and isEnd
 * are shared between loading and rendering. Two screens report back here, contact choice (request
 * 100) and message entry (REQUEST_MESSAGE), which lead to handleAgain and handleSendMessage.
 */
package com.branoro.luckymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.drarezo.util.SizeUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.util.StringUtil;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.adapter.ShowListAdapter;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.model.LMBase;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.model.LMRedEnvelopeInfo;
import com.branoro.luckymoney.model.LMSendAgainInfo;
import com.branoro.luckymoney.model.RedEnvelopeDtlsList;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeRequest;
import com.branoro.luckymoney.rest.request.SaveMessageRequest;
import com.branoro.luckymoney.rest.request.SendRedEnvelopeRequest;
import com.branoro.luckymoney.type.LMType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class ShowActivity extends BaseActivity<CommonApplication> {
    public static final String TAG = ShowActivity.class.getSimpleName();
    /**
     * Static description of onCreate, built once in initJoinPoints; each onCreate turns it into a
     * runtime join point.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    public NBSTraceUnit _nbs_trace;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShowActivity.java", ShowActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.luckymoney.activity.ShowActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 131);
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.lm_redee);
    }

    @BindView(R.id.show_layout)
    View show_layout;
    @BindView(R.id.title_layout)
    RelativeLayout title_layout;
    @BindView(R.id.title_tv)
    TextView title_tv;
    /**
     * These header views have no binding because they live in view_lm_show_header, which
     * afterViews inflates and looks up by hand after ButterKnife.bind has run.
     */
    TextView lm_show_dir_names;
    ImageView lm_show_who;
    TextView lm_show_name;
    TextView lm_show_greeting;
    TextView lm_show_mySplitAmount;
    TextView lm_show_status;
    TextView lm_show_sorry;
    TextView lm_show_tochange;
    @BindView(R.id.lm_show_footerbt)
    TextView lm_show_footerbt;
    /**
     * Shared LMBean obtained in onCreateBody; every request map and the REST client come from it.
     */
    LMBean lmBean;
    @BindView(R.id.empty_layout)
    View empty_layout;

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    ShowListAdapter adapter;
    ImageView lm_show_type;

    /**
     * Envelope id from the rid extra, 0 when the extra is absent; it is sent as text in every
     * request.
     */
    int rid;

    /**
     * Last successful detail response. It is null until the first one arrives, which refreshUi and
     * handleChat check, and SendAgainClickListener reads its quantity.
     */
    LMData curLmData;
    public static final int REQUEST_MESSAGE = 200;

    /**
     * Row index of the record whose message is being edited; showSendMessage sets it, and
     * refreshMessage reads it after SendMessageActivity returns.
     */
    int messagePostion;
    @BindString(R.string.lm_whose_luckymoney)
    String lm_whose_luckymoney;
    @BindString(R.string.lm_whose_directional_luckymoney)
    String lm_whose_directional_luckymoney;
    @BindString(R.string.lm_luckymoney)
    String lm_luckymoney;
    @BindString(R.string.lm_luckymoney_detail)
    String lm_luckymoney_detail;
    @BindString(R.string.lm_already_got)
    String lm_already_got;
    @BindString(R.string.lm_show_direct_members)
    String lm_show_direct_members;
    /**
     * Paging state. pageIndex is the next page to request and advances only when the server
     * reports a next page. isEnd stops further pull-up loads. isLoading blocks overlapping
     * requests until refreshUi or onError clears it.
     */
    boolean loadMore;
    boolean isEnd;
    boolean isLoading;
    int pageIndex = 1;
    int pageSize = 10;

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The state array order (activity, bundle, join point) is what the closure reads back;
        // creation runs inside UiHook's page-open advice, and the end of creation is recorded only
        // after the hook returns.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new ShowActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Static so a closure can run it; super.onCreate cannot be called from a static method, hence
     * callSuperOnCreate. Exceptions thrown after the binding step are printed and swallowed, which
     * leaves the screen open with only part of its setup done.
     */
    static final void onCreateBody(ShowActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.callSuperOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_lm_show);
        ButterKnife.bind(activity);
        try {
            activity.rid = activity.getIntent().getIntExtra("rid", 0);
            activity.lmBean = LMBean.getInstance(activity);
            activity.afterViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void afterViews() {
        title_tv.setText(lm_luckymoney_detail);
        empty_layout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_layout, View.GONE);

        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require, so it shows as the list's first row.
        View view = getLayoutInflater().inflate(R.layout.view_lm_show_header, null);
        lm_show_dir_names = (TextView) view.findViewById(R.id.lm_show_dir_names);
        lm_show_who = (ImageView) view.findViewById(R.id.lm_show_who);
        lm_show_name = (TextView) view.findViewById(R.id.lm_show_name);
        lm_show_greeting = (TextView) view.findViewById(R.id.lm_show_greeting);
        lm_show_mySplitAmount = (TextView) view.findViewById(R.id.lm_show_mySplitAmount);
        lm_show_status = (TextView) view.findViewById(R.id.lm_show_status);
        lm_show_type = (ImageView) view.findViewById(R.id.lm_show_type);
        lm_show_sorry = (TextView) view.findViewById(R.id.lm_show_sorry);
        lm_show_tochange = (TextView) view.findViewById(R.id.lm_show_tochange);
        // The wallet link's listener is set once here; refreshUi only toggles its visibility.
        lm_show_tochange.setOnClickListener(new ToChangeClickListener(this));

        listView = pullToRefreshListView.getRefreshableView();
        listView.addHeaderView(view);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        adapter = new ShowListAdapter(this);
        // Only pulling from the bottom is enabled, so the pull-down callback stays empty and
        // pull-up drives paging.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull during a load, or after the last page, just dismisses the indicator;
                // otherwise the next page is appended without clearing the list.
                if (!isEnd && !isLoading) {
                    handleData(false);
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }

            }
        });

        // The title fades in over the first 50dp of scroll; rows above the first visible one count
        // as 60dp each.
        final int mHintHeight = SizeUtils.dp2px(getContext(), 50f);
        final int headHeight = SizeUtils.dp2px(getContext(), 60f);
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with mHintHeight at 150px, a scrollY of 75 gives 75 / 150 * 255 = 127,
                // a half-transparent title. At 150 or more slop stays 255 and the title is opaque;
                // at 0 or less it is fully transparent.
                int scrollY = getScrollY(headHeight);
                int slop = 255;
                if (scrollY <= 0) {
                    slop = 0;
                } else if (scrollY > 0 && scrollY < mHintHeight) {
                    slop = (int) ((float) scrollY / mHintHeight * 255);
                }
                title_layout.setBackgroundColor(Color.argb(slop, 238, 95, 80));
            }
        });
        // The first load clears the list and shows the loading dialog.
        handleData(true);
    }

    /**
     * Estimates pixels scrolled as how far the first visible row's top is above the list, plus
     * scrollPerItem for each row already passed. For example, top -30 at position 0 gives 30, and
     * top -10 at position 2 with 60 per row gives 130. An empty list gives 0.
     */
    public int getScrollY(int scrollPerItem) {
        ListView listView = pullToRefreshListView.getRefreshableView();
        View c = listView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int itemScrollCount = listView.getFirstVisiblePosition();
        return -c.getTop() + itemScrollCount * scrollPerItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Missing extras become empty strings; StringUtil.listToString flattens the jids
                // array into one string with a comma separator.
                String jid = data.hasExtra("jid") ? data.getStringExtra("jid") : "";
                String jids = data.hasExtra("jids") ? StringUtil.listToString(data.getStringArrayExtra("jids"), ',') : "";
                handleAgain(jid, jids);
            } else if (requestCode == REQUEST_MESSAGE) {
                // A result without a message extra is ignored.
                if (data.hasExtra("message")) {
                    String message = data.getStringExtra("message");
                    handleSendMessage(message);
                }
            }
        }
    }

    /**
     * Sends again to the chosen receivers for the current rid, setting received_ids only when the
     * joined list is not empty. The parameter map is built on an io thread, then the send call
     * runs, and a successful response passes its new send record id to handleChat.
     */
    void handleAgain(final String jid, String jids) {
        final SendRedEnvelopeRequest request = new SendRedEnvelopeRequest();
        request.setRid(String.valueOf(rid));
        request.setReceived_id(jid);
        if (!TextUtils.isEmpty(jids)) {
            request.setReceived_ids(jids);
        }
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return lmBean.createTreeMap(request);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> params) throws Exception {
                lmBean.getRestClient().sendRedEnvelope(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LMSendAgainInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LMSendAgainInfo o) {
                        if (o != null && o.isSuccess()) {
                            handleChat(jid, o.getData().getSendRecordId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }


    /**
     * Returns at once before any detail has loaded. Otherwise it gathers the envelope's jid, rid,
     * type and message with the new send record id into a string map, turning numbers into text
     * with String.valueOf.
     */
    void handleChat(final String jid, int sendRecordId) {
        if (curLmData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("actionType", "2");
        params.put("jid", String.valueOf(curLmData.getJid()));
        params.put("rid", String.valueOf(curLmData.getRid()));
        params.put("type", String.valueOf(curLmData.getType()));
        params.put("message", curLmData.getMessage());
        params.put("sendRecordId", String.valueOf(sendRecordId));
    }

    void handleData(boolean refresh) {
        // isLoading is set first so a pull-up arriving in the meantime is ignored; a refresh also
        // restarts at page 1 and empties the adapter.
        isLoading = true;
        if (refresh) {
            pageIndex = 1;
            adapter.clearData();
            showLoading();
        }
        final GetRedEnvelopeRequest request = new GetRedEnvelopeRequest();
        request.setRid(String.valueOf(rid));
        request.setDtlPageIndex(String.valueOf(pageIndex));
        request.setDtlPageSize(String.valueOf(pageSize));
        request.setJid(CommonApplication.getApp().getLastUid());
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return lmBean.createTreeMap(request);
            }
        }).subscribeOn(Schedulers.io()).concatMap(new Function<Map<String, String>, ObservableSource<LMRedEnvelopeInfo>>() {
            @Override
            public ObservableSource<LMRedEnvelopeInfo> apply(Map<String, String> hashMap) throws Exception {
                return lmBean.getRestClient().getRedEnvelope(hashMap);
            }
        }).doOnNext(new Consumer<LMRedEnvelopeInfo>() {
            @Override
            public void accept(LMRedEnvelopeInfo redEnvelopeInfo) throws Exception {
                //预加载接收人的用户信息
                if (redEnvelopeInfo != null && redEnvelopeInfo.isSuccess() && !TextUtils.isEmpty(redEnvelopeInfo.getData().getSendee())) {
                    // blockingSubscribe holds this background thread until the preload finishes or
                    // fails, so the detail response reaches the main thread only afterwards; the
                    // empty observer ignores preload errors.
                    String[] jids = redEnvelopeInfo.getData().getSendee().split(",");
                    if (jids != null && jids.length > 0) {
                        Observable observable = getAppContext().preLoadUsers(jids);
                        if (observable != null) {
                            observable
                                    .compose(bindToLifecycle())
                                    .blockingSubscribe(new Observer() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Object o) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }
                }
            }
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LMRedEnvelopeInfo>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LMRedEnvelopeInfo o) {
                hideTipsDialog();
                if (o != null && o.isSuccess()) {
                    curLmData = o.getData();
                    loadMore = curLmData.getRedEnvelopeDtls().isHasNextPage();
                    if (loadMore) {
                        pageIndex++;
                    }
                    isEnd = !loadMore;
                }
                refreshUi();

            }

            @Override
            public void onError(Throwable e) {
                hideTipsDialog();
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Saves the message text for this envelope under the viewer's id. On success, only the row
     * chosen in showSendMessage is updated locally; otherwise a short failure toast appears.
     */
    void handleSendMessage(final String message) {
        final SaveMessageRequest sendMesReq = new SaveMessageRequest();
        sendMesReq.setRid(String.valueOf(rid));
        sendMesReq.setJid(CommonApplication.getApp().getLastUid());
        sendMesReq.setMsg(message);
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return lmBean.createTreeMap(sendMesReq);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> params) throws Exception {
                lmBean.getRestClient().saveMessage(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LMBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LMBase o) {
                        if (o != null && o.isSuccess()) {
                            refreshMessage(message);
                        } else {
                            Toast toast = Toast.makeText(ShowActivity.this, getString(R.string.lm_message_fail), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    void refreshMessage(String message) {
        // Uses messagePostion as an adapter index; when the adapter returns no item for it,
        // nothing changes.
        RedEnvelopeDtlsList dtlsList = adapter.getItem(messagePostion);
        if (dtlsList != null) {
            dtlsList.setMessage(message);
            adapter.notifyDataSetChanged();
        }
    }

    void refreshUi() {
        // isLoading is cleared before the null check, so a failed first load does not block later
        // pulls.
        isLoading = false;
        if (curLmData == null) {
            return;
        }
        //红包头像
        getAppContext().loadHeadImage(lm_show_who, curLmData.getJid(), "");
        //祝贺语
        if (!TextUtils.isEmpty(curLmData.getMessage())) {
            lm_show_greeting.setText(curLmData.getMessage());

            lm_show_greeting.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lm_show_greeting, View.VISIBLE);
        } else {
            lm_show_greeting.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lm_show_greeting, View.GONE);
        }
        //已领取多少红包
        if (curLmData.getMySplitAmount() > 0) {
            lm_show_mySplitAmount.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lm_show_mySplitAmount, View.VISIBLE);
            lm_show_tochange.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lm_show_tochange, View.VISIBLE);
            lm_show_sorry.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lm_show_sorry, View.GONE);
            lm_show_mySplitAmount.setText(StringUtil.formatDecimal(curLmData.getMySplitAmount()));
        } else {
            lm_show_mySplitAmount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lm_show_mySplitAmount, View.GONE);
            lm_show_tochange.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lm_show_tochange, View.GONE);
        }

        //定向时才显示
        if (LMType.Direct == LMType.getLmType(curLmData.getType())) {
            lm_show_dir_names.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lm_show_dir_names, View.VISIBLE);
            // Example: a sendee of "u1,u2" where u1 has the nickname Ann builds "Ann,u2,", and the
            // trailing comma is then cut to give "Ann,u2"; an empty name string leaves the
            // previous text.
            String sendees = curLmData.getSendee();
            String[] us = sendees.split(",");
            StringBuilder builder = new StringBuilder();
            for (String jid : us) {
                if (getAppContext().getNickName(jid) != null) {
                    jid = getAppContext().getNickName(jid);
                }
                builder.append(jid).append(",");
            }
            String names = builder.substring(0, builder.length() - 1);
            if (!TextUtils.isEmpty(names)) {
                lm_show_dir_names.setText(String.format(lm_show_direct_members, names));
            }
        } else {
            lm_show_dir_names.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lm_show_dir_names, View.GONE);
        }
        //红包、谁的运气王、领取状态
        LMType type = LMType.getLmType(curLmData.getType());
        switch (type) {
            case Common:
                getAppContext().loadProfile(lm_show_name, getString(R.string.lm_whose_luckymoney),
                        curLmData.getJid(), null);
                lm_show_type.setVisibility(View.GONE);
                break;
            case Lucky:
                getAppContext().loadProfile(lm_show_name, getString(R.string.lm_whose_luckymoney),
                        curLmData.getJid(), null);
                lm_show_type.setVisibility(View.VISIBLE);
                break;
            case Direct:
                getAppContext().loadProfile(lm_show_name, getString(R.string.lm_whose_directional_luckymoney),
                        curLmData.getJid(), null);
                lm_show_type.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The status line has four forms, chosen by whether the envelope is finished and whether
        // the viewer is the sender (jid equals getLastUid). The sender's text includes amounts;
        // for others it shows only counts, plus the duration when finished.
        if (curLmData.isSplitOver()) {
            if (!TextUtils.isEmpty(curLmData.getJid()) && TextUtils.equals(curLmData.getJid(), CommonApplication.getApp().getLastUid())) {
                lm_show_status.setText(String.format(getString(R.string.lm_splitover_sec_of_me), curLmData.getQuantity(),
                        StringUtil.formatDecimal(curLmData.getTotalAmount()), StringUtil.formatDuring(curLmData.getDuration())));
            } else {
                lm_show_status.setText(String.format(getString(R.string.lm_splitover_sec_of_other), curLmData.getQuantity(),
                        StringUtil.formatDuring(curLmData.getDuration())));
            }
        } else {
            if (!TextUtils.isEmpty(curLmData.getJid()) && TextUtils.equals(curLmData.getJid(), CommonApplication.getApp().getLastUid())) {
                lm_show_status.setText(String.format(getString(R.string.lm_already_got_of_me), curLmData.getReceivedCount(),
                        curLmData.getQuantity(), StringUtil.formatDecimal(curLmData.getSplitAmount()),
                        StringUtil.formatDecimal(curLmData.getTotalAmount())));
            } else {
                lm_show_status.setText(String.format(getString(R.string.lm_already_got_of_other), curLmData.getQuantity(),
                        curLmData.getReceivedCount()));
            }
        }
        //再发显示
        long date = 0;
        try {
            // date is the current time minus the expiry time in milliseconds, so 0 or less means
            // not yet expired; an expiry an hour ahead gives -3600000. If the expiry text fails to
            // parse, date stays 0 and counts as not expired.
            Date redate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(curLmData.getExpiredTime());
            date = Calendar.getInstance().getTime().getTime() - redate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Send again is offered only to the sender, while shares remain, for type codes 1 and 2,
        // and before expiry; each refresh attaches a new listener carrying the current type.
        if (!TextUtils.isEmpty(curLmData.getJid()) && TextUtils.equals(curLmData.getJid(), CommonApplication.getApp().getLastUid()) && !curLmData.isSplitOver() && (curLmData.getType() == 1
                || curLmData.getType() == 2) && date <= 0) {
            lm_show_footerbt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lm_show_footerbt, View.VISIBLE);
            lm_show_footerbt.setText(getString(R.string.lm_send_again));
            lm_show_footerbt.setOnClickListener(new SendAgainClickListener(this, type));
        } else {
            lm_show_footerbt.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lm_show_footerbt, View.GONE);
        }

        // Rows already in the adapter are skipped via contains, so records delivered again are not
        // duplicated and new pages append after the existing rows.
        List<RedEnvelopeDtlsList> dateList = curLmData.getRedEnvelopeDtls().getList();
        for (RedEnvelopeDtlsList item : dateList) {
            if (!adapter.getDatas().contains(item)) {
                adapter.addData(item);
            }
        }
        adapter.setType(type);
        adapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Remembers the row position for refreshMessage and opens SendMessageActivity with no
     * transition animation.
     */
    public void showSendMessage(View view, int position) {
        this.messagePostion = position;
        startActivityForResult(new Intent(this, SendMessageActivity.class), REQUEST_MESSAGE);
        overridePendingTransition(0, 0);
    }


    /**
     * This and the lifecycle overrides below only report to the NBS tracing agents around the
     * super call; the activity's behavior is otherwise the platform's.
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

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and never tested at runtime, so the original throwable,
        // checked or not, leaves unchanged; the RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach BaseActivity.onCreate, which it calls before setting the
     * content view.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
