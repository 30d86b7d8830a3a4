/*
 * Shows a pull-to-refresh list of group assistant messages read from the local AssistantDao.
 * onCreate hands its real body to the UiHook around advice through the closure, and that body
 * inflates the layout, binds views and calls afterViews, which builds the DAO and adapter and
 * starts the first load. Every load, whether from pull-down, pull-up or a GroupAssistantEvent,
 * runs the same DAO query on the io scheduler and handles the result on the main thread. There the
 * adapter receives the full result, or a no-more-data toast is shown. The remaining lifecycle
 * overrides only bracket their super calls with NBS tracing hooks.
 */
package com.branoro.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.assistant.R;
import com.branoro.assistant.adapter.GroupMessageListAdapter;
import com.branoro.assistant.database.AssistantDao;
import com.branoro.assistant.event.GroupAssistantEvent;
import com.branoro.assistant.rest.result.AssistantMessage;
import com.branoro.assistant.rest.result.GroupMessageListResult;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.activity.BaseActivity;
import com.branoro.commonui.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class GroupMessageHistoryActivity extends BaseActivity {

	/**
	 * Toast text shown when a query returns null or an empty list.
	 */
	@BindString(R.string.group_assistant_no_more_data) String group_assistant_no_more_data;
	@BindString(R.string.group_assistant_send) String groupSendAssistant;
	@BindString(R.string.group_save_and_send) String createGroupSend;

	@BindView(R.id.pull_to_refresh) PullToRefreshListView pull_to_refresh;

	private UserInfo userInfo;
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Matched together with RESULT_OK in onActivityResult.
	 */
	private static final int REQUEST_CODE = 0;
	private GroupMessageListResult currentResult;

	/**
	 * Both are created in afterViews and dereferenced by every load, so no load may start before
	 * afterViews has run.
	 */
	GroupMessageListAdapter adapter;
	AssistantDao assistantDao;

	public NBSTraceUnit _nbs_trace;

	// Body of onCreate, run by the UiHook page-open advice.
	static final void onCreateBody(GroupMessageHistoryActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
		// A static method cannot call super.onCreate, so it goes through the instance helper
		// superOnCreate.
		activity.superOnCreate(savedInstanceState);
		activity.setContentView(R.layout.activity_group_message_history);
		// Binding must follow setContentView so the bound fields resolve against the inflated
		// layout; afterViews relies on pull_to_refresh being set.
		ButterKnife.bind(activity);
		activity.afterViews();
	}

	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Starts an NBS trace named after the runtime class before the advised body runs;
			// activityCreateEndIns closes the create phase after the advice returns.
			NBSTraceEngine.startTracing(this.getClass().getName());
			// Builds the runtime join point from the static part set up in the class initializer,
			// with this as both this and target, and the Bundle as the argument.
			JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
			// onCreateBody runs only when the advice proceeds through the closure, so all layout
			// and view setup happens inside this call.
			UiHook.aspectOf().aroundJoinPageOpenPoint((new GroupMessageHistoryActivity$AjcClosure1(new Object[]{this, savedInstanceState, joinPoint})).linkClosureAndJoinPoint(69648));
			NBSAppInstrumentation.activityCreateEndIns();
		} catch (Throwable throwable) {
			// rethrow lets a checked Throwable from the advice escape unwrapped; the throw keyword
			// only satisfies Java's rule that the catch block must not fall through.
			throw rethrow(throwable);
		}
	}

	/**
	 * Creates the DAO for the uid returned by getLastUid(), attaches a fresh adapter, then wires
	 * both pull directions before the first load.
	 */
	void afterViews() {
		assistantDao = new AssistantDao(this, CommonApplication.getApp().getLastUid());
		adapter = new GroupMessageListAdapter(this);
		pull_to_refresh.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which reach the two callbacks of the listener below.
		pull_to_refresh.setMode(PullToRefreshBase.Mode.BOTH);

		pull_to_refresh.setPullToRefreshOverScrollEnabled(false);

		// Both directions trigger the same DAO query; only the flag passed along differs.
		pull_to_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getGroupMessageList(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getGroupMessageList(true);
			}
		});

		//下拉刷新
		getGroupMessageList(false);
	}

	/**
	 * Queries the DAO off the main thread and handles the result on it. The source emits exactly
	 * one list and then completes; LATEST backpressure keeps only the newest item if the consumer
	 * falls behind. Each call starts its own independent subscription.
	 */
	void getGroupMessageList(final boolean isLoadingMore) {
		Flowable.create(new FlowableOnSubscribe<List<AssistantMessage>>() {
			@Override
			public void subscribe(FlowableEmitter<List<AssistantMessage>> e) throws Exception {
				e.onNext(assistantDao.query());
				e.onComplete();
			}
		}, BackpressureStrategy.LATEST)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<AssistantMessage>>() {
					@Override
					public void accept(List<AssistantMessage> assistantMessages) throws Exception {
						// Null and empty both count as no data: the current list is left
						// untouched, the refresh indicator is stopped and the toast is shown. For
						// example, a DAO with zero rows on first open shows the toast.
						if (assistantMessages == null || assistantMessages.size() <= 0) {
							showNoMoreData();
							return;
						}
						refreshGroupMessageList(assistantMessages, isLoadingMore);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
					}
				});
	}

	void showNoMoreData() {
		// Collapses the pull header even though no data arrived.
		pull_to_refresh.onRefreshComplete();
		Toast toast = Toast.makeText(application, group_assistant_no_more_data, Toast.LENGTH_SHORT);
		toast.show();
		VdsAgent.showToast(toast);
	}

	/**
	 * Hands the whole query result to the adapter, redraws the list, then stops the refresh
	 * indicator.
	 */
	void refreshGroupMessageList(List<AssistantMessage> data, boolean isLoadingMore) {
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		pull_to_refresh.onRefreshComplete();
	}

	/**
	 * Reloads the list whenever a non-null GroupAssistantEvent arrives, such as the one
	 * GroupMessageSendActivity posts before it finishes.
	 */
	public void onEvent(GroupAssistantEvent result) {
		if (result != null){
			//重新刷新列表
			getGroupMessageList(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to REQUEST_CODE that carries non-null data is inspected.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				data.getStringExtra("data");
			}
		}
	}

	/**
	 * Static description of the onCreate execution join point. The class initializer fills it
	 * before any instance's onCreate builds a JoinPoint from it.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint;
	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("GroupMessageHistoryActivity.java", GroupMessageHistoryActivity.class);
		// The modifier string "4" corresponds to the protected onCreate; the remaining arguments
		// name the declaring type, the Bundle parameter and the void return.
		onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4",
				"onCreate", "com.branoro.assistant.activity.GroupMessageHistoryActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 59);
	}


 	/**
 	 * Records the key action with NBS, then returns whatever the superclass returns.
 	 */
 	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Restart and resume wrap super with NBS begin and end calls; start and stop report to
	 * NBSApplicationStateMonitor before super.
	 */
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());super.onStop();
	}

	// Rethrows any throwable from the around advice unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so checked throwables pass without
		// being declared; the declared return value is never produced.
		throw (T) thrown;
	}

	/**
	 * Gives the static onCreateBody access to Activity.onCreate, which only an instance method of
	 * this class can reach through super.
	 */
	private void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


}
