/*
 * Joins an existing conference on behalf of the user logged in through MucSdk. actionStart puts
 * the meeting number, password, camera flag and mic flag into Intent extras. onCreate hands its
 * real work to the UiHook aspect through a closure; that work shows a loading dialog, builds an
 * app-ID login request from AppIdContants and the logged-in user, and calls loginByAppId.
 * StartMeetingLoginCallback then calls join, which reads the extras and joins the conference. Each
 * join outcome hides the dialog and finishes the activity. The other lifecycle overrides only wrap
 * their super calls with NBS instrumentation markers.
 */
package com.branoro.huaweimeeting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmclink.core.ui.widget.ToastUtil;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class StartMeetingActivity extends AVBaseActivity {

  /**
   * Built once in ajc$preClinit during class initialisation, and read by onCreate when it creates
   * the JoinPoint.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  /**
   * These keys are written by actionStart and read by join, so the two must stay in step.
   */
  private static final String sID = "id";
  private static final String sPWD = "pwd";
  private static final String sName = "name";
  private static final String sCamera = "camera";
  private static final String sVoice = "voice";
  public NBSTraceUnit _nbs_trace;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("StartMeetingActivity.java", StartMeetingActivity.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("4", "onCreate", "com.branoro.huaweimeeting.StartMeetingActivity",
                    "android.os.Bundle", "savedInstanceState", "", "void"), 55);
  }

  /**
   * 启动加入会议界面
   * @param cxt       Context
   * @param id        会议号
   * @param pwd       会议密码
   * @param name      昵称
   * @param camera    是否打开摄像头
   * @param voice     是否开启麦克风
   */
  public static void actionStart(Context cxt, String id, String pwd, String name, boolean camera, boolean voice) {
    Intent intent = new Intent(cxt, StartMeetingActivity.class);
    intent.putExtra(sID, id);
    intent.putExtra(sPWD, pwd);
    intent.putExtra(sName, name);
    intent.putExtra(sCamera, camera);
    intent.putExtra(sVoice, voice);
    cxt.startActivity(intent);
  }
  /**
   * Created in onCreate_aroundBody0. It is reached from the join callbacks and from
   * StartMeetingLoginCallback, which is why it is package-visible.
   */
  McTipsDialogDelegate dialogDelegate;

  /**
   * onCreate 的实际逻辑，由 UiHook 切面包裹执行
   */
  static final void onCreate_aroundBody0(StartMeetingActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
    // A static method cannot call super directly, so superOnCreate exposes the base
    // Activity.onCreate. It runs before any other setup.
    activity.superOnCreate(savedInstanceState);
    activity.dialogDelegate = new McTipsDialogDelegate(activity);
    // The loading dialog stays up until a join outcome or a login failure hides it.
    activity.dialogDelegate.showLoading(false);
    AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
    // These are the same expire time and nonce that are fed into the signature below, so the
    // request fields and the signature agree.
    appIdAuthParam.setExpireTime(AppIdContants.EXPIRE_TIME);
    appIdAuthParam.setNonce(AppIdContants.getInstance().NONCE);
    // The regex matches one backslash, so a uid of ab\c becomes abc. This stripped form is used
    // only in the user name.
    String uid = MucSdk.getInstance().getLoginInfo().getUserInfo().getUid().replaceAll("\\\\", "");
    // When either credential is empty, the activity finishes before any hashing or login call.
    if (TextUtils.isEmpty(AppIdContants.getInstance().APP_KEY)
            || TextUtils.isEmpty(AppIdContants.getInstance().APP_ID)) {
      ToastUtil.toastLong(activity, "初始化失败");
      activity.finish();
      return;
    }
    // The user id sent is the 64-character hex HMAC of the raw uid, not the stripped one, keyed by
    // APP_KEY. The same value is recomputed as the userId part of the signature.
    appIdAuthParam.setUserId(HmacSHA256.encode(MucSdk.getInstance().getLoginInfo().getUserInfo().getUid(), AppIdContants.getInstance().APP_KEY));
    // The signature source is APP_ID:hexUserId:0:NONCE, matching the fields set above.
    appIdAuthParam.setSignature(AppIdAuthUtil.newSignature(AppIdContants.getInstance().APP_ID,
            HmacSHA256.encode(MucSdk.getInstance().getLoginInfo().getUserInfo().getUid(), AppIdContants.getInstance().APP_KEY),
            AppIdContants.EXPIRE_TIME, AppIdContants.getInstance().NONCE, AppIdContants.getInstance().APP_KEY));
    // The display name is "name-uid" and uses the uid with backslashes removed.
    appIdAuthParam.setUserName(MucSdk.getInstance().getLoginInfo().getUserInfo().getName()
            + "-" + uid);
    appIdAuthParam.setUserEmail("name@domain.com");
    appIdAuthParam.setUserPhone("10000000000");
    // Login is asynchronous. StartMeetingLoginCallback calls join on success or on the
    // already-logged-in error.
    HWMSdk.getOpenApi(activity.getApplication()).loginByAppId(appIdAuthParam, new StartMeetingLoginCallback(activity));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    try {
      NBSTraceEngine.startTracing(getClass().getName());
      // The JoinPoint describes this onCreate execution with this activity as both target and
      // this.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
      UiHook hook = UiHook.aspectOf();
      Object[] state = {this, savedInstanceState, joinPoint};
      // The state array order must match the casts in StartMeetingActivity$AjcClosure1.run.
      hook.aroundJoinPageOpenPoint(new StartMeetingActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      NBSAppInstrumentation.activityCreateEndIns();
    } catch (Throwable thrown) {
      // Rethrows whatever the hook or closure threw, checked exceptions included, without wrapping
      // it.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int getStatusBarColor() {
    return Color.TRANSPARENT;
  }

  final void join() {
    // The camera and microphone flags default to true when the extras are absent. The nickname
    // uses the raw uid, unlike the stripped one used for login.
    JoinConfParam joinConfParam = new JoinConfParam().setConfId(getIntent().getStringExtra(sID)) //加入会议号
        .setNickname(MucSdk.getInstance().getLoginInfo().getUserInfo().getName() + "-"
                + MucSdk.getInstance().getLoginInfo().getUserInfo().getUid()) //nickname
        .setPassword(getIntent().getStringExtra(sPWD)) //会议密码
        .setCameraOn(getIntent().getBooleanExtra(sCamera, true)) //true 开启摄像头，false 关闭摄像头
        .setMicOn(getIntent().getBooleanExtra(sVoice, true)); //true 开麦  false 闭麦

    // Cancel, success and failure each hide the loading dialog and finish the activity.
    HWMSdk.getOpenApi(getApplication()).joinConf(joinConfParam, new HwmCancelableCallBack<Void>() {
      @Override
      public void onCancel() {
        dialogDelegate.hideTipsDialog();
        finish();
      }

      @Override
      public void onSuccess(Void result) {
        ToastUtil.toastShort(StartMeetingActivity.this, "加入会议成功");
        dialogDelegate.hideTipsDialog();
        finish();
      }

      @Override
      public void onFailed(int retCode, String error) {
        // When ErrorMessageFactory has no text for retCode, the generic join-failure string
        // resource is used instead.
        String msg = ErrorMessageFactory.create(Utils.getApp(), retCode);
        if (TextUtils.isEmpty(msg)) {
          msg = Utils.getApp().getString(R.string.hwmconf_join_fail_tip);
        }
        ToastUtil.toastShort(StartMeetingActivity.this, "加入会议失败: " + msg + retCode);
        hideTipsDialog();
        dialogDelegate.hideTipsDialog();
        finish();
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Each lifecycle override below reports to NBS first, then calls super, then closes the report
    // where an end marker exists.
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

  /**
   * 不声明受检异常而直接重新抛出
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased and is not checked at runtime, so thrown leaves unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

  private void superOnCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
