/*
 * Shows a paged, pull-to-refresh list of news items fetched from a REST service. onCreateView
 * binds the views, wires the refresh, click and scroll listeners and loads the first page. getData
 * requests the page held in pageNo on an IO thread and applies the result on the main thread,
 * replacing the adapter's rows on refresh or appending them on load-more, then shows or hides an
 * empty layout from what the adapter holds. pageNo is the state shared between the refresh
 * callbacks and getData. The lifecycle overrides wrap each base call in tracing calls.
 */
package com.branoro.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.fragment.BaseFragment;
import com.branoro.news.R;
import com.branoro.news.adapter.OutNewsAdapter;
import com.branoro.news.bean.NewsBean;
import com.branoro.news.rest.result.NewsListResult;
import com.branoro.news.util.LanguageUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@NBSInstrumented
public class OutNewsFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    NewsBean newsBean;

    OutNewsAdapter adapter;

    @BindView(R.id.lv_outnews)
    PullToRefreshListView lv_outnews;

    @BindView(R.id.empty_layout)
    View empty_layout;

    @BindView(R.id.empty_tv)
    TextView empty_tv;

    int rowSize = 10;

    /**
     * 1-based page sent with each request; pull-down resets it to 1 and pull-up raises it before
     * calling getData.
     */
    int pageNo = 1;

    @BindString(R.string.outnews_fdId)
    String outnews_fdId;

    @BindString(R.string.no_data)
    String no_data;


    CommonApplication application;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.branoro.news.fragment.OutNewsFragment");
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_outnews, container, false);
        // Binding must come before any bound field, such as empty_tv or lv_outnews, is used below.
        ButterKnife.bind(this, view);

        newsBean = NewsBean.getInstance(mContext);

        application = (CommonApplication) mContext.getApplicationContext();

        empty_tv.setText(no_data);

        // Enables both pull-down and pull-up, which drive the two callbacks of the listener below.
        lv_outnews.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new OutNewsAdapter(mContext);
        lv_outnews.setAdapter(adapter);
        lv_outnews.setPullToRefreshOverScrollEnabled(false);

        lv_outnews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh starts again at page 1 and replaces the rows: after pages 1 to 3 were
                // loaded, a pull-down leaves only page 1 shown.
                pageNo = 1;
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request is sent. A failed request rolls it
                // back; one that comes back empty does not, so the next pull-up asks for the page
                // after that.
                pageNo++;
                getData(true);
            }
        });

        // The listener keeps this fragment to build and start the detail intent.
        lv_outnews.setOnItemClickListener(new ItemClickListener(OutNewsFragment.this));

        lv_outnews.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //正在滚动时
                if (scrollState != SCROLL_STATE_IDLE) {
                    // Image loading is paused for any non-idle state, touch scroll or fling, and
                    // resumed only once the list is idle.
                    application.glidePause(view.getContext());

                    //停止滚动时
                } else {
                    application.glideResume(view.getContext());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });

        // The first load runs as a refresh so the adapter's data is set rather than appended;
        // pageNo is still 1 from its initializer.
        getData(false);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.branoro.news.fragment.OutNewsFragment");
        return view;
    }

    /**
     * 网络请求 -对外新闻素材查询
     *
     */
    void getData(final boolean loadmore) {


        // pageNo is read when getData runs, so the request carries the reset or increment made
        // just before; the page size goes out as the literal "10".
        NewsBean.getInstance(mContext).getRestClient().getNewsList(
                getString(R.string.new_base_url) + "mip-cms/rest/content/mxPortal", "midea_china_2017-09-29",
                LanguageUtil.getLangType(), "N", "EN", String.valueOf(pageNo), "10", null)
                .subscribeOn(Schedulers.io())
                .compose(OutNewsFragment.this.<NewsListResult>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
        .subscribe(new Consumer<NewsListResult>() {
            @Override
            public void accept(NewsListResult newsListResult) throws Exception {
                // A failed result or a null or empty list leaves the adapter unchanged: an empty
                // page 4 on load-more keeps the current rows, and pageNo stays at 4.
                if (newsListResult != null && newsListResult.isSuccess()) {
                    if (newsListResult.getData() != null) {
                        if (newsListResult.getData().getList() != null && newsListResult.getData().getList().size() > 0) {
                            // loadmore picks appending for pull-up or replacing for refresh and
                            // the initial load.
                            if (loadmore)
                                adapter.addData(newsListResult.getData().getList());
                            else
                                adapter.setData(newsListResult.getData().getList());

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // The pull indicator is stopped on every success path, even when no rows changed.
                lv_outnews.onRefreshComplete();

                // Visibility follows the adapter's contents, not this response: a refresh that
                // comes back empty after earlier data keeps the old rows and hides the empty
                // layout.
                if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                    // Each visibility change is also reported to VdsAgent with the same value.
                    VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
                } else {
                    empty_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            // On an error the pull indicator is stopped, a failed load-more page is asked for
            // again next time, and the empty layout follows what the adapter holds.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (loadmore) {
                    pageNo--;
                }
                lv_outnews.onRefreshComplete();
                // This path only ever shows the empty layout; it is hidden again by a later
                // successful load that leaves rows in the adapter.
                if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end call follows it, the same
        // bracketing the other lifecycle overrides use.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before the base onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume begin and end calls surround super.onResume so the base work falls inside the
        // traced span.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.branoro.news.fragment.OutNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.branoro.news.fragment.OutNewsFragment");
    }

    @Override
    public void onStart() {
        // The start is recorded before super.onStart, and its end is recorded right after it.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.branoro.news.fragment.OutNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.branoro.news.fragment.OutNewsFragment");
    }

}
