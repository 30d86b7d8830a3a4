/*
 * Screen for composing a lucky-money envelope: it reads the envelope type and group settings from
 * the launching Intent, validates the typed count, amount and greeting on every edit, and pays
 * through one of two wallet flows. Creation runs through an AspectJ closure, so onCreateBody
 * executes inside UiHook's page-open advice. The text watchers call check() or, for leaders,
 * check2(), which keep the shared fields quantity, total and sum current. clickSummit reads sum,
 * handlePay may detour through a contact picker, and generateRed asks the server to pack the
 * envelope. newHandlePay stores the result in newValue, which onEvent needs later when the wallet
 * reports the payment outcome.
 */
package com.branoro.luckymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.event.WalletPayLuckyMoneyEvent;
import com.branoro.commonui.util.DeviceUtils;
import com.branoro.commonui.util.StringUtil;
import com.branoro.commonui.util.SystemUtil;
import com.branoro.connect.R;
import com.branoro.luckymoney.adapter.GreetListAdapter;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.event.LmChatEvent;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.luckymoney.model.GreetInfo;
import com.branoro.luckymoney.model.LMBase;
import com.branoro.luckymoney.model.LMPayResult;
import com.branoro.luckymoney.model.LMRedEnvelopeInfo;
import com.branoro.luckymoney.rest.request.PackRedEnvelopeRequest;
import com.branoro.luckymoney.type.LMType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CreateActivity
  extends BaseActivity<CommonApplication>
{
  /**
   * Static join point describing onCreate; initStaticParts sets it during class initialization,
   * and each onCreate call builds its runtime join point from it.
   */
  private static JoinPoint.StaticPart onCreateStaticPart = null;
  private static String TAG;
  public NBSTraceUnit _nbs_trace;
  @BindView(R.id.type1_tv)
  TextView type1_tv;
  @BindView(R.id.type2_tv)
  TextView type2_tv;
  @BindView(R.id.type3_tv)
  TextView type3_tv;
  @BindView(R.id.lm_create_ge_tv)
  TextView lm_create_ge_tv;
  @BindView(R.id.lm_create_yuan_tv)
  TextView lm_create_yuan_tv;
  @BindView(R.id.lm_create_sv)
  ScrollView lm_create_sv;
  @BindView(R.id.quantity_layout)
  View quantity_layout;
  @BindView(R.id.quantity_tv)
  TextView quantity_tv;
  @BindView(R.id.quantity_et)
  EditText quantity_et;
  @BindView(R.id.quantity_tips_tv)
  TextView quantity_tips_tv;
  @BindView(R.id.total_tv)
  TextView total_tv;
  @BindView(R.id.total_iv)
  ImageView total_iv;
  @BindView(R.id.total_et)
  EditText total_et;
  @BindView(R.id.total_tips_tv)
  TextView total_tips_tv;
  @BindView(R.id.summit_btn)
  Button summit_btn;
  @BindView(R.id.sum_tv)
  TextView sum_tv;
  @BindView(R.id.greeting_et)
  EditText greeting_et;
  @BindView(R.id.error_tv)
  TextView error_tv;
  @BindView(R.id.change_layout)
  View change_layout;
  @BindString(R.string.lm_total_money)
  String lm_total_money;
  @BindString(R.string.lm_individual_amount)
  String lm_individual_amount;
  @BindString(R.string.lm_luckymoney)
  String lm_luckymoney;
  /**
   * Greeting texts; index 0 is the default greeting, and the first five feed the picker together
   * with lm_greeting_type_arr.
   */
  @BindArray(R.array.lm_greeting_arr)
  String[] lm_greeting_arr;
  @BindArray(R.array.lm_greeting_type_arr)
  String[] lm_greeting_type_arr;
  /**
   * Amount that will be paid. check() and check2() set it, and afterViews resets it to zero;
   * clickSummit and the request builder read it.
   */
  private BigDecimal sum;
  /**
   * Amount parsed from total_et: the whole pot for Lucky, the per-person amount for the other
   * types.
   */
  private BigDecimal total;
  /**
   * Count parsed from quantity_et by the checks; it is stored before its range check, so it can
   * hold a value that was just rejected.
   */
  private int quantity;
  /**
   * Upper bound on the count for Direct envelopes, from the "members" extra, 10 if the extra is
   * absent.
   */
  private int groupNum;
  LMType type;
  boolean isSingle;
  boolean isLeader;
  String uid;
  String sid;
  /**
   * From the "limit" extra; when positive it is only shown in quantity_tips_tv, and the checks
   * never compare the count with it.
   */
  int limit;
  boolean change;
  /**
   * Last envelope that was packed successfully, stored by newHandlePay; onEvent dereferences it,
   * so a pay event must follow a successful pack.
   */
  private LMRedEnvelopeInfo newValue;
  GreetListAdapter greetAdapter;
  /**
   * Greeting picker built in afterViews; clickChoose shows it and hideChoose closes it.
   */
  private PopupWindow greetPopu;

  static {
    // The join point part must exist before any instance's onCreate asks Factory.makeJP to build
    // from it.
    initStaticParts();
    TAG = CreateActivity.class.getSimpleName();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("CreateActivity.java", CreateActivity.class);
    onCreateStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("4", "onCreate", "com.branoro.luckymoney.activity.CreateActivity",
            "android.os.Bundle", "savedInstanceState", "", "void"), 158);
  }

  /**
   * Body of onCreate, called back by OnCreateClosure.run from inside UiHook's advice. The layout
   * must be set before ButterKnife.bind so the bound views exist, and every Intent extra must be
   * read before afterViews, which branches on type, isSingle, change and limit.
   */
  static final void onCreateBody(CreateActivity activity, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    // A static method cannot call super.onCreate, so it goes through superOnCreate.
    activity.superOnCreate(savedInstanceState);
    activity.setContentView(com.branoro.luckymoney.R.layout.activity_lm_create);
    ButterKnife.bind(activity);
    // The "type" extra is required: when it is missing, type is null and the switch in afterViews
    // throws.
    activity.type = ((LMType)activity.getIntent().getSerializableExtra("type"));
    activity.change = activity.getIntent().getBooleanExtra("change", false);
    activity.isSingle = activity.getIntent().getBooleanExtra("isSingle", false);
    activity.uid = activity.getIntent().getStringExtra("uid");
    activity.sid = activity.getIntent().getStringExtra("sid");
    activity.limit = activity.getIntent().getIntExtra("limit", 0);
    activity.isLeader = activity.getIntent().getBooleanExtra("isLeader", false);
    // Group size defaults to 10 and caps the count for Direct envelopes.
    activity.groupNum = activity.getIntent().getIntExtra("members", 10);
    activity.afterViews();
  }

  // The actual creation runs inside the UI hook aspect.
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    try {
      NBSTraceEngine.startTracing(getClass().getName());
      // Runtime join point binding this activity and the Bundle; the same objects are packed into
      // state for the closure.
      JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
      UiHook hook = UiHook.aspectOf();
      Object[] state = {this, savedInstanceState, joinPoint};
      // The advice receives the closure, whose run unpacks state in exactly this order: activity,
      // bundle, join point.
      hook.aroundJoinPageOpenPoint(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
      NBSAppInstrumentation.activityCreateEndIns();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public int getNavigationIconRes() {
    return com.branoro.luckymoney.R.drawable.lm_back;
  }

  @Override
  public int getStatusBarColor() {
    return ContextCompat.getColor(this, com.branoro.luckymoney.R.color.lm_redee);
  }

  /**
   * Builds the greeting picker and sets every type-dependent label and visibility from the current
   * fields. It runs at creation and again on each type tab click, so each time it builds a new
   * popup and adapter and resets total and sum.
   */
  public void afterViews()
  {
    this.greetAdapter = new GreetListAdapter(this);
    this.greetAdapter.clearData();
    // Only the first five greetings are offered; both string arrays must hold at least five
    // entries, or the indexing throws.
    for (int i = 0; i < 5; i++)
    {
      this.greetAdapter.addData(new GreetInfo(this.lm_greeting_type_arr[i], this.lm_greeting_arr[i]));
    }
    
    View view = View.inflate(this, com.branoro.luckymoney.R.layout.view_greetings_popu, null);
    ListView lv_group = (ListView)view.findViewById(com.branoro.luckymoney.R.id.lm_greet_listview);
    lv_group.setAdapter(this.greetAdapter);
    // Picking an item copies its text into greeting_et and closes the popup; the cancel label only
    // closes it.
    lv_group.setOnItemClickListener(new GreetItemClickListener(this));
    TextView cancle = (TextView)view.findViewById(com.branoro.luckymoney.R.id.lm_greets_cancle);
    cancle.setOnClickListener(new GreetCancelClickListener(this));
    // Focusable popup at full width and the height of its content.
    this.greetPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    
    // Resetting both amounts means that after a type switch nothing is owed until check()
    // recomputes sum.
    this.total = new BigDecimal(0);
    this.sum = new BigDecimal(0);
    
    // A single-recipient envelope hides the count row, fixes the count at 1 and moves focus to the
    // amount.
    if (this.isSingle)
    {
      this.quantity_layout.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(this.quantity_layout, View.GONE);
      // On the first call no watcher is attached yet, so this text does not trigger a check.
      this.quantity_et.setText("1");
      this.total_et.requestFocus();
    }
    

    // Starts with the first greeting filled in.
    this.greeting_et.setText(this.lm_greeting_arr[0]);
    
    // Each type hides the tab that would select that same type and leaves the other two as
    // switches: Common hides type2_tv, Lucky hides type1_tv, Direct hides type3_tv.
    switch (this.type) {
      case Common: 
        setToolbarTitle(com.branoro.luckymoney.R.string.lm_common_luckymoney);
        this.type1_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.type1_tv, View.VISIBLE);
        this.type2_tv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.type2_tv, View.GONE);
        this.type3_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.type3_tv, View.VISIBLE);
        break;
      case Lucky: 
        setToolbarTitle(com.branoro.luckymoney.R.string.lm_fightluck_luckymoney);
        this.type1_tv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.type1_tv, View.GONE);
        this.type2_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.type2_tv, View.VISIBLE);
        this.type3_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.type3_tv, View.VISIBLE);
        break;
      case Direct: 
        setToolbarTitle(com.branoro.luckymoney.R.string.lm_directional_luckymoney);
        this.type1_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.type1_tv, View.VISIBLE);
        this.type2_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.type2_tv, View.VISIBLE);
        this.type3_tv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.type3_tv, View.GONE);
    }
    

    ((TextView)getToolbar().findViewById(getToolbarTitleId())).setTextColor(Color.WHITE);
    
    // Lucky asks for the whole pot and shows a random-split tip; the other types ask for the
    // amount per person and show the per-person cap for their type.
    if (this.type == LMType.Lucky) {
      this.total_tv.setText(this.lm_total_money);
      this.total_iv.setVisibility(View.VISIBLE);
      this.total_tips_tv.setText(getString(com.branoro.luckymoney.R.string.lm_everyone_get_one_random));
    } else {
      this.total_tv.setText(this.lm_individual_amount);
      this.total_iv.setVisibility(View.GONE);
      if (this.type == LMType.Common) {
        this.total_tips_tv.setText(getString(com.branoro.luckymoney.R.string.lm_amount_each_max200));
      } else if (this.type == LMType.Direct) {
        this.total_tips_tv.setText(getString(com.branoro.luckymoney.R.string.lm_amount_each_max1000));
      }
    }
    

    if ((this.sum.doubleValue() > 0.0D) && (this.quantity > 0)) {
      this.sum_tv.setText("¥" + StringUtil.formatDecimal(this.sum.doubleValue()));
      if (this.type == LMType.Lucky) {
        this.total_et.setText(StringUtil.formatDecimal(this.sum.doubleValue()));
      } else {
        this.total_et.setText(StringUtil.formatDecimal(this.sum.doubleValue() / this.quantity));
      }
    }
    // Visibility follows the "change" extra.
    this.change_layout.setVisibility(this.change ? View.VISIBLE : View.GONE);
    VdsAgent.onSetViewVisibility(this.change_layout, this.change ? View.VISIBLE : View.GONE);
    
    // When limit is positive, its value is formatted into the group-size tip.
    if (this.limit > 0) {
      this.quantity_tips_tv.setVisibility(this.limit > 0 ? View.VISIBLE : View.GONE);
      VdsAgent.onSetViewVisibility(this.quantity_tips_tv, this.limit > 0 ? View.VISIBLE : View.GONE);
      this.quantity_tips_tv.setText(String.format(getString(com.branoro.luckymoney.R.string.lm_group_total_people), new Object[] {Integer.valueOf(this.limit) }));
    }
    

    // Each edit of the count clears the error line while typing and revalidates after the change:
    // leaders go through check2, everyone else through check.
    this.quantity_et.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        CreateActivity.this.error_tv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(CreateActivity.this.error_tv, View.GONE);
        CreateActivity.this.error_tv.setText("");
      }
      
      public void afterTextChanged(Editable s) {
        if (CreateActivity.this.isLeader) {
          CreateActivity.this.check2();
        } else {
          CreateActivity.this.check();
        }
      }
    });
    // Same revalidation on amount edits, but here the error line is left to the check itself.
    this.total_et.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      public void afterTextChanged(Editable s) {
        if (CreateActivity.this.isLeader) {
          CreateActivity.this.check2();
        } else {
          CreateActivity.this.check();
        }
      }
    });
  }
  
  /**
   * Each tab handler sets its type, rebuilds the screen for it through afterViews and then
   * revalidates with check(), leaders included.
   */
  @OnClick({R.id.type1_tv})
  void clickType1() {
    this.type = LMType.Lucky;
    afterViews();
    check();
  }
  
  @OnClick({R.id.type2_tv})
  void clickType2() {
    this.type = LMType.Common;
    afterViews();
    check();
  }
  
  @OnClick({R.id.type3_tv})
  void clickType3() {
    this.type = LMType.Direct;
    afterViews();
    check();
  }
  
  /**
   * Hides the keyboard so it does not cover the list, then shows the greeting picker at the bottom
   * of the window with the rest dimmed to 60%.
   */
  @OnClick({R.id.lm_create_choose})
  void clickChoose() {
    SystemUtil.hideSoftInput(this);
    // Giving the popup a background together with outside touchability lets a tap outside dismiss
    // it.
    this.greetPopu.setBackgroundDrawable(new BitmapDrawable());
    this.greetPopu.setFocusable(true);
    this.greetPopu.setOutsideTouchable(true);
    View rootview = getWindow().getDecorView();
    PopupWindow popup = this.greetPopu;popup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);VdsAgent.showAtLocation(popup, rootview, Gravity.BOTTOM, 0, 0);
    backgroundAlpha(0.6F);
    // Whichever way the popup closes, poponDismissListener restores full opacity.
    this.greetPopu.setOnDismissListener(new poponDismissListener());
  }
  
  /**
   * Does nothing when the popup is null or already closed.
   */
  void hideChoose() {
    if ((this.greetPopu != null) && (this.greetPopu.isShowing())) {
      this.greetPopu.dismiss();
    }
  }
  
  /**
   * Gates payment on sum. Zero or less shows a toast; 5000 or more first asks for confirmation,
   * where OK runs handlePay through SummitDialogClickListener and Cancel does nothing; anything in
   * between pays at once. For example, 4999.99 pays directly, while 5000.00 asks first.
   */
  @OnClick({R.id.summit_btn})
  void clickSummit() {
    if (this.sum.doubleValue() <= 0.0D) {
      Toast toast = Toast.makeText(this, getString(com.branoro.luckymoney.R.string.lm_error_gt_0), Toast.LENGTH_SHORT);toast.show();VdsAgent.showToast(toast);
    } else if (this.sum.doubleValue() >= 5000.0D) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(com.branoro.luckymoney.R.string.lm_tips_max5000);
      builder.setPositiveButton(com.branoro.luckymoney.R.string.ok, new SummitDialogClickListener(this));
      builder.setNegativeButton(com.branoro.luckymoney.R.string.cancel, null);
      // The dialog can only be left through its buttons.
      builder.setCancelable(false);
      builder.show();
    } else {
      handlePay();
    }
  }

  /**
   * Direct envelopes first pick recipients in ChooseContactGroupActivity under request code 100
   * and continue in onActivityResult; the other types are packed with an empty recipient list.
   */
  void handlePay()
  {
    if (this.type == LMType.Direct) {
      Intent intent = new Intent(this, ChooseContactGroupActivity.class);
      intent.putExtra("jid", this.sid);
      intent.putExtra("quantity", this.quantity);
      intent.putExtra("type", this.type);
      startActivityForResult(intent, 100);
    } else {
      generateRed("");
    }
  }
  
  /**
   * Handles the pack response. On success it keeps the envelope in newValue for onEvent and posts
   * a WalletPayLuckyMoneyEvent, built either from a url and param issued by the server or locally
   * from the envelope. On failure it shows the message mapped from the response code.
   */
  private void newHandlePay(LMRedEnvelopeInfo red) { if (red.isSuccess()) {
      this.newValue = red;
      // useNewPay selects the flow: the new one asks the server for payment parameters first.
      if (LMBean.getInstance(this).useNewPay()) {
        // Device fields sent with the pay request; the "imei" key carries the Android ID from
        // Settings.
        Map<String, String> map = new HashMap<>(5);
        map.put("rid", String.valueOf(red.getData().getRid()));
        map.put("uid", CommonApplication.getApp().getLastUid());
        map.put("ip", DeviceUtils.getLocalIpAddress());
        map.put("imei", Settings.System.getString(getContentResolver(), "android_id"));
        map.put("mac", DeviceUtils.getMacAddres());
        LMBean.getInstance(this).getRestClient().redpackPay(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LMPayResult>()
        {
          public void accept(LMPayResult lmPayResult)
            throws Exception
          {
            LMPayResult.PayResult payResult = lmPayResult.getData();
            // Both url and param are required; if either is missing, a toast is shown and nothing
            // is posted.
            if ((payResult == null) || (TextUtils.isEmpty(payResult.getUrl())) || (TextUtils.isEmpty(payResult.getParam())))
            {
              Toast toast = Toast.makeText(CreateActivity.this, "支付红包返回参数异常，返回的URL和param参数不能为空", Toast.LENGTH_SHORT);toast.show();VdsAgent.showToast(toast);
            } else {
              TreeMap<String, String> payParam = new TreeMap<>();
              payParam.put("url", lmPayResult.getData().getUrl());
              payParam.put("param", lmPayResult.getData().getParam());
              EventBus.getDefault().post(new WalletPayLuckyMoneyEvent(payParam));
            }
          }
        }, new Consumer<Throwable>()
        {
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            Toast toast = Toast.makeText(CreateActivity.this, "支付红包失败，接口redpackPay返回值为空", Toast.LENGTH_SHORT);toast.show();VdsAgent.showToast(toast);
          }
        });
      } else {
        // The legacy flow builds the wallet parameters straight from the packed envelope.
        TreeMap<String, String> payParam = new TreeMap<>();
        payParam.put("packId", String.valueOf(red.getData().getRid()));
        payParam.put("subject", "测试，暂时固定");
        payParam.put("type", String.valueOf(red.getData().getType()));
        payParam.put("message", red.getData().getMessage());
        // The amount is sent in cents, so 12.5 becomes "1250". It is rounded to the nearest
        // cent.
        payParam.put("amount", String.valueOf((int)Math.round(red.getData().getTotalAmount() * 100.0D)));
        // Payment timeout of 86400 seconds, that is 24 hours.
        payParam.put("timeoutSec", "86400");
        EventBus.getDefault().post(new WalletPayLuckyMoneyEvent(payParam));
      }
    } else {
      // The toast text is looked up by the response code in the status code map.
      Map map = LMBean.getInstance(this).getStatusCodeMap();
      Toast toast = Toast.makeText(this, (CharSequence)map.get(Integer.valueOf(red.getCode())), Toast.LENGTH_SHORT);toast.show();VdsAgent.showToast(toast);
    }
  }
  
  /**
   * Wallet payment outcome, delivered on the main thread. Success posts an LmChatEvent describing
   * the envelope, reports the result to the server without waiting, and closes the screen. Failure
   * shows the wallet's error message and keeps the screen open. It reads newValue, so it relies on
   * newHandlePay having stored a successful envelope.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEvent(final LmPayEvent event) {
    if (event.isSuccess()) {
      LmChatEvent lmChatEvent = new LmChatEvent();
      lmChatEvent.setLmType(this.newValue.getData().getType());
      lmChatEvent.setRid(this.newValue.getData().getRid());
      lmChatEvent.setMessage(this.newValue.getData().getMessage());
      lmChatEvent.setReceiveId(this.sid);
      lmChatEvent.setReceiveUid(this.uid);
      // A null or empty sendee is sent as an empty string.
      lmChatEvent.setReveiveIds(TextUtils.isEmpty(this.newValue.getData().getSendee()) ? "" : this.newValue.getData().getSendee());
      lmChatEvent.setSendId(CommonApplication.getApp().getLastUid());
      lmChatEvent.setSendRecordId(this.newValue.getData().getSendRecordId());
      
      EventBus.getDefault().post(lmChatEvent);
      Map<String, String> map = new HashMap<>(4);
      map.put("rid", String.valueOf(this.newValue.getData().getRid()));
      map.put("payResult", event.getResult());
      map.put("payResultInfo", event.getRetinfo());
      map.put("uid", CommonApplication.getApp().getLastUid());
      // Fire-and-forget report: there is no observeOn, the response is ignored, errors are only
      // printed, and finish() does not wait for the call.
      LMBean.getInstance(getContext()).getRestClient().redpackPayResult(map).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<LMBase>()
      {
        public void accept(LMBase resultData)
          throws Exception
        {
        }
      }, new Consumer<Throwable>()
      {
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
        
      });
      finish();
    }
    else
    {
      Toast toast = Toast.makeText(this, event.getErrMsg(), Toast.LENGTH_SHORT);toast.show();VdsAgent.showToast(toast);
    }
  }
  
  /**
   * Packs the envelope on the server. It builds the request from the current fields, converts it
   * with createTreeMap, runs the call on an IO thread and handles the answer on the main thread.
   * Both outcomes call hideTipsDialog before anything else. ids is the recipient list for Direct
   * and empty otherwise.
   */
  void generateRed(String ids) {
    showLoading();
    PackRedEnvelopeRequest request = getPackRedEnvelopeRequest(ids);
    TreeMap<String, String> map = LMBean.getInstance(this).createTreeMap(request);
    LMBean.getInstance(this).getRestClient().packRedEnvelope(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LMRedEnvelopeInfo>()
    {
      public void accept(LMRedEnvelopeInfo resultData)
        throws Exception
      {
        CreateActivity.this.hideTipsDialog();
        CreateActivity.this.newHandlePay(resultData);
      }
    }, new Consumer<Throwable>()
    {
      public void accept(Throwable throwable) throws Exception {
        CreateActivity.this.hideTipsDialog();
        Toast toast = Toast.makeText(CreateActivity.this, CreateActivity.this.getString(com.branoro.luckymoney.R.string.lm_generate_fail), Toast.LENGTH_SHORT);toast.show();VdsAgent.showToast(toast);
      }
    });
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick creates nothing.
    if ((resultCode == RESULT_OK) && (requestCode == 100)) {
      String ids = "";
      // Without a "jids" extra the envelope is packed with an empty recipient list; otherwise the
      // picked ids are joined with ',' as the separator.
      if (data.hasExtra("jids")) {
        ids = StringUtil.listToString(data.getStringArrayExtra("jids"), ',');
      }
      generateRed(ids);
    }
  }
  
  /**
   * Disables submit and shows the string resource msg; it leaves the field colours alone, so
   * callers pair it with the *ToRed helpers.
   */
  void showError(Integer msg) {
    this.summit_btn.setEnabled(false);
    this.error_tv.setVisibility(View.VISIBLE);
    VdsAgent.onSetViewVisibility(this.error_tv, View.VISIBLE);
    this.error_tv.setText(getResources().getText(msg.intValue()));
  }
  
  /**
   * Undoes showError and both red highlights; check() calls it first so every run starts from a
   * clean state, and again at the end on success.
   */
  void hideError() {
    quantityLayoutToBlack();
    totalLayoutToBlack();
    this.summit_btn.setEnabled(true);
    this.error_tv.setVisibility(View.GONE);
    VdsAgent.onSetViewVisibility(this.error_tv, View.GONE);
    this.error_tv.setText("");
  }
  
  /**
   * Validates the non-leader form in a fixed order: count, amount, decimals, greeting length, the
   * limits for the type, and finally the 10000 overall cap. It stops at the first failure with a
   * red field and an error message, and on success refreshes sum and sum_tv. Parse failures, such
   * as a count too long for an int, end in the outer catch with no message.
   */
  private void check() {
    try {
      hideError();
      String quantityStr = this.quantity_et.getText().toString();
      String totalStr = this.total_et.getText().toString();
      // Line breaks are ignored when the greeting's length is counted.
      String greetingStr = this.greeting_et.getText().toString().replaceAll("\n", "");
      // An empty count shows an error without highlighting the field.
      if (TextUtils.isEmpty(quantityStr)) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_quantity1));
        return;
      }
      this.quantity = Integer.valueOf(quantityStr).intValue();
      if (this.quantity <= 0) {
        quantityLayoutToRed();
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_quantity1));
        return;
      }
      // Direct counts are capped by the group size, so 12 in a 10-member group fails; the other
      // types allow up to 1000.
      if (this.type == LMType.Direct) {
        if (this.quantity > this.groupNum) {
          quantityLayoutToRed();
          showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_max_group_num));
          return;
        }
      } else if (this.quantity > 1000) {
        quantityLayoutToRed();
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_quantity1000));
        return;
      }
      
      // An empty amount only disables submit and shows no message.
      if (TextUtils.isEmpty(totalStr))
      {
        this.summit_btn.setEnabled(false);
        return;
      }
      // Amounts under one cent are rejected, for example "0.005".
      if (Float.valueOf(totalStr).floatValue() < 0.009D) {
        totalLayoutToRed();
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_min));
        return;
      }
      try {
        // More than two decimals is rejected, for example "1.234". A trailing dot, as in "12.",
        // leaves no second part after split, so the indexing throws and the catch below reports
        // the same error.
        if ((isFloat(totalStr)) && (totalStr.split("\\.")[1].length() > 2)) {
          showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_min_unit));
          totalLayoutToRed();
          return;
        }
      } catch (Exception e) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_min_unit));
        totalLayoutToRed();
        return;
      }
      // Exact decimal for all later arithmetic; the float above served only the quick minimum
      // check.
      this.total = new BigDecimal(totalStr);
      if (this.total.doubleValue() < 0.009D) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_min));
        totalLayoutToRed();
        return;
      }
      // Greetings longer than 30 characters are rejected without highlighting a field.
      if (greetingStr.length() > 30) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_maxstr30));
        return;
      }
      switch (this.type) {
        case Lucky: 
          // Average share, rounded half-up to 10 places. For example, 1.00 among 200 gives 0.005,
          // under the one-cent floor, and 500 among 2 gives 250, over the 200 cap.
          double every = this.total.divide(new BigDecimal(this.quantity), 10, 4).doubleValue();
          if (every < 0.0099D) {
            totalLayoutToRed();
            showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_min));
            return;
          }
          if (every > 200.0D) {
            showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_max200));
            totalLayoutToRed();
            return;
          }
          // For Lucky, the pot itself is what gets paid.
          this.sum = this.total;
          break;
        case Common: 
          // Per-person cap of 200; sum is the share times the count, for example 5.00 × 3 = 15.00.
          if (this.total.doubleValue() > 200.0D) {
            showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_max200));
            totalLayoutToRed();
            return;
          }
          this.sum = this.total.multiply(new BigDecimal(this.quantity));
        
        case Direct: 
          // Per-person cap of 1000; for example, 20.00 for 4 people gives a sum of 80.00.
          if (this.total.doubleValue() > 1000.0D) {
            showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_max1000));
            totalLayoutToRed();
            return;
          }
          this.sum = this.total.multiply(new BigDecimal(this.quantity));
          break;
        // LMType values without a case end the check here.
        default: 
          return;
      }
      
      // The paid total may not exceed 10000; for example, 200 each for 60 people gives 12000 and
      // fails.
      if (this.sum.doubleValue() > 10000.0D) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_total10000));
        totalLayoutToRed();
        return;
      }
      
      // The formatted sum is shown with a yuan sign in front.
      this.sum_tv.setText("¥" + StringUtil.formatDecimal(this.sum.doubleValue()));
      hideError();
    }
    catch (Exception ignored) {}
  }

  /**
   * Leader variant of check(). Only Lucky envelopes pass; it applies the count and amount floors
   * but none of the per-share, 1000-count or 10000 caps, and other types return without updating
   * sum. An empty amount makes new BigDecimal throw, and the catch swallows it.
   */
  private void check2()
  {
    try
    {
      hideError();
      String quantityStr = this.quantity_et.getText().toString();
      String totalStr = this.total_et.getText().toString();
      String greetingStr = this.greeting_et.getText().toString().replaceAll("\n", "");
      if (TextUtils.isEmpty(quantityStr)) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_quantity1));
        return;
      }
      this.quantity = Integer.valueOf(quantityStr).intValue();
      if (this.quantity <= 0) {
        quantityLayoutToRed();
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_quantity1));
        return;
      }
      this.total = new BigDecimal(totalStr);
      if (this.total.doubleValue() < 0.009D) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_min));
        totalLayoutToRed();
        return;
      }
      if (greetingStr.length() > 30) {
        showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_maxstr30));
        return;
      }
      switch (this.type)
      {
        case Lucky: 
          double every = this.total.divide(new BigDecimal(this.quantity), 10, 4).doubleValue();
          if (every < 0.0099D) {
            totalLayoutToRed();
            showError(Integer.valueOf(com.branoro.luckymoney.R.string.lm_error_min));
            return;
          }
          // Sum and its label are updated only on this path.
          this.sum = this.total;
          this.sum_tv.setText("¥" + StringUtil.formatDecimal(this.sum.doubleValue()));
          hideError();
          break;
        default: 
          return;
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * True when the text contains a dot anywhere, so "3.50" gives true and "350" gives false.
   */
  public boolean isFloat(String str) {
    int typeStr = str.lastIndexOf(".");
    return typeStr > -1;
  }
  
  /**
   * Colours the count label, field and unit label with the warning colour; quantityLayoutToBlack
   * restores them to black.
   */
  private void quantityLayoutToRed() {
    this.quantity_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.lm_redwarn));
    this.quantity_et.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.lm_redwarn));
    this.lm_create_ge_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.lm_redwarn));
  }
  
  private void quantityLayoutToBlack() {
    this.quantity_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.black));
    this.quantity_et.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.black));
    this.lm_create_ge_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.black));
  }
  
  /**
   * Same warning colouring for the amount label, field and currency label; totalLayoutToBlack
   * restores them.
   */
  private void totalLayoutToRed() {
    this.total_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.lm_redwarn));
    this.total_et.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.lm_redwarn));
    this.lm_create_yuan_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.lm_redwarn));
  }
  
  private void totalLayoutToBlack() {
    this.total_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.black));
    this.total_et.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.black));
    this.lm_create_yuan_tv.setTextColor(ContextCompat.getColor(this, com.branoro.luckymoney.R.color.black));
  }
  
  /**
   * Sets the alpha of the whole activity window: 0.6 dims it behind the popup and 1.0 restores it.
   */
  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
  }
  
  /**
   * Restores full opacity whenever the greeting popup closes.
   */
  class poponDismissListener implements PopupWindow.OnDismissListener {
    poponDismissListener() {}
    
    public void onDismiss() {
      CreateActivity.this.backgroundAlpha(1.0F);
    }
  }
  
  /**
   * Builds the pack request from the current state. The sender is the last logged-in uid, the
   * single recipient is uid or an empty string, the recipient list is set only for Direct, and the
   * amounts come from sum and quantity.
   */
  private PackRedEnvelopeRequest getPackRedEnvelopeRequest(String ids)
  {
    PackRedEnvelopeRequest request = new PackRedEnvelopeRequest();
    request.setJid(CommonApplication.getApp().getLastUid());
    if (!TextUtils.isEmpty(this.uid)) {
      request.setReceived_id(this.uid);
    } else {
      request.setReceived_id("");
    }
    
    if (this.type == LMType.Direct) {
      request.setReceived_ids(ids);
    }
    request.setMessage(this.greeting_et.getText().toString().trim());
    request.setQuantity(String.valueOf(this.quantity));
    // Uses BigDecimal's own string form, which keeps the scale of the typed amount, so 5.00 × 3 is
    // sent as "15.00".
    request.setTotal_amount(String.valueOf(this.sum));
    request.setType(String.valueOf(this.type.getType()));
    // Per-person amount as a double, so 10.00 over 3 gives about 3.33 before formatting; quantity
    // must be non-zero here.
    request.setUnit_amount(StringUtil.formatDecimal(this.sum.doubleValue() / this.quantity));
    // Leader envelopes are tagged with the source "mxp", and all others send an empty source.
    if (this.isLeader) {
      request.setSrc("mxp");
    } else {
      request.setSrc("");
    }
    request.setAccessToken(CommonApplication.getApp().getAccessToken());
    return request;
  }
  
  public boolean isSupportSwipeBack()
  {
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Records the key press with NBS and then defers to the normal handling.
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  /**
   * These lifecycle overrides bracket the super call with NBSAppInstrumentation begin and end
   * markers; onStart and onStop also notify NBSApplicationStateMonitor.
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

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original throwable propagates unchanged; the
    // RuntimeException return type lets callers write throw rethrow(...).
    throw (T) thrown;
  }

  /**
   * Lets the static onCreateBody reach BaseActivity's onCreate.
   */
  private void superOnCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
