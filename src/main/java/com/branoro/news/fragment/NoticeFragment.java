/*
 * Shows a paged notice list with pull-to-refresh and opens a detail screen when a row is tapped.
 * onCreateView binds the views, wires the adapter, refresh and click listeners, and then loads the
 * first page. getData requests page pageNo of rowSize rows off the main thread. On the main
 * thread, it replaces or appends rows and toggles the empty placeholder. On error it logs the
 * throwable and undoes a load-more's page increment.
 */
package com.branoro.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.branoro.news.adapter.NoticeAdapter;
import com.branoro.news.bean.NewsBean;
import com.branoro.news.rest.result.NoticeResult;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@NBSInstrumented
public class NoticeFragment extends BaseFragment {
	public NBSTraceUnit		_nbs_trace;

	@BindView(R.id.lv_notice)
	PullToRefreshListView	lv_notice;

	@BindView(R.id.empty_tv)
	TextView				empty_tv;

	@BindView(R.id.empty_layout)
	View					empty_layout;

	@BindString(R.string.notice_fdId)
	String					notice_fdId;

	@BindString(R.string.no_notice)
	String					no_notice;

	NewsBean				newsBean;

	NoticeAdapter			adapter;

	/**
	 * Page size sent with every request, together with pageNo.
	 */
	int						rowSize		= 10;

	/**
	 * 1-based page index. Pull-down resets it to 1, pull-up raises it before the request, and a
	 * failed load-more lowers it again.
	 */
	int						pageNo		= 1;

	CommonApplication		application;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.branoro.news.fragment.NoticeFragment");
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_notice, container, false);
		ButterKnife.bind(NoticeFragment.this, view);
		newsBean = NewsBean.getInstance(mContext);
		adapter = new NoticeAdapter(mContext);
		application = (CommonApplication) mContext.getApplicationContext();
		lv_notice.setMode(PullToRefreshBase.Mode.BOTH);
		lv_notice.setAdapter(adapter);
		lv_notice.setPullToRefreshOverScrollEnabled(false);
		lv_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo++;
				getData(true);
			}
		});
		lv_notice.setOnItemClickListener(new NoticeFragmentItemClickListener(this));
		// Initial load with pageNo 1 and loadmore false, so the result replaces the adapter's
		// rows.
		getData(false);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.branoro.news.fragment.NoticeFragment");
		return view;
	}

	void getData(final boolean loadmore) {
		// Sends the notice_fdId resource, pageNo and rowSize. bindUntilEvent(DESTROY) disposes the
		// request with the fragment, so the consumers below run on the main thread only while the
		// views exist.
		newsBean.getRestClient()
				.getNoticeResult("mip.news.noticelist", "sysPortalInterfaceDataService", notice_fdId, pageNo, rowSize)
				.subscribeOn(Schedulers.io()).compose(bindUntilEvent(FragmentEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<NoticeResult>>() {

					@Override
					public void accept(List<NoticeResult> result) throws Exception {
						// Any non-null list, even an empty one, goes into the adapter. An empty
						// pull-down response clears the rows and shows the placeholder, while an
						// empty load-more appends nothing and leaves pageNo advanced.
						if (result != null) {
							if (loadmore) {
								adapter.addData(result);
							} else {
								adapter.setData(result);
							}
							adapter.notifyDataSetChanged();
						}
						// Stops the header or footer spinner whatever the response held.
						lv_notice.onRefreshComplete();
						if (adapter.getCount() <= 0) {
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
						// Errors are logged and the refresh indicator stops; the list and
						// placeholder keep their current state.
						throwable.printStackTrace();
						// Rolls back the increment from onPullUpToRefresh. For example, a failed
						// request for page 3 returns pageNo to 2, so the next pull-up asks for
						// page 3 again.
						if (loadmore) {
							pageNo--;
						}
						lv_notice.onRefreshComplete();
					}
				});
	}

	/**
	 * As in the news fragment, the NBS begin or start hook runs before super and the end hook
	 * after it; onPause reports only before super.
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
				"com.branoro.news.fragment.NoticeFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.branoro.news.fragment.NoticeFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.branoro.news.fragment.NoticeFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.branoro.news.fragment.NoticeFragment");
	}
}
