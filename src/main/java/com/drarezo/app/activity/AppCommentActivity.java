/*
 * Shows a paged list of comments for the identifier passed in the launching intent. onCreate hands
 * its real work to the UiHook around-advice through AppCommentActivity$AjcClosure1, which calls
 * back into onCreateBody and then afterViews. afterViews sets up the list, pull-to-refresh,
 * scroll-to-bottom paging and the comment button, and starts the first load. getCommentList shares
 * currentPage, pages and total across refreshes and page loads. finish hands total back to the
 * caller as the result.
 */
package com.drarezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.app.adapter.AppCommentAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.rx.Retry;
import com.branoro.activity.McBaseActivity;
import com.branoro.brcode.DisplayUtil;
import com.branoro.map.sdk.rest.result.CommentList;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.widget.OnRecyclerViewVerticalScrollListener;
import com.branoro.widget.SpacesItemDecoration;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 应用评论列表页
 */
@NBSInstrumented
public class AppCommentActivity extends McBaseActivity {
    /**
     * Intent extra key that startForResult writes and onCreateBody reads back into identifier.
     */
    public static final String IDENTIFIER_EXTRA = "identifier";
    /**
     * onActivityResult matches returns against this value; clickComment passes the literal 101,
     * which equals it.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * Static join-point description of onCreate's execution, built once in the static initializer
     * so it exists before any onCreate call passes it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshRecyclerView mRefreshLayout;
    private AppCommentAdapter mAdapter;
    /**
     * Number of the last page requested; it starts from 1 because getCommentList pre-increments it
     * after resetting it to 0.
     */
    private int currentPage;
    /**
     * Page count from the last successful refresh; page loads stop once currentPage reaches it.
     */
    private int pages;
    String identifier;
    /**
     * Comment total from the last successful refresh, returned by finish as "count"; stays 0 if no
     * refresh has succeeded.
     */
    private int total;
    RecyclerView mRecyclerView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("AppCommentActivity.java", AppCommentActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.app.activity.AppCommentActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 60);
    }

    public static void startForResult(Activity activity, int reqCode, String identifier) {
        Intent intent = new Intent(activity, AppCommentActivity.class);
        intent.putExtra(IDENTIFIER_EXTRA, identifier);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * The order matters: setContentView and ButterKnife.bind must run before afterViews reads
     * mRefreshLayout, and identifier must be set first because getCommentList returns at once when
     * it is empty.
     */
    static final void onCreateBody(AppCommentActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.activity_app_comment);
        ButterKnife.bind(activity);
        activity.identifier = activity.getIntent().getStringExtra(IDENTIFIER_EXTRA);
        activity.disableToolbarElevation();
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any Throwable, checked or not, is rethrown unchanged through rethrow$.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // The actual creation runs through the page-open hook
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            // onCreateBody runs only when the hook runs this closure, which passes the activity,
            // saved state and join point packed in args.
            hook.aroundJoinPageOpenPoint(new AppCommentActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public int getActionBarTitle() {
        return com.branoro.connect.R.string.app_comment;
    }

    private void afterViews() {
        mRecyclerView = mRefreshLayout.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first row gets zero left, right and bottom offsets; every other row uses the
        // decoration's 16dp spacing, converted to pixels for this screen.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(this, 16)) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left=0;
                    outRect.right=0;
                    outRect.bottom=0;
                } else {
                    super.getItemOffsets(outRect,view,parent,state);
                }
            }
        });
        mAdapter = new AppCommentAdapter(true);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new OnRecyclerViewVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Example: with pages = 3, reaching the bottom after page 3 has loaded requests
                // nothing more.
                if (currentPage < pages) {
                    getCommentList(true);
                }
            }
        });
        // Pulling to refresh reloads from page 1 and replaces the list.
        mRefreshLayout.setOnRefreshListener(refreshView -> getCommentList(false));
        findViewById(com.branoro.connect.R.id.app_comment_layout).setOnClickListener((view)->{
            VdsAgent.lambdaOnClick(view);
            clickComment();
        });

        // First load; it shows the refresh spinner and fills pages and total.
        getCommentList(false);
    }

    void clickComment() {
        AppMarkActivity.startForResult(this, 101, identifier);
    }

    /**
     * Trace: a refresh sets currentPage to 0 and requests page 1; a later page load then requests
     * page 2. currentPage moves forward before the request is sent.
     */
    private void getCommentList(boolean loadMore) {
        if (TextUtils.isEmpty(identifier)) return;
        // A refresh starts again from the first page
        if (!loadMore) currentPage = 0;
        MamSdk.restClient().getCommentList(identifier, ++currentPage)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Only a refresh shows the spinner; page loads add rows without it.
                    if (!loadMore) mRefreshLayout.setRefreshing();
                })
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> AppCommentActivity.this.mRefreshLayout.onRefreshComplete())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<CommentList>>() {
                    @Override
                    public void onSuccess(Result<CommentList> appMarkListResult) {
                        // Page loads only append; pages and total keep the values from the last
                        // refresh.
                        if (loadMore) mAdapter.addList(appMarkListResult.getData().getList());
                        else {
                            // A refresh replaces the whole list and resets the page count and
                            // total that later page loads and finish depend on.
                            pages = appMarkListResult.getData().getPages();
                            AppCommentActivity.this.total = appMarkListResult.getData().getTotal();
                            mAdapter.setTotal(appMarkListResult.getData().getTotal());
                            mAdapter.setList(appMarkListResult.getData().getList());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Failures are only logged; the list keeps its current contents.
                        MLog.e(e);
                    }
                });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is overridden, so this call goes through it and sets the "count" result.
        this.finish();
    }

    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK with the current total, replacing any result
        // set earlier.
        Intent data = new Intent();
        data.putExtra("count", total);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful return from the mark screen, the list is reloaded from page 1 so the
        // new comment and total show up.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getCommentList(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The tracing begin and end calls wrap the superclass call so that it is timed.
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
     * The unchecked cast to T lets a checked Throwable be thrown without declaring it; the method
     * never returns normally, and its return type lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody access to the superclass onCreate, which it cannot call
     * directly.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
