/*
 * Screen for editing the user's personal signature, starting from the old text passed in the
 * launching intent and showing how many of 30 characters remain. onCreate hands setup to UiHook's
 * around advice through a closure that runs onCreateBody, which inflates the layout, binds views,
 * reads extras and calls afterViews. Choosing the send menu item with non-empty text calls
 * updateSignature, which posts the text to the server, saves it to the local user table on
 * success, then broadcasts a RefreshExtInfoEvent and returns the text as the activity result.
 */
package com.branoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.muc.api.MucSdk;
import com.branoro.bean.ContactBean;
import com.branoro.common.sdk.util.SystemUtil;
import com.branoro.connect.R;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.events.RefreshExtInfoEvent;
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
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SignatureActivity extends McBaseActivity {
  /**
   * Key under which the saved signature text is returned to the caller in the result intent.
   */
  public static final String EXTRA_SIGNATURE = "signature";
  private static JoinPoint.StaticPart onCreateStaticPart = null;
  public NBSTraceUnit _nbs_trace;
  /**
   * Set in afterViews; supplies the REST client used by updateSignature.
   */
  ContactBean contactBean;
  /**
   * From the intent extra oldSignature; may be null when the extra is missing.
   */
  String oldSignature;
  String signature;
  @BindView(R.id.input)
  EditText input;
  @BindView(R.id.word_number)
  TextView word_number;

  static {
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("SignatureActivity.java", SignatureActivity.class);
    onCreateStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("4", "onCreate", "com.branoro.activity.SignatureActivity", "android.os.Bundle",
            "savedInstanceState", "", "void"), 48);
  }

  /**
   * Static so the closure can call it; superOnCreate runs first, and ButterKnife.bind must precede
   * afterViews, which uses input and word_number.
   */
  static final void onCreateBody(SignatureActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
    activity.superOnCreate(savedInstanceState);
    activity.setContentView(R.layout.activity_signature);
    ButterKnife.bind(activity);
    activity.oldSignature = activity.getIntent().getStringExtra("oldSignature");
    activity.signature = activity.getString(R.string.signature);
    activity.afterViews();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      NBSTraceEngine.startTracing(getClass().getName());
      JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
      UiHook hook = UiHook.aspectOf();
      Object[] args = {this, savedInstanceState, joinPoint};
      hook.aroundJoinPageOpenPoint(new SignatureActivity$OnCreateClosure(args).linkClosureAndJoinPoint(69648));
      NBSAppInstrumentation.activityCreateEndIns();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.send, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The old text is set before the watcher is attached, so that setText does not fire it; the
   * first counter value is computed by hand below.
   */
  void afterViews() {
    setToolbarTitle(signature);
    contactBean = ContactBean.getInstance(getContext());
    input.setText(oldSignature);
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Remaining is 30 minus the length, shown as remaining/limit: 12 characters typed gives
        // 18/30; there is no clamping, so text over 30 characters shows a negative count.
        int sum = 30;
        int num = sum - s.length();
        word_number.setText(String.valueOf(num));
        word_number.append("/" + sum);
      }
    });

    int sum = 30;
    // Same count for the pre-filled text: an old signature of 7 characters shows 23/30.
    int offset = input.getText().length();
    int num = sum - offset;
    word_number.setText(String.valueOf(num));
    word_number.append("/" + sum);
    // Places the cursor after the pre-filled text.
    input.setSelection(offset);
  }

  void updateSignature(String mSignature) {
    // Hides the keyboard before the request starts.
    SystemUtil.hideSoftInput(this);
    // Sends the app key, user id and current input text; showLoading runs on subscription and
    // hideTipsDialog when the stream completes or fails.
    contactBean.getRxRestClient().updatePersonalSign(MucSdk.appKey(), MucSdk.uid(), input.getText().toString())
        .subscribeOn(Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> showLoading())
        .doOnNext(result -> {
          // The local database is written only after a successful server reply, and this runs
          // before the observer's onSuccess.
          if (result != null && result.isSuccess()) {
            // 将英文单引号替换为中文单引号
            String sign=input.getText().toString().replaceAll("'","‘");
            //更新本地数据库
            OrgDaoFactory.getUserDao(getContext()).updateUserSignature(MucSdk.empId(),MucSdk.appKey(), sign);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnTerminate(SignatureActivity.this::hideTipsDialog)
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new McObserver<Result<String>>(getApplicationContext()) {
          @Override
          public void onSuccess(Result<String> stringResult) {
            // Other screens are told to refresh through EventBus, then the current input goes back
            // to the caller under EXTRA_SIGNATURE before the screen closes.
            EventBus.getDefault().post(new RefreshExtInfoEvent());
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SIGNATURE, input.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
          }

          @Override
          public void onFailed(Throwable e) {

          }

          @Override
          public void report(Context context, Throwable e) {

          }

          @Override
          public boolean showToast(Throwable e) {
            return true;
          }
        });
  }

  @Override
  @Instrumented
  public boolean onOptionsItemSelected(MenuItem item) {
    VdsAgent.onOptionsItemSelected(this, item);
    NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
    // The send item's id comes from the com.branoro.wrap R class; blank text sends nothing.
    if (item.getItemId() == com.branoro.wrap.R.id.action_send) {
      String message = input.getEditableText().toString();
      if (!TextUtils.isEmpty(message)) {
        updateSignature(message);
      }
    }
    // The superclass still receives every item, including send, and its result is what VdsAgent
    // and the caller get.
    boolean handled = super.onOptionsItemSelected(item);
    NBSActionInstrumentation.onOptionsItemSelectedExit();
    VdsAgent.handleClickResult(new Boolean(handled));
    return handled;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onRestart() {
    // Begin and end calls bracket the superclass call so NBS can time the restart; onResume
    // follows the same pattern.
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
    // Start and stop report this class name to NBSApplicationStateMonitor before the superclass
    // runs.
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
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable, checked or not, propagates unchanged out of
    // onCreate.
    throw (T) thrown;
  }

  private void superOnCreate(Bundle savedInstanceState) {
    // Gives static onCreateBody access to the superclass onCreate.
    super.onCreate(savedInstanceState);
  }

}
