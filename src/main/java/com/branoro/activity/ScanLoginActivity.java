/*
 * Screen that confirms or cancels a QR-code login for a uuid passed in the launching intent.
 * onCreate hands setup to UiHook's around advice through a closure that runs onCreateBody, which
 * inflates the layout, binds views, builds the REST client and requests the QR session, whose
 * reply supplies the token. The login and cancel buttons then send uuid and token; each call shows
 * a loading dialog, runs on an IO thread and handles the reply on the main thread. Lifecycle
 * overrides only add NBS timing around the superclass calls.
 */
package com.branoro.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mam.interceptor.MamLanguageInterceptor;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.connect.R;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.rest.MasScanLoginClient;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class ScanLoginActivity extends McBaseActivity {
  /**
   * Describes the onCreate execution; built once in the static block and used to make a fresh join
   * point on each onCreate.
   */
  private static JoinPoint.StaticPart onCreateStaticPart = null;
  public NBSTraceUnit _nbs_trace;

  private MasScanLoginClient masScanLoginClient;

  private String uuid;
  /**
   * Null until qrcodeRequest succeeds; a button pressed before that sends a null token.
   */
  private String token;

  static {
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("ScanLoginActivity.java", ScanLoginActivity.class);
    onCreateStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("4", "onCreate", "com.branoro.activity.ScanLoginActivity", "android.os.Bundle",
            "savedInstanceState", "", "void"), 35);
  }

  /**
   * Runs when UiHook's advice proceeds with the closure. Static code cannot call super.onCreate,
   * hence superOnCreate; uuid is read and initClient called before qrcodeRequest, which uses both
   * at once.
   */
  static final void onCreateBody(ScanLoginActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
    activity.superOnCreate(savedInstanceState);
    activity.setContentView(R.layout.activity_mas_scan_login);

    activity.uuid = activity.getIntent().getStringExtra("uuid");

    ButterKnife.bind(activity);

    activity.setToolbarTitle(R.string.scan_login_title);

    activity.initClient();

    activity.qrcodeRequest();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      NBSTraceEngine.startTracing(getClass().getName());
      JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
      UiHook hook = UiHook.aspectOf();
      // Stored in the order OnCreateClosure.run reads them back: activity, bundle, join point.
      Object[] args = {this, savedInstanceState, joinPoint};
      // The body runs only if UiHook's around advice proceeds with this closure.
      hook.aroundJoinPageOpenPoint(new ScanLoginActivity$OnCreateClosure(args).linkClosureAndJoinPoint(69648));
      NBSAppInstrumentation.activityCreateEndIns();
    } catch (Throwable throwable) {
      // Any throwable from the hook, checked or not, leaves onCreate as it is.
      throw rethrow(throwable);
    }
  }

  @OnClick(R.id.btn_mas_scan_login)
  public void clickLogin() {
    Map<String, String> params = new HashMap<>();
    params.put("uuid", uuid);
    params.put("token", token);
    showLoading();
    // Error handling sits after observeOn, so its dialog and toast work runs on the main thread.
    masScanLoginClient.qrcodeLogin(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(throwable -> {
          hideTipsDialog();
          ToastUtils.showShort(ScanLoginActivity.this, R.string.scan_login_request_failed);
        })
        .subscribe(result -> {
          hideTipsDialog();
          // Only a non-null successful result closes the screen; otherwise the server message is
          // shown, or the generic failure text when result is null.
          if (result != null && result.isSuccess()) {
            ToastUtils.showShort(ScanLoginActivity.this, R.string.scan_login_grant_success);
            finish();
          } else {
            ToastUtils.showShort(ScanLoginActivity.this, result != null ? result.getMsg() : getString(R.string.scan_login_request_failed));
          }
        });
  }

  @OnClick(R.id.btn_mas_scan_login_cancel)
  public void clickLoginCancel() {
    Map<String, String> params = new HashMap<>();
    params.put("uuid", uuid);
    params.put("token", token);
    showLoading();
    // Cancel finishes the screen whatever happens: on error, on a failed reply after its toast,
    // and on success.
    masScanLoginClient.qrcodeCancel(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(throwable -> {
          hideTipsDialog();
          ToastUtils.showShort(ScanLoginActivity.this, R.string.scan_login_request_failed);
          finish();
        })
        .subscribe(result -> {
          hideTipsDialog();
          if (result == null || !result.isSuccess()) {
            ToastUtils.showShort(ScanLoginActivity.this, result != null ? result.getMsg() : getString(R.string.scan_login_request_failed));
          }
          finish();
        });
  }

  /**
   * 二维码扫码请求
   */
  private void qrcodeRequest() {
    // Only the uuid is sent; a successful reply carries the token both buttons send.
    Map<String, String> params = new HashMap<>();
    params.put("uuid", uuid);
    showLoading();
    masScanLoginClient.qrcodeRequest(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(throwable -> {
          hideTipsDialog();
          ToastUtils.showShort(ScanLoginActivity.this, R.string.scan_login_request_failed);
          finish();
        })
        .subscribe(result -> {
          hideTipsDialog();
          if (result != null && result.isSuccess()) {
            token = result.getData().getToken();
          } else {
            ToastUtils.showShort(ScanLoginActivity.this, result != null ? result.getMsg() : getString(R.string.scan_login_request_failed));
            // Failure here, as on error, ends the screen before any token is stored.
            finish();
          }
        });
  }

  private void initClient() {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    // Both are network interceptors, applied to each request in the order added.
    clientBuilder.addNetworkInterceptor(new MapRestInterceptor())
        .addNetworkInterceptor(new MamLanguageInterceptor());
    // Base URL from BuildConfigHelper; the factory builds MasScanLoginClient on the customised
    // OkHttp builder.
    masScanLoginClient = new com.drarezo.http.core.HttpClientFactory.Builder()
        .okHttpClientBuilder(clientBuilder)
        .url(BuildConfigHelper.Companion.masScanLoginUrl())
        .build(MasScanLoginClient.class);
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
    // T is inferred as an unchecked type at the call site and the cast is erased, so the original
    // throwable is thrown; the RuntimeException return type only allows writing throw
    // rethrow(...).
    throw (T) thrown;
  }

  private void superOnCreate(Bundle savedInstanceState) {
    // Gives static onCreateBody access to the superclass onCreate.
    super.onCreate(savedInstanceState);
  }

}
