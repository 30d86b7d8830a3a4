/*
 * Boots the app in each of its processes and serves as the shared context object that other
 * modules query for login state, user data, images, server addresses and configuration. onCreate
 * records the singleton and the process type, then installs the crash handler, the RxJava error
 * handler and the default EventBus. After that, only the main process sets up the login, module,
 * IM and other SDKs through initSDK, while the tools process binds the web service. A successful
 * login flows from the auth callback registered in initSDK into onMucLoginSuccess, which fetches
 * file servers, connects IM and announces the login through a sticky event. Several methods build
 * AspectJ join points by hand and pass them to aspect singletons, so the order of their try and
 * finally blocks decides when each aspect runs.
 */
package com.branoro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.android.job.JobManager;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.drarezo.ConnectEventBusIndex;
import com.drarezo.aop.AOPPoint;
import com.drarezo.aop.AOPUserInfo;
import com.drarezo.aop.CustomAspect;
import com.drarezo.aop.MailAspect;
import com.drarezo.aop.MainAspect;
import com.drarezo.aop.MeetingAspect;
import com.drarezo.app.service.WebStartProcessService;
import com.drarezo.appbrand.AppBrandRemoteLifecycleCallbacks;
import com.drarezo.base.AppManager;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.dev.TimeTraceAspect;
import com.drarezo.favorites.Favorites;
import com.drarezo.filedownloader.MideaFileDownloader;
import com.drarezo.hbuilder.MUIWebViewManager;
import com.drarezo.http.HttpSDK;
import com.drarezo.http.core.McTrafficStats;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.exception.FileBisException;
import com.drarezo.im.api.listener.ExMessageListener;
import com.drarezo.im.api.listener.FileListener;
import com.drarezo.im.api.listener.ImOptionListener;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.listener.TeamNoticeListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.core.ImStatus;
import com.drarezo.im.impl.LogManagerImpl;
import com.drarezo.im.log.AndroidFileLogPrinter;
import com.drarezo.im.utils.ImLogUtil;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.lifecycle.McAppCallbacks;
import com.drarezo.log.MLog;
import com.drarezo.main.MainHelper;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.main.event.MucFailedEvent;
import com.drarezo.main.event.MucSuccessEvent;
import com.drarezo.mam.MamSdk;
import com.drarezo.matisse.MatisseSDK;
import com.drarezo.mop.api.MopSdk;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.error.MucAuthException;
import com.drarezo.muc.api.interceptor.MucRestInterceptor;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UserDeptInfo;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.muc.rx.RequestReLoginFunction;
import com.drarezo.push.bean.PushBean;
import com.drarezo.session.activity.GroupNoticeActivity;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.McLaunchActivity;
import com.drarezo.start.activity.SplashActivity;
import com.drarezo.start.bean.LockBean;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.TimeTrace;
import com.drarezo.util.ToastUtils;
import com.drarezo.weex.WeexBean;
import com.branoro.activity.ModuleWebActivity;
import com.branoro.bean.AppBean;
import com.branoro.bean.BuglyBean;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.ContactBean;
import com.branoro.bean.LinkObserver;
import com.branoro.bean.MucServerListBean;
import com.branoro.bean.NotificationBean;
import com.branoro.bean.OrganizationBean;
import com.branoro.bean.ServerConfigBean;
import com.branoro.bean.ServiceNoBean;
import com.branoro.bean.SettingBean;
import com.branoro.bean.WalletNewBean;
import com.branoro.brcode.ZXingLibrary;
import com.branoro.common.sdk.ICommonContext;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.event.GetUserListEvent;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.ProcessType;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.event.MucServerListOkEvent;
import com.branoro.events.McLoginEvent;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.glide.UserTarget;
import com.branoro.job.McJonCreator;
import com.branoro.luckymoney.LMSDK;
import com.branoro.mailnotify.info.MailNotifyInfo;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.MucServerResult;
import com.branoro.schedule.ScheduleSDK;
import com.branoro.serviceno.SNCallback;
import com.branoro.serviceno.SNSDK;
import com.branoro.serviceno.event.ServiceOpenIdentifierEvent;
import com.branoro.type.AppSortMode;
import com.branoro.utils.AppUtil;
import com.branoro.utils.AvChatUtil;
import com.branoro.utils.GroupUtil;
import com.branoro.utils.MailUtil;
import com.branoro.web.WebAidlManger;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the org, common and web context interfaces mostly by delegating to MucSdk for
 * identity, BuildConfigHelper for addresses, ConfigBean for stored settings and Glide for images,
 * so callers only depend on the interfaces.
 */
@NBSInstrumented
public class ConnectApplication extends CommonApplication implements IOrgContext, ICommonContext, com.branoro.web.IWrapContext {
  /**
   * Assigned at the start of onCreate, so getInstance returns null when called earlier, for
   * example from attachBaseContext.
   */
  private static ConnectApplication instance = null;
  public static Map<String, Boolean> firstFindSettingHasLoaded = new HashMap<>();

  // 切面织入所需的连接点信息
  private static JoinPoint.StaticPart onCreateJoinPoint;
  /**
   * These static parts are built once by initJoinPoints in the static initializer. Each
   * instrumented method then combines its part with this object and its arguments through
   * Factory.makeJP.
   */
  private static JoinPoint.StaticPart initSdkJoinPoint;
  private static JoinPoint.StaticPart mucSuccessJoinPoint;
  private static JoinPoint.StaticPart loadSoJoinPoint;

  static {
    // Runs when the class is loaded, so the join point parts exist before onCreate, initSDK,
    // loadSo or mucSuccessAspect can read them. Vector drawables from resources are enabled for
    // AppCompat across the whole process.
    initJoinPoints();
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  private String packageName;
  /**
   * Stays -1 until a launch-flow activity (splash, login, guide or launch) is created, then
   * becomes 0. Nothing in this class sets it back to -1, so the value lasts for the life of the
   * process.
   */
  private int appStatus = -1;
  /**
   * Determined once in onCreate and used to choose which initialization branch runs.
   */
  private ProcessType process;

  /**
   * Holds the server list from the last successful getFileServers response, keyed by the uid
   * current when the response arrived. The entry for the current uid is removed when a fetch
   * fails.
   */
  public volatile Map<String, List<MucServerResult>> serverCaches = new HashMap<>();
  /**
   * Holds the url field of the crccodeAPI server entry. It is rewritten on the main thread each
   * time a server list arrives.
   */
  public volatile String crcCodeUrl;

  private static void initJoinPoints() {
    // Each part describes the method-execution join point of one method, so signatures are not
    // rebuilt on every call.
    Factory factory = new Factory("ConnectApplication.java", ConnectApplication.class);
    onCreateJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onCreate", "com.branoro.ConnectApplication", "", "", "", "void"), 209);
    initSdkJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("2", "initSDK", "com.branoro.ConnectApplication", "", "", "", "void"), 345);
    mucSuccessJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("2", "mucSuccessAspect", "com.branoro.ConnectApplication",
            "com.drarezo.muc.api.model.LoginInfo", "loginInfo", "", "void"), 749);
    loadSoJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("2", "loadSo", "com.branoro.ConnectApplication", "", "", "", "void"), 1153);
  }

  /**
   * Returns null until onCreate has run in this process.
   */
  public static ConnectApplication getInstance() {
    return instance;
  }

  @Override public void onCreate() {
    // The begin call here and the end call in the inner finally bracket the whole of onCreate, so
    // the end is recorded even when initialization throws.
    NBSAppInstrumentation.applicationCreateBeginIns();
    final JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this);
    try {
      long l = System.currentTimeMillis();
      // Set first so that code further down that calls getInstance, such as initBrcode, gets this
      // object.
      instance = this;
      process = AppUtil.getProcess(this);
      packageName = getPackageName();
      // Called before super.onCreate and before any SDK setup.
      closeAndroidPDialog();
      super.onCreate();
      GrowingIO.startWithConfiguration(this, new Configuration().setUploadExceptionEnable(false)
          .setDebugMode(false)
          .setTestMode(false)
          .supportMultiProcessCircle(true)
          .setMutiprocess(true)
          .trackAllFragments()
          .setChannel("XXX应用商店")
      );
      setCrashHandler();
      // Errors that RxJava cannot deliver to a subscriber end up here. When an activity is on the
      // stack, the error is wrapped with that activity's class name, then logged and reported
      // instead of crashing. A failure inside the handler is only logged.
      RxJavaPlugins.setErrorHandler(e -> {
        try {
          if (AppManager.getActivityStack().size() > 0) {
            String lastActivityName = AppManager.getActivityStack().lastElement().getLocalClassName();
            e = new Throwable("LastActivity is :" + lastActivityName, e);
          }
          MLog.e(e);
          CrashReport.postCatchedException(e);
        } catch (Exception e1) {
          MLog.e(e1);
        }
      });
      debugMode();

      // Crash reporting setup runs on its own thread so that onCreate does not wait for it.
      new Thread(new Runnable() {
        @Override public void run() {
          BuglyBean.builder()
              .context(ConnectApplication.this)
              .key("YOUR_BUGLY_APP_ID")//注册时申请的APPID
              .processName(process.getProcessName())
              .packageName(packageName)//App的包名
              .debug(false)//true代表App处于调试阶段
              .buildApkTime("2018-1-1 00:00:00")
              .buildApkUser("Administrator")
              .buildApkBranch("release_mui")
              .init();
        }
      }).start();
      // Installs the default EventBus with the generated subscriber index. This has to happen
      // before the first EventBus.getDefault call, because installing once a default instance
      // exists throws.
      EventBus.builder().addIndex(new ConnectEventBusIndex()).installDefaultEventBus();

      AvChatUtil.init(this);

      // Only MAIN and TOOLS have branches. Any other process type skips SDK setup and goes
      // straight to the common steps after the switch.
      switch (process) {
        case MAIN:

          initSDK();
          // Registration delivers any MucServerListOkEvent or ServiceOpenIdentifierEvent already
          // posted, since both subscribers are sticky.
          EventBus.getDefault().register(this);

          // Observable.empty completes at once on an io thread, so doOnTerminate runs the
          // notification, wallet, bar code, mail and Weex setup off the main thread without
          // blocking onCreate.
          Observable.empty()
              .subscribeOn(Schedulers.io())
              .doOnTerminate(() -> {
                final ConnectApplication application = ConnectApplication.this;

                // Channel ids and names come from string resources. The notification callback does
                // nothing.
                final NotificationBean.ChannelBuilder msg = new NotificationBean.ChannelBuilder()
                    .msgId(application.getString(R.string.notification_channel_msg_id))
                    .msgName(application.getString(R.string.notification_channel_msg_name))
                    .otherId(application.getString(R.string.notification_channel_other_id))
                    .otherName(application.getString(R.string.notification_channel_other_name))
                    .callback(notification -> {

                    });

                NotificationBean.getInstance()
                    .initComponent(MainActivity.class, V5ChatActivity.class, GroupNoticeActivity.class,
                        V5SessionBean.Companion.getInstance(), msg);
                WalletNewBean.init(getApp());

                initBrcode();
                MailUtil.init(getApp());
                WeexBean.init(getApp());
              }).subscribe();
          JobManager.create(this).addJobCreator(new McJonCreator());

          // Both the main and the tools process bind the web AIDL service.
          WebAidlManger.bindService(ConnectApplication.this);
          McTrafficStats.register(ConnectApplication.this);

          loadSo();

          startService(new Intent(this, WebStartProcessService.class));

          initZoomSDK();
          break;
        case TOOLS:
          WebAidlManger.bindService(ConnectApplication.this);
          initTools();
          break;
      }

      ButterKnife.setDebug(false);

      registerActivityLifecycle();

      AppBean.getInstance().setMode(AppSortMode.CATEGORY_YES);

      // The logged duration covers everything from the start of onCreate up to this point, in
      // milliseconds.
      MLog.d("ConnectApplication#onCreate >>> processName: %s time: %d", process.getProcessName(), System.currentTimeMillis() - l);

      PlatformConfig.setWeixin(BuildConfig.SHARE_WEIXIN_APPID, BuildConfig.SHARE_WEIXIN_APPSECRET);
      // Concatenating with "" turns the QQ id into a String whatever type the BuildConfig constant
      // has.
      PlatformConfig.setQQZone("" + BuildConfig.SHARE_QQ_APPID, BuildConfig.SHARE_QQ_APPSECRET);
    } finally {
      // The aspects run in finally blocks, so they fire even if initialization threw. CustomAspect
      // runs first, and MainAspect and the NBS end call still run if CustomAspect throws.
      try {
        CustomAspect.aspectOf().onCreateConnectApplication(point);
      } finally {
        MainAspect.aspectOf().afterOnCreate(point);
        NBSAppInstrumentation.applicationCreateEndIns();
      }
    }
  }

  private void debugMode() {

  }

  @McAspect private void initTools() {

  }

  @McAspect public void initZoomSDK() {

  }

  private void initSDK() {
    // This join point is only passed to MeetingAspect in the finally block at the end.
    final JoinPoint point = Factory.makeJP(initSdkJoinPoint, this, this);

    try {
      // Requests the server configuration for the "android" platform before any SDK is set up.
      ServerConfigBean.getInstance().getConfig(this, "android");
      MLog.addLogStackClass(LogManagerImpl.class);
      MLog.addLogStackClass(LogManager.class);
      MLog.addLogStackClass(ImLogUtil.class);
      MLog.addLogStackClass(FileLog.class);
      MLog.getLogConfig().configShowBorders(false);
      // The MUC login SDK is configured with the app key and host from BuildConfigHelper before
      // callbacks are registered on it.
      MucOption option = new MucOption();
      option.appKey = BuildConfigHelper.Companion.appKey();
      option.host = BuildConfigHelper.Companion.mucApi();
      MucSdk.init(this, option);

      MucSdk.regAuthCallback(new MucAuthListener() {
        // onMucLoginSuccess runs before MucSuccessEvent is posted, so subscribers are notified
        // only after the login follow-up steps have been started.
        @Override public void onLoginSuccess(LoginInfo data) {
          onMucLoginSuccess(data);
          EventBus.getDefault().post(new MucSuccessEvent());
        }

        @Override public void onLoginFail(Throwable throwable) {
          MLog.e(throwable);

          // Only McHttpException failures reach the MucFailedEvent subscribers and
          // mucFailedAspect, with the numeric error code turned into a string. Any other failure
          // is only logged.
          if (throwable instanceof McHttpException) {
            McHttpException httpException = (McHttpException) throwable;
            String code = String.valueOf(httpException.getErrorCode());
            String message = httpException.getMessage();

            EventBus.getDefault().post(new MucFailedEvent(code, message));

            mucFailedAspect(code, message);
          }
        }

        @Override public void onLogout() {
          // Logout clears tokens and sessions in the module, MAM, mail and audio/video SDKs.
          MopSdk.getInstance().onLogout();
          MamSdk.clearAccessToken();
          MailUtil.clear();
          AvChatUtil.logout();
        }

        @Override public void onStartLogin(boolean keepAuth) {
          // When keepAuth is false, the stored MAM authorization is cleared before the new login
          // starts.
          if (!keepAuth) {
            MamSdk.clearAuth();
          }
        }
      }, null);
      // Password invalidation is posted as a sticky event, unlike login failures, so a screen that
      // registers later still receives it.
      MucSdk.regPwdInvalid((code, msg) -> EventBus.getDefault().postSticky(new MucFailedEvent(code, msg)), null);
      MopSdk.init(this, BuildConfigHelper.Companion.mopApi(), BuildConfigHelper.Companion.appKey());

      MamSdk.builder()
          .context(this)
          .appKey(BuildConfigHelper.Companion.appKey())
          .isDebug(isDebug())
          .autoUpdateAll(BuildConfig.APP_MAM_AUTO_UPDATE_ALL_H5)
          .defaultMamUrl(BuildConfigHelper.Companion.mamApi())
          .mamApi(BuildConfigHelper.Companion.mamApi())
          .withCardInfo(BuildConfig.F_GET_WIDGETS_WITH_CARD_INFO)
          .init();
      // The files the module server names by path (URL.getDownloadUrl) are under its base address.
      URL.initUrl(BuildConfigHelper.Companion.mamApi().replaceFirst("/$", ""));

      // The IM client is built on a separate thread, so initSDK returns before MIMClient is set
      // up.
      new Thread(new Runnable() {
        @Override public void run() {
          ConnectApplication.this.initIM();
        }
      }).start();

      // onAppStartup refreshes MAM with the current MUC credentials and configures the contact,
      // wallet, lucky-money, service-number, schedule, download, HTTP certificate and sticker
      // endpoints. A failed MAM refresh is printed and does not stop the endpoint setup that
      // follows.
      registerMcAppCallbacks(new McAppCallbacks() {
        @Override public void onAppStartup() {
          try {
            MamSdk.refresh(MucSdk.empId(), MucSdk.accessToken(), MucSdk.uid(), MucSdk.getInstance().lastPassword());
          } catch (Exception e) {
            e.printStackTrace();
          }

          ContactBean.init(BuildConfigHelper.Companion.immApi());
          Wrap.setImmApi(BuildConfigHelper.Companion.immApi());
          Wrap.setSidDelimiter("|");
          Wrap.setWalletApi(BuildConfigHelper.Companion.walletUrl());
          Wrap.setWalletWss(BuildConfigHelper.Companion.walletWss());
          Wrap.setWalletPartner(BuildConfigHelper.Companion.walletPartner());
          Wrap.setWalletNewApi(BuildConfigHelper.Companion.walletNewUrl());
          LMSDK.setAPPKEY(BuildConfigHelper.Companion.appKey());
          LMSDK.setLmUrl(BuildConfigHelper.Companion.lmApi());
          LMSDK.setMcWallet(BuildConfigHelper.Companion.walletNewUrl());
          SNSDK.setAPPKEY(BuildConfigHelper.Companion.appKey());
          SNSDK.setSnHost(BuildConfigHelper.Companion.mpmApi());
          SNSDK.setSnImgtextDetailUrl("https://service.example//servicenopages/index.html#!/articleDetailMxp");
          SNSDK.setSNCallback(new SNCallback() {
            @Override public void onOpenMailNotify(MailNotifyInfo mailNotifyInfo) {
              MailUtil.openMailFromSN(ConnectApplication.this, mailNotifyInfo);
            }
          });
          Favorites.getInstance(ConnectApplication.this);
          ScheduleSDK.setSchedule_url("http://10.24.65.47:8080/");
          MideaFileDownloader.init(new ContextThemeWrapper(ConnectApplication.this.getApplicationContext(), R.style.AppStyle),
              ConnectApplication.this.isDebug());

          HttpSDK.setMc_crt_name(BuildConfigHelper.Companion.crt());
          StickerCore.init(BuildConfigHelper.Companion.immApi());
          StickerCore.addInterceptor(new MucRestInterceptor());
          MatisseSDK.F_EDIT_IMAGE = BuildConfig.F_EDIT_IMAGE;
        }

        @Override public void onAppForeground(long sessionTimeMillis) {
          StatusCode code = ImStatus.getInstance().getStatusCode();
          // When the app returns to the foreground and the IM status shows the session was kicked,
          // the user is sent to MainActivity, but only while MUC can still log in.
          if (code == StatusCode.KICKED && MucSdk.canLogin()) {
            MainHelper.Companion.kickToMainActivity(ConnectApplication.this, code);
          }
        }

        @Override public void onAppBackground(long sessionTimeMillis) {

        }
      });
    } finally {
      // Runs in finally so MeetingAspect receives the join point even if a step above throws.
      MeetingAspect.aspectOf().init(point);
    }
  }

  private void initIM() {
    // The builder collects the IM message, file and V5 file hosts and ports together with the
    // listeners, and init then starts the client with all of them at once.
    MIMClient.builder(this)
        .appkey(BuildConfigHelper.Companion.appKey())
        .msgServer(BuildConfigHelper.Companion.imMsgHost())
        .msgPort(BuildConfigHelper.Companion.imMsgPort())
        .immHost(BuildConfigHelper.Companion.immApi())
        .filePrinter(new AndroidFileLogPrinter())
        .fileServer(BuildConfigHelper.Companion.imFileHost())
        .filePort(BuildConfigHelper.Companion.imFilePort())
        .fileServerV5(BuildConfigHelper.Companion.imFileV5Host())
        .filePortV5(BuildConfigHelper.Companion.imFileV5Port())
        .fileHttpV5(BuildConfigHelper.Companion.imFileV5Api())
        .isDevVersion(isDebug())
        .registerListener(new FileListener() {
          @Override public void onResult(IMMessage message, boolean start) throws RuntimeException {
            // When start is true, a message whose server is not found by MucServerListBean.isVaild
            // is rejected by throwing FileBisException. When start is false, the file server is
            // written into the message.
            if (start) {
              if (!MucServerListBean.isVaild(message)) {
                throw new FileBisException(R.string.file_err_server, "not found server in file servers");
              }
            } else {
              MucServerListBean.putFileServerToMessage(message);
            }
          }

          @Override public void onResult(IMMessage result) {

          }
        })
        .registerListener(new ExMessageListener() {
          @Override public void onResult(String result) {
            MLog.d("ExTypeMessage:" + result);
          }
        })
        .registerListener(new MessageListener() {
          @Override public void serviceNo(IMMessage message) {
            ServiceNoBean.savePushByIM(message);
          }
        })
        .registerListener(new StatusListener() {
          @Override public void change(StatusCode statusCode) {
            MainHelper.Companion.onImResult(ConnectApplication.this, statusCode);
          }
        })
        .registerListener(new TeamNoticeListener() {
          @Override public void onResult(IMMessage message) {
            GroupUtil.prepareForNotice(getApplicationContext(), message);
          }
        })
        .registerListener(new ImOptionListener() {
          @Override public void report(Exception e) {
            // IM errors go to the same crash report channel as the rest of the app.
            ConnectApplication.this.reportException(e);
          }

          @Override public String nickName() {
            // Falls back to the uid when MUC has no user info loaded yet.
            UserInfo userInfo = MucSdk.curUserInfo();
            return userInfo != null ? userInfo.getName() : MucSdk.uid();
          }

          @Override public boolean prepareSession() {
            // IM sessions may only be prepared while MUC can log in.
            return MucSdk.canLogin();
          }

          @Override public String currentUsername() {
            return MucSdk.uid();
          }
        })
        .init();
    // The V5 file sender is used unless the F_FORCE_FILE4 flag is set.
    FileSDK.useV5Sender(!BuildConfig.F_FORCE_FILE4);
  }

  @SuppressWarnings("ResultOfMethodCallIgnored")
  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Glide trims its memory caches to match the level the system reports. onLowMemory below
    // clears them entirely.
    GlideApp.get(this).trimMemory(level);
  }

  @SuppressWarnings("ResultOfMethodCallIgnored")
  @Override public void onLowMemory() {
    super.onLowMemory();
    GlideApp.get(this).clearMemory();
  }

  private void initBrcode() {
    // Uses getInstance, which onCreate set earlier. A failure is logged and does not abort the
    // rest of the background setup block.
    try {
      ZXingLibrary.initDisplayOpinion(ConnectApplication.getInstance());
      ZXingLibrary.enableMaxWith(BuildConfigHelper.Companion.barCodeFirst());//启用宽度条码支持
    } catch (Exception e) {
      MLog.e(e);
    }
  }

  @Override public String getLastUid() {
    return MucSdk.uid();
  }

  @Override public String getLastName() {
    return MucSdk.curUserInfo().getName();
  }

  /**
   * Delivered on a background thread. Because the subscription is sticky, a list posted before
   * onCreate registered this object is still handled.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND) public void onEvent(MucServerListOkEvent event) {
    onMucServerListOK();
  }

  public void onMucServerListOK() {

  }

  private void connectIm() {
    // Does nothing if MUC cannot log in. The uid, empId and token are read on the calling thread,
    // and MIMClient.connect then runs on the app pool.
    if (MucSdk.canLogin()) {
      Observable.just(MIMSdkOption.builder()
          .username(MucSdk.uid())
          .empId(MucSdk.empId())
          .accessToken(MucSdk.accessToken())
          .build())
          .subscribeOn(AppUtil.appPool())
          .subscribe(MIMClient::connect);
    }
  }

  private void onMucLoginSuccess(LoginInfo loginInfo) {
    // Steps run in this order: fetch file servers, connect IM, refresh MAM, tag analytics and AOP
    // user info, set the crash user, post the login event, log in to audio/video, reset the
    // organization and load access rights, then the file SDK, IDM token and mail aspect. The
    // server fetch and the IM connect are asynchronous, so they may finish after the later steps.
    getFileServers();

    connectIm();

    MamSdk.refresh(MucSdk.empId(), MucSdk.accessToken(), MucSdk.uid(), MucSdk.getInstance().lastPassword());

    UserInfo userInfo = loginInfo.getUserInfo();
    // The analytics user id comes from the last username stored by the login page, not from the
    // MUC uid.
    GrowingIO.getInstance().setUserId(ConfigBean.getInstance().get("sys_last_login_page_username"));
    GrowingIO.getInstance().setPeopleVariable("user_name", loginInfo.getUserInfo().getName());
    AOPUserInfo aopUserInfo = new AOPUserInfo();
    aopUserInfo.accessToken = MucSdk.accessToken();
    aopUserInfo.uid = MucSdk.uid();
    aopUserInfo.name = userInfo.getName();
    aopUserInfo.password = MucSdk.getInstance().lastPassword();
    // Employee number and position are filled only when the user has at least one department; the
    // position is taken from the first one.
    if (userInfo.getUserDeptInfoList() != null && !userInfo.getUserDeptInfoList().isEmpty()) {
      UserDeptInfo deptInfo = userInfo.getUserDeptInfoList().get(0);
      aopUserInfo.employeenumber = userInfo.getEmployeeNumber();
      aopUserInfo.positionName = deptInfo.getPositionName();
    }
    AOPPoint.getUserInfoSuccess(aopUserInfo);

    if (AppManager.getActivityStack().size() > 0
        && AppManager.getCurrentActivity() != null
        && AppManager.getCurrentActivity() instanceof BaseActivity) {
      ((BaseActivity) AppManager.getCurrentActivity()).isResumedState();
    }

    CrashReport.setUserId(MucSdk.uid());

    // The audio/video login in finally runs even if AOPPoint.loginSuccess or the event post
    // throws. It passes an empty empId when MUC has no current user info.
    try {
      AOPPoint.loginSuccess();
      EventBus.getDefault().postSticky(McLoginEvent.success());
    } catch (Exception e) {
      MLog.e(e);
    } finally {
      UserInfo curUserInfo = MucSdk.curUserInfo();
      String empId = "";
      if (null != curUserInfo) {
        empId = curUserInfo.getEmployeeNumber();
      }
      AvChatUtil.login(this, MIMClient.getUsername(), empId);
    }

    OrgSDK.init(this);
    // The organization is reset before the access list is fetched. The result is stored as JSON
    // only if the user is still logged in when it arrives, so a logout during the fetch discards
    // it. Errors are logged.
    Organization.getInstance(this).reset();
    Organization.getInstance(this)
        .getOrgClient()
        .getUserAccessList()
        .subscribeOn(Schedulers.io())
        .subscribe(result -> {
          if (isLogin()) {
            if (result.isSuccess()) {
              ConfigBean.getInstance().config("user_contacts_user_access", new Gson().toJson(result.getData()));
            }
          }
        }, MLog::e);

    FileSDK.setUsername(MucSdk.uid());

    // The IDM token is updated only when the F_IDM_TOKEN build flag is on.
    if (BuildConfig.F_IDM_TOKEN) {
      MucSdk.getInstance().updateIdmToken();
    }

    // The mail aspect is called last, after every step above has at least been started.
    mucSuccessAspect(loginInfo);
  }

  @McAspect
  public void getFileServers() {
    // The list is fetched on io and handled on the main thread. Each success replaces the cached
    // list for the current uid and scans it for crccodeAPI entries. If more than one entry
    // matches, the last one sets crcCodeUrl.
    MucServerListBean.getMucServerClient(this)
        .getServers()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          if (result.isSuccess() && result.getData() != null) {
            serverCaches.put(MucSdk.uid(), result.getData());
            for (MucServerResult item : result.getData()) {
              if (TextUtils.equals(item.getCode(), "crccodeAPI")) {
                // The entry's value is parsed as JSON and its "url" field is taken. optString
                // yields "" when the field is missing, so crcCodeUrl becomes "" in that case.
                JSONObject json = NBSJSONObjectInstrumentation.init(item.getValue());
                crcCodeUrl = json.optString("url");
              }
            }
          }
        }, throwable -> {
          MLog.e(throwable);
          // The uid is read when the error arrives, so this removes the entry of whoever is logged
          // in at that moment.
          serverCaches.remove(MucSdk.uid());
        });
  }

  @Override public void onTerminate() {
    // Android calls onTerminate only in emulated processes and never on production devices, so
    // this unregistering and push cleanup cannot be relied on.
    super.onTerminate();

    EventBus.getDefault().unregister(this);

    PushBean.destroy();
  }

  @Override protected void attachBaseContext(Context base) {
    NBSAppInstrumentation.attachBaseContextBeginIns(base);
    try {
      long l = System.currentTimeMillis();
      // Tinker is installed right after the base context is attached. Any failure is logged,
      // startup continues, and the NBS end call below still runs.
      super.attachBaseContext(base);
      BuglyBean.installTinker();
    } catch (Exception e) {
      MLog.e(e);
    }
    NBSAppInstrumentation.attachBaseContextEndIns();

  }

  @Override public boolean isLogin() {
    // Logged in means that MUC holds current user info.
    return MucSdk.curUserInfo() != null;
  }

  @Override public boolean isDebug() {
    // Decided by the package name suffix alone. For example, a package ending in ".uat" is debug,
    // while one ending in ".release" is not. "test5" needs its own check because a name ending in
    // test5 does not end in "test".
    return packageName.endsWith("test")
        || packageName.endsWith("uat")
        || packageName.endsWith("poc")
        || packageName.endsWith("dev")
        || packageName.endsWith("demo")
        || packageName.endsWith("sit")
        || packageName.endsWith("test5");
  }

  @Override public boolean isFullPathMode() {
    return true;
  }

  @Override public String getServerPackageName() {
    return packageName;
  }

  @Override public com.branoro.commonui.model.UserInfo getUserByUid(String uid) {
    // Looks the uid up in the local organization database only. Unlike convertToUserInfo, it also
    // copies the department name, and it returns null when the uid is not stored.
    OrganizationUserDao userDao = OrgDaoFactory.getUserDao(this);
    OrganizationUser user = userDao.searchUserByUid(uid, null);
    if (null != user) {
      com.branoro.commonui.model.UserInfo userInfo = new com.branoro.commonui.model.UserInfo();
      userInfo.setUid(uid);
      userInfo.setCn(user.getCn());
      userInfo.setDepartmentName(user.getDepartmentname());
      userInfo.setPositionName(user.getPositionname());
      return userInfo;
    } else {
      return null;
    }
  }

  @Override public void createH5Extra(Object extra) {
    // Handles a String, a JSONObject or a non-empty Map. Any other type, an empty map or null
    // leaves the plugin extras unchanged.
    if (extra == null) {
      return;
    }
    if (extra instanceof String) {
      PluginBean.getInstance(this).setExtrasStr((String) extra);
    } else if (extra instanceof JSONObject) {
      PluginBean.getInstance(this).setExtras((JSONObject) extra);
    } else if (extra instanceof Map && !((Map) extra).isEmpty()) {
      //noinspection unchecked
      PluginBean.getInstance(CommonApplication.getApp()).createExtra((Map<String, String>) extra);
    }
  }

  @Override public List<com.branoro.commonui.model.UserInfo> getMembersById(String id) {
    List<Member> result;
    try {
      // Tries local and remote members first. Any exception is treated the same as an empty
      // result.
      result = GroupManager.get().getMembers(id, DataFetchType.LOCAL_REMOTE);
    } catch (Exception e) {
      MLog.e(e);
      result = null;
    }

    List<com.branoro.commonui.model.UserInfo> members = new ArrayList<>();
    // In that case an empty list is returned at once, and the local-only members are loaded in the
    // background. When that finds anyone, they arrive later through a GetUserListEvent on the main
    // thread.
    if (result == null || result.size() <= 0) {
      Flowable.fromCallable(() -> GroupManager.get().getMembers(id, DataFetchType.LOCAL))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(temp -> {
            List<com.branoro.commonui.model.UserInfo> infos = convertToUserInfo(temp);
            if (infos != null && infos.size() > 0) {
              EventBus.getDefault().post(new GetUserListEvent(infos));
            }
          }, MLog::e);
    } else {
      members.addAll(convertToUserInfo(result));
    }
    return members;
  }

  /**
   * 将群成员转换成通讯录人员
   *
   * @param result 群成员
   * @return 通讯录人员
   */
  private List<com.branoro.commonui.model.UserInfo> convertToUserInfo(List<Member> result) {
    List<String> accounts = new ArrayList<>();
    // Members whose accounts are not in the local organization data are dropped. The output
    // follows the order returned by getUsersByIds, not the order of the group.
    List<com.branoro.commonui.model.UserInfo> members = new ArrayList<>();

    List<OrganizationUser> organizationUsers = null;
    if (result != null && result.size() > 0) {
      for (Member member : result) {
        accounts.add(member.getAccount());
      }

      // The array is sized to the list, so toArray fills it in place instead of allocating
      // another.
      String[] uids = new String[accounts.size()];

      organizationUsers = OrganizationBean.getInstance().getUsersByIds(accounts.toArray(uids));
    }

    if (organizationUsers != null && organizationUsers.size() > 0) {
      for (OrganizationUser organizationUser : organizationUsers) {
        com.branoro.commonui.model.UserInfo userInfo = new com.branoro.commonui.model.UserInfo();
        userInfo.setUid(organizationUser.getUid());
        userInfo.setCn(organizationUser.getCn());
        userInfo.setPositionName(organizationUser.getPositionname());
        members.add(userInfo);
      }
    }

    return members;
  }

  @Override public void glidePause(Context context) {
    GlideUtil.pause(context);
  }

  @Override public void glideResume(Context context) {
    GlideUtil.resume(context);
  }

  @Override public void loadProfilePicture(ImageView head, String uid, @Nullable RequestListener<Drawable> listener) {
    // This overload always asks for the thumbnail version of the head image.
    GlideUtil.createContactHead(head, uid, true, listener);
  }

  @Override public void loadProfilePicture(ImageView head, String uid, boolean thumb, @Nullable RequestListener<Drawable> listener) {
    GlideUtil.createContactHead(head, uid, thumb, listener);
  }

  @Override public void loadUrlImage(ImageView imageView, String url, int defaultRes) {
    // Glide failures are logged rather than thrown, for instance when the view's context belongs
    // to an activity that has already been destroyed.
    try {
      GlideApp.with(imageView.getContext())
          .load(url)
          .placeholder(defaultRes)
          .error(defaultRes)
          .into(imageView);
    } catch (Exception e) {
      MLog.e(e);
    }
  }

  @Override public void loadProfile(final TextView textView, final String format, String uid, String orgVersion) {
    // Loads the OrganizationUser through Glide with the disk cache off, so a stored result is
    // never reused. The name is shown, or the uid when the name is empty. With format "From %s"
    // and an empty name for uid "u1", the text becomes "From u1".
    GlideApp
        .with(textView)
        .as(OrganizationUser.class)
        .load(McUri.toGetUserUri(null, orgVersion, uid))
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .dontTransform()
        .dontAnimate()
        .into(new UserTarget<View>(textView) {
          @Override public void onResourceReady(@NonNull OrganizationUser resource, @Nullable Transition<? super OrganizationUser> transition) {
            if (!TextUtils.isEmpty(format)) {
              textView.setText(String.format(format, TextUtils.isEmpty(resource.getName()) ? resource.getUid() : resource.getName()));
            } else {
              textView.setText(TextUtils.isEmpty(resource.getName()) ? resource.getUid() : resource.getName());
            }
          }
        });
  }

  @Override public Observable preLoadUsers(String... uids) {
    return Organization.getInstance(this).getUsers(OrgRequestHeaderBuilder.min(), uids);
  }

  @Override public String getNickName(String uid) {
    return getNickName(uid, null);
  }

  @Override public String getNickName(String uid, String nick) {
    // Defaults to the uid. For example, getNickName("u1", null) returns "u1" when that user is not
    // in the local database.
    String name = uid;
    OrganizationUser organizationUser = OrganizationUserDao.getInstance().searchUserByUid(uid, nick);
    if (null != organizationUser) {
      name = organizationUser.getCn();
    }
    return name;
  }

  @NonNull @Override public String getBaseAppKey() {
    return BuildConfigHelper.Companion.appKey();
  }

  @NonNull @Override public String getAccessToken() {
    return MucSdk.accessToken();
  }

  @NonNull @Override public String getUid() {
    return MucSdk.uid();
  }

  @NonNull @Override public String getEmpId() {
    return MucSdk.empId();
  }

  @NonNull @Override public String getOrgServerUrl() {
    return BuildConfigHelper.Companion.contactsApi();
  }

  @Override public int getOrgVersion() {
    // This context always reports organization version 2.
    return 2;
  }

  @Nullable @Override public String getContactAccessList() {
    // Holds the JSON access list stored by onMucLoginSuccess, and is null until one has been
    // saved.
    return ConfigBean.getInstance().get("user_contacts_user_access");
  }

  @NonNull @Override public AbsRequestReLoginFunction getReLoginFunction() {
    return new RequestReLoginFunction();
  }

  private void registerActivityLifecycle() {
    // LockBean is registered before the status check below, so it sees each activity creation
    // first.
    new AppBrandRemoteLifecycleCallbacks(this);

    registerActivityLifecycleCallbacks(LockBean.getInstance(this));

    this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      // Any launch-flow activity marks the start-up as done. After the process is recreated, an
      // activity restored directly finds appStatus still -1 and is replaced by SplashActivity,
      // unless it is a ModuleWebActivity.
      @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String name = activity.getClass().getName();
        if (TextUtils.equals(name, SplashActivity.class.getName())
            || TextUtils.equals(name, LoginActivity.class.getName())
            || TextUtils.equals(name, GuidePageActivity.class.getName())
            || TextUtils.equals(name, McLaunchActivity.class.getName())) {
          appStatus = 0;
        }

        if (appStatus == -1 && !(activity instanceof ModuleWebActivity)) {
          // 未经过启动流程直接打开的页面，重新从启动页进入
          Intent intent = new Intent(ConnectApplication.this, SplashActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          activity.finish();
        }
      }

      @Override public void onActivityStarted(Activity activity) {

      }

      @Override public void onActivityResumed(Activity activity) {

      }

      @Override public void onActivityPaused(Activity activity) {

      }

      @Override public void onActivityStopped(Activity activity) {

      }

      @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override public void onActivityDestroyed(Activity activity) {

      }
    });
  }

  /**
   * An uncaught MucAuthException on a thread other than the main thread, either thrown directly or
   * as the direct cause, sends the user to the login screen with a toast. Any other uncaught error
   * exits the app after it is logged and reported.
   */
  private void setCrashHandler() {
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
      MLog.e(e);
      CrashReport.postCatchedException(e);
      if ((e instanceof MucAuthException || e.getCause() instanceof MucAuthException)
          && t != Looper.getMainLooper().getThread()) {
        ToastUtils.showShort(this, R.string.mc_get_user_info_error);
        LoginActivity.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
      } else {
        AppManager.exit();
      }
    });
  }

  @Override public LinkObserver regLinkBean(FragmentActivity activity) {
    // The observer is registered before it is returned. unRegLinkBean below ignores any object
    // that is not a LinkObserver and only prints failures.
    LinkObserver observer = LinkObserver.newInstance(activity);
    observer.register();
    return observer;
  }

  @Override public void unRegLinkBean(Object object) {
    try {
      if (object instanceof LinkObserver) {
        ((LinkObserver) object).unregister();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void reportException(Throwable e) {
    CrashReport.postCatchedException(e);
  }

  @Override public String getLanguage() {
    try {
      // Returns whatever is stored under sys_language, null included. Simplified Chinese ("zh_CN")
      // is used only when the lookup throws.
      return ConfigBean.getInstance().get("sys_language");
    } catch (Exception e) {
      MLog.e(e);
    }

    return Locale.SIMPLIFIED_CHINESE.toString();
  }

  @Override public int getServiceRecMode(int aid) {
    // Returns 2 for aids in SettingBean's service-number list and 0 for all others.
    if (SettingBean.getInstance().inSNAid(aid)) {
      return 2;
    }
    return 0;
  }

  @Override @NonNull public Activity getCurrentActivity() {
    return AppManager.getCurrentActivity();
  }

  @Override public void goBackToActivity(@NonNull Class<?> cls) {
    // Navigates back only when a MainActivity is somewhere in the activity stack. Otherwise the
    // call does nothing.
    boolean isMainActivityAlive = false;
    for (Activity activity : AppManager.getActivityStack()) {
      if (activity instanceof MainActivity) {
        isMainActivityAlive = true;
        break;
      }
    }
    if (isMainActivityAlive) {
      AppManager.goBackToActivity(cls);
    }
  }

  @Override public void reportError(Exception e) {
    reportException(e);
  }

  @McAspect private void mucFailedAspect(String code, String message) {

  }

  // 方法耗时由 TimeTraceAspect 统计
  @TimeTrace @McAspect private void loadSo() {
    // The method body runs through TimeTraceAspect.dealPoint as a closure holding this object and
    // the join point. Any throwable is rethrown unchanged through sneakyThrow.
    JoinPoint point = Factory.makeJP(loadSoJoinPoint, this, this);
    try {
      TimeTraceAspect.aspectOf().dealPoint(
          new ConnectApplication$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  static final void loadSo_aroundBody0(ConnectApplication application, JoinPoint point) {

  }

  @Override public long getAccessTokenUpdateTime() {
    return MamSdk.accessTokenUpdateTime();
  }

  @Override @McAspect public IBinder matchBinder(String name) {
    // This implementation returns null for every name.
    return null;
  }

  @McAspect private void mucSuccessAspect(LoginInfo loginInfo) {
    // The join point carries loginInfo as its argument, so MailAspect can read the login that
    // triggered it.
    JoinPoint point = Factory.makeJP(mucSuccessJoinPoint, this, this, loginInfo);
    MailAspect.aspectOf().weaveToLoginSuccessAspect(point);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) @McAspect
  public void onEvent(ServiceOpenIdentifierEvent serviceOpenIdentifierEvent) {
    // Sticky and delivered on the main thread. An identifier that CustomAspect cannot resolve is
    // ignored, and any exception while opening a module is discarded.
    String identifier = serviceOpenIdentifierEvent.getIdentifier();
    String extra = serviceOpenIdentifierEvent.getExtra();
    ModuleInfo module = CustomAspect.aspectOf().queryForIdentifier(identifier);
    if (null != module) {
      try {
        // Modules with platform value 5 open in the MUI WebView. All others open through WebHelper
        // with the service-number user agent and the event's extra.
        if (module.getPlatform() == 5) {
          MUIWebViewManager.startWebView(ConnectApplication.getInstance().getCurrentActivity(), module);
        } else {
          WebHelper.intent(getAppContext())
              .extra(extra)
              .from(From.MAIN)
              .identifier(identifier)
              .userAgent(UserAgentType.ServiceNo)
              .start();
        }
      } catch (Exception e) {
      }
    }
  }

  public ProcessType getProcess() {
    return process;
  }

  @Override
  public String getHost() {
    return BuildConfigHelper.Companion.api();
  }

  @Override
  public Observable<String> logout() {
    return MainHelper.Companion.logout();
  }

  @Override public boolean buildConfigVBoolean(String key) {
    // Unknown keys read as false.
    return BuildConfigHelper.Companion.bool(key, false);
  }

  private void closeAndroidPDialog() {
    // Only on Android P (API 28) and above. Each reflective block catches and prints its own
    // exception, so a failure in the first does not skip the second.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      try {
        Class aClass = Class.forName("android.content.pm.PackageParser$Package");
        Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
        declaredConstructor.setAccessible(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        // Sets mHiddenApiWarningShown on the current ActivityThread to true, so the platform
        // treats its hidden-API warning dialog as already shown.
        Class cls = Class.forName("android.app.ActivityThread");
        Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
        declaredMethod.setAccessible(true);
        Object activityThread = declaredMethod.invoke(null);
        Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
        mHiddenApiWarningShown.setAccessible(true);
        mHiddenApiWarningShown.setBoolean(activityThread, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
