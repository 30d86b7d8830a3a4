/*
 * Composes a group assistant message for a set of receivers, posts it as a GroupAssistantEvent on
 * the default EventBus, then finishes. onCreate routes its body through the UiHook around advice.
 * That body reads the intent extras and fills the receiver names and count, either from
 * historyNames or by parsing the uids JSON and resolving nicknames. The send menu item checks the
 * text and posts the event with whichever uid string applies. Lifecycle overrides wrap their super
 * calls with NBS tracing hooks.
 */
package com.branoro.assistant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.assistant.R;
import com.branoro.assistant.event.GroupAssistantEvent;
import com.branoro.assistant.rest.result.SupplierResult;
import com.branoro.commonui.CommonApplication;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class GroupMessageSendActivity extends BaseActivity<CommonApplication> {
	/**
	 * onCreateBody reads these same literal strings rather than the constants, so a key must
	 * change in both places together.
	 */
	public static final String EXTRA_UID_LIST = "uids";
	public static final String EXTRA_FROM = "isFromHistory";
	public static final String EXTRA_HISTORY_UID_LIST = "historyUids";
	public static final String EXTRA_HISTORY_NAME_LIST = "historyNames";
	@BindView(R.id.name) TextView namesText;
	@BindView(R.id.content) EditText editInputText;
	@BindView(R.id.tv_num) TextView tv_num;

	@BindString(R.string.group_tip_chat_word_toolong) String tipChatWordToolong;
	@BindString(R.string.group_tip_emoji_toolong) String tipEmojiToolong;

	/**
	 * Raw JSON array of receiver objects from the uids extra; it is parsed in getOrganizationUser
	 * and sent on unchanged.
	 */
	String uidJson;
	/**
	 * Receiver uids and names from a history entry; the names are joined with 、, which
	 * onCreateBody splits to count receivers.
	 */
	String historyUids;
	String historyNames;
	boolean isFromHistory;
	private static final int MAX_TIME_RECORD = 59 * 1000;
	private static final int WORD_COUNT_MAX = 500;
	/**
	 * Upper bound on the DynamicDrawableSpan count in the input, checked in collectToSend.
	 */
	private static final int EMOJI_COUNT_MAX = 20;
	/**
	 * Non-null only after getOrganizationUser has run; collectToSend uses this to choose uidJson
	 * over historyUids.
	 */
	private SupplierResult supplierResult;
	long lastChatTime = 0;
	public NBSTraceUnit _nbs_trace;

	// Body of onCreate, run by the UiHook page-open advice.
	static final void onCreateBody(GroupMessageSendActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
		activity.superOnCreate(savedInstanceState);
		activity.setContentView(R.layout.activity_group_message_send);
		ButterKnife.bind(activity);
		activity.uidJson = activity.getIntent().getStringExtra("uids");
		activity.isFromHistory = activity.getIntent().getBooleanExtra("isFromHistory", false);
		activity.historyUids = activity.getIntent().getStringExtra("historyUids");
		activity.historyNames = activity.getIntent().getStringExtra("historyNames");
		// The history path is taken only when the flag is set and the names are non-empty. For
		// example, "A、B、C" splits into 3 parts and shows a receiver count of 3.
		if (activity.isFromHistory && !TextUtils.isEmpty(activity.historyNames)) {
			activity.namesText.setText(activity.historyNames);
			activity.tv_num.setText(activity.getString(R.string.group_assistant_receiver_count, new Object[]{Integer.valueOf(activity.historyNames.split("、").length)}));
		} else {
			// Assumes the uids extra holds a JSON array of SupplierResult.Data; this path also
			// sets supplierResult.
			activity.getOrganizationUser();
		}

	}

	public int getActionBarTitle() {
		return R.string.group_assistant_content;
	}

	protected void onCreate(Bundle savedInstanceState) {
		try {
			NBSTraceEngine.startTracing(this.getClass().getName());
			JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
			// onCreateBody runs only when the advice proceeds through the closure; the intent
			// extras and views are read there.
			UiHook.aspectOf().aroundJoinPageOpenPoint((new GroupMessageSendActivity$AjcClosure1(new Object[]{this, savedInstanceState, joinPoint})).linkClosureAndJoinPoint(69648));
			NBSAppInstrumentation.activityCreateEndIns();
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// menu_send supplies the action_send item handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_send, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		// VdsAgent and NBS hooks bracket the handler; the returned value is always the
		// superclass's, even after a send.
		VdsAgent.onOptionsItemSelected(this, item);
		NBSActionInstrumentation.onOptionsItemSelectedEnter(item,this);
		int id = item.getItemId();

		if(id == R.id.action_send){
			// May call finish() through sendMessage; the superclass handling still runs
			// afterwards.
			collectToSend();
		}
		boolean result = super.onOptionsItemSelected(item);
		NBSActionInstrumentation.onOptionsItemSelectedExit();
		VdsAgent.handleClickResult(new Boolean(result));
		return result;
	}

	@SuppressWarnings("unchecked")
	private void getOrganizationUser() {
		// The TypeToken captures the generic ArrayList type, so Gson builds SupplierResult.Data
		// elements rather than maps.
		Type type = new TypeToken<ArrayList<SupplierResult.Data>>(){}.getType();
		ArrayList<SupplierResult.Data> assistantUids = (ArrayList<SupplierResult.Data>) NBSGsonInstrumentation.fromJson(new Gson(), this.uidJson, type);
		// Overwrites each parsed name with the nickname that getAppContext() returns for its uid.
		for (int i = 0; i < assistantUids.size(); i++) {
			assistantUids.get(i).setName(getAppContext().getNickName(assistantUids.get(i).getUid()));
		}
		// Set here unconditionally, which later makes collectToSend send uidJson.
		this.supplierResult = new SupplierResult();
		this.supplierResult.setResult(assistantUids);
		if (supplierResult != null) {
			ArrayList<SupplierResult.Data> result = supplierResult.getResult();
			String nameStr = "";
			if (result != null) {
				// Joins the names with 、 and adds no trailing separator; for example, A, B and C
				// give "A、B、C", the same form the history path splits.
				for (int i = 0; i < result.size(); i++) {
					String name = result.get(i).getName();
					if (i == result.size() - 1) {
						nameStr += name;
					} else {
						nameStr += name + "、";
					}
				}
			}
			namesText.setText(nameStr);
			tv_num.setText(getString(R.string.group_assistant_receiver_count, new Object[]{Integer.valueOf(supplierResult.getResult()
					.size())}));
		}
	}

	private void collectToSend() {
		Editable editable = this.editInputText.getText();
		// Spans are counted over the whole Editable, so 21 image spans block sending while 20
		// pass.
		DynamicDrawableSpan[] drawableSpans = editable.getSpans(0, editable.length(), DynamicDrawableSpan.class);
		// The empty check comes first, so an empty field shows only the empty-content toast.
		if (editable.length() <= 0) {
			Toast toast = Toast.makeText(this, R.string.assistant_content_cannot_empty, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return;
		} else if (drawableSpans.length > EMOJI_COUNT_MAX) {
			Toast toast = Toast.makeText(this, String.format(tipEmojiToolong, EMOJI_COUNT_MAX), Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return;
		}
		// Prefers the parsed uids when getOrganizationUser has run; history uids are used only
		// when non-empty. With neither, nothing is posted, yet the input is still cleared.
		if (supplierResult != null) {
			sendMessage(uidJson);
		} else if (historyUids != null && historyUids.length() > 0) {
			sendMessage(historyUids);
		}
		this.editInputText.setText("");
	}

	private void sendMessage(String uids) {
		// Creation time is the epoch millisecond count written as a decimal string.
		String date = String.valueOf(System.currentTimeMillis());
		// Uses the receiver label exactly as displayed rather than rebuilding it from data.
		String names = this.namesText.getText().toString().trim();
		String content = this.editInputText.getText().toString().trim();
		// The event carries content, uids, time and names to EventBus subscribers such as
		// GroupMessageHistoryActivity.onEvent, which reloads its list; this screen then finishes.
		GroupAssistantEvent bean = new GroupAssistantEvent();
		bean.setContent(content);
		bean.setUids(uids);
		bean.setCreateTime(date);
		bean.setNames(names);
		//推送列表
		EventBus.getDefault().post(bean);
		//关闭本页面
		finish();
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

	/**
	 * Filled by the class initializer before any onCreate builds a JoinPoint from it.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint;
	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("GroupMessageSendActivity.java",GroupMessageSendActivity.class);
		// The modifier string "4" corresponds to the protected onCreate; the Bundle parameter and
		// void return complete the signature.
		onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate","com.branoro.assistant.activity.GroupMessageSendActivity","android.os.Bundle", "savedInstanceState", "", "void"), 76);
	}

	// Rethrows any throwable from the around advice unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so checked throwables from the
		// advice pass without being declared.
		throw (T) thrown;
	}

	/**
	 * Lets the static onCreateBody reach Activity.onCreate, which needs an instance method of this
	 * class to call through super.
	 */
	private void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


}
