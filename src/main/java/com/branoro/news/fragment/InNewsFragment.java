/*
 * Shows a paged news list with pull-to-refresh and opens a detail screen when a row is tapped.
 * onCreateView binds the views, wires the adapter and the refresh, click and scroll listeners, and
 * then loads the first page. getData fetches the page held in pageNo on an IO thread. Back on the
 * main thread, it replaces or appends adapter rows and shows or hides the empty placeholder.
 * pageNo is shared by both refresh callbacks and getData's error handler, which between them keep
 * it in step with what has been requested.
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
import com.branoro.news.adapter.InNewsAdapter;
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
public class InNewsFragment extends BaseFragment {
	public NBSTraceUnit		_nbs_trace;

	@BindView(R.id.lv_innews)
	PullToRefreshListView	lv_innews;

	@BindView(R.id.empty_tv)
	TextView				empty_tv;

	@BindView(R.id.empty_layout)
	View					empty_layout;

	@BindString(R.string.innews_fdId)
	String					innews_fdId;

	@BindString(R.string.no_data)
	String					no_data;

	NewsBean				newsBean;

	InNewsAdapter			adapter;

	int						rowSize	= 10;

	/**
	 * 1-based page index sent with each request. Pull-down resets it to 1, pull-up raises it
	 * before loading, and a failed load-more lowers it again.
	 */
	int						pageNo	= 1;

	CommonApplication		application;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.branoro.news.fragment.InNewsFragment");
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_innews, container, false);
		// Has to run before any field below is touched, because it fills the @BindView and
		// @BindString fields; empty_tv and no_data are null until then.
		ButterKnife.bind(InNewsFragment.this, view);
		newsBean = NewsBean.getInstance(mContext);
		application = (CommonApplication) mContext.getApplicationContext();
		empty_tv.setText(no_data);
		lv_innews.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new InNewsAdapter(mContext);
		lv_innews.setAdapter(adapter);
		lv_innews.setPullToRefreshOverScrollEnabled(false);
		lv_innews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at the first page and replaces the rows, provided the
				// response carries any.
				pageNo = 1;
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request so getData sends the next page; from pageNo 2
				// this asks for page 3 and appends it.
				pageNo++;
				getData(true);
			}
		});
		lv_innews.setOnItemClickListener(new InNewsFragmentItemClickListener(this));
		lv_innews.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state, touch scrolling or flinging, pauses image loading; loading
				// resumes only once the list comes to rest.
				if (scrollState != SCROLL_STATE_IDLE) {
					//图片不加载
					application.glidePause(view.getContext());
				} else {
					//图片恢复加载操作
					application.glideResume(view.getContext());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		getData(false);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.branoro.news.fragment.InNewsFragment");
		return view;
	}

	/**
	 * Appends the fetched page when loadmore is true and replaces the rows otherwise. The page
	 * size is the fixed string 10, and the URL is the new_base_url resource plus a fixed path.
	 * bindUntilEvent(DESTROY) disposes the request along with the fragment. Because doOnTerminate
	 * follows observeOn, hideLoading runs on the main thread after success or error.
	 */
	void getData(final boolean loadmore) {
		NewsBean.getInstance(mContext).getRestClient()
				.getNewsList(getString(R.string.new_base_url) + "mip-cms/rest/content/mxPortal", "midea_china_2017-09-29",
						LanguageUtil.getLangType(), "N", "IC", String.valueOf(pageNo), "10", null)
				.subscribeOn(Schedulers.io()).compose(bindUntilEvent(FragmentEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action() {
					@Override
					public void run() throws Exception {
						// 对话框关闭
						hideLoading();
					}
				}).subscribe(new Consumer<NewsListResult>() {

					@Override
					public void accept(NewsListResult result) throws Exception {
						// Only a successful, non-empty list changes the adapter. Any other
						// response keeps the current rows, and pageNo stays where the refresh
						// callback put it.
						if (result != null && result.isSuccess() && result.getData() != null && result.getData().getList()!=null
								&& result.getData().getList().size() > 0) {
							if (loadmore) {
								adapter.addData(result.getData().getList());
							} else {
								adapter.setData(result.getData().getList());
							}
							adapter.notifyDataSetChanged();
						}
						lv_innews.onRefreshComplete();
						// The placeholder follows what the adapter holds, not this response. A
						// load-more that returns nothing after 10 rows keeps it hidden, while an
						// empty first load shows it.
						if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
							empty_layout.setVisibility(View.VISIBLE);
							VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
						} else {
							empty_layout.setVisibility(View.GONE);
							VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
						}
					}
				}, new Consumer<Throwable>() {

					@Override
					public void accept(Throwable throwable) throws Exception {
						// The failed page is asked for again on the next pull-up.
						if (loadmore && pageNo > 1) {
							pageNo--;
						}
						lv_innews.onRefreshComplete();
						// The error path can only show the placeholder, never hide it, and does so
						// only when no rows are loaded at all.
						if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
							empty_layout.setVisibility(View.VISIBLE);
							VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Each lifecycle override calls the NBS begin or start hook before super and the matching end
	 * hook after it, so super's work falls between them; onPause reports only before super.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.branoro.news.fragment.InNewsFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.branoro.news.fragment.InNewsFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.branoro.news.fragment.InNewsFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.branoro.news.fragment.InNewsFragment");
	}
}
