/*
 * Sets up the conference SDK once per process and keeps its shared static state: the caller's
 * config, the Application, the usage reporter and an init flag. init fills in default strategies
 * and handles on the caller's own config object, then brings up the call layer, logging,
 * Foundation, HWMConf, the Biz layer, listeners, observers, UI handles and notification channels,
 * in that order. Later calls depend on init having run, since sApplication, sSdkConfig and
 * utHandle are only assigned there.
 */
package com.huawei.cloudlink.openapi;

import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.huawei.cloudlink.ApplicationObserver;
import com.huawei.cloudlink.handler.ActivityLifecycleTracker;
import com.huawei.cloudlink.handler.ApiHookAdapter;
import com.huawei.cloudlink.handler.BizInitTask;
import com.huawei.cloudlink.sdkhandle.CallListener2;
import com.huawei.cloudlink.sdkhandle.ConfListener2;
import com.huawei.cloudlink.sdkhandle.DefaultLoggerHandle;
import com.huawei.cloudlink.sdkhandle.FoundationAppHandle;
import com.huawei.cloudlink.handler.FoundationDefaultHandle;
import com.huawei.cloudlink.handler.FoundationEventHandle;
import com.huawei.cloudlink.sdkhandle.JavaFileLoggerHandle;
import com.huawei.cloudlink.handler.NetworkChangeHandle;
import com.huawei.cloudlink.handler.UiHookAdapter;
import com.huawei.cloudlink.sdkinit.UtReporter;
import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.OpenApiRegistry;
import com.huawei.cloudlink.openapi.api.action.CloudLinkOpenApiImpl;
import com.huawei.cloudlink.openapi.dependency.ICloseCameraStrategy;
import com.huawei.cloudlink.openapi.dependency.ScreenShareNotificationHandler;
import com.huawei.cloudlink.openapi.dependency.kickout.KickOutDefaultHandle;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmbiz.BizConfListener;
import com.huawei.hwmbiz.BizSdkConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.CallObserver;
import com.huawei.hwmconf.presentation.presenter.ConfObserver;
import com.huawei.hwmconf.presentation.presenter.DataConfObserver;
import com.huawei.hwmconf.presentation.presenter.DeviceObserver;
import com.huawei.hwmconf.presentation.presenter.ShareObserver;
import com.huawei.hwmconf.presentation.receiver.PhoneStatReceiver;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.foregroundservice.HCFgService;
import com.huawei.hwmfoundation.foregroundservice.HCNotificationMgr;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;

import loginlogic.LOGINLOGIC_E_LOG_LEVEL;

public class HWMSdk {
    private static final String TAG = HWMSdk.class.getSimpleName();

    /**
     * The same object the caller passed to init, not a copy, so defaults filled in by init and
     * values written by setServerConfig are visible through the caller's reference and
     * getSdkConfig.
     */
    static OpenSDKConfig sSdkConfig;
    static Application sApplication;
    static UtReporter utHandle;
    /**
     * Read and set only inside the synchronized init, so concurrent first calls run the setup
     * once.
     */
    static boolean isInited;

    /**
     * Dereferences sApplication directly, so calling this before init throws a
     * NullPointerException.
     */
    public static Context getApplicationContext() {
        return sApplication.getApplicationContext();
    }

    /**
     * Does not touch the static state, so it works whether or not init has run; the lookup and the
     * meaning of the true argument belong to OpenApiRegistry.
     */
    public static ICloudLinkOpenApi getOpenApi(Application app) {
        return OpenApiRegistry.getInstance().getApi(CloudLinkOpenApiImpl.class, app, true);
    }

    public static OpenSDKConfig getSdkConfig() {
        return sSdkConfig;
    }

    /**
     * sdk初始化接口
     */
    public static synchronized void init(@NonNull Application application, OpenSDKConfig sdkConfig) {
        // The flag is set before any setup step, so a second call returns at once and keeps the
        // first config, even if it passes a different one. If a later step throws, the flag stays
        // true and a retry does nothing.
        if (isInited) {
            return;
        }
        isInited = true;
        sApplication = application;
        sSdkConfig = sdkConfig;
        // sdkConfig must be non-null; it is dereferenced here with no check.
        Foundation.setAppid(sdkConfig.getAppId());
        //sdk开发者可配置
        if (sSdkConfig.getCloseCameraStrategy() == null) {
            // Supplies a default strategy whose only method always answers true, so later code can
            // read the strategy from the config without a null check.
            sSdkConfig.setCloseCameraStrategy(new ICloseCameraStrategy() {
                @Override
                public boolean isCloseCameraWhenConfEnterBackground() {
                    return true;
                }
            });
        }
        //初始化通话能力
        TupHelper.getInstance().init(application);
        Login.setIsWelinkcVersion(sdkConfig.isWelinkcVersion);

        HWMConf.setClmNotifyHandler(sdkConfig.getNotifyHandler());

        // 初始化日志接口
        ILoggerHandle iLoggerHandle = (sdkConfig.getLoggerHandle() == null)
                ? new DefaultLoggerHandle(application)
                : sdkConfig.getLoggerHandle();
        // When neither logger is supplied, the Java file logger is built on the path reported by
        // the chosen ILoggerHandle, so both loggers share one log location.
        IJavaLoggerHandler javaLoggerHandler = (sdkConfig.getJavaLoggerHandler() == null)
                ? new JavaFileLoggerHandle(iLoggerHandle.getLogPath())
                : sdkConfig.getJavaLoggerHandler();
        // Like the camera strategy, the default kick-out handle is written back into the config
        // rather than kept locally.
        if (sSdkConfig.getKickOutHandle() == null) {
            sSdkConfig.setKickOutHandle(new KickOutDefaultHandle());
        }
        //配置Sdk的一些动作处理回调
        HWMConf.setConfLinkHandle(sdkConfig.getConfLinkHandle());

        // These optional handles are only passed to ConfUI when present, so a null leaves ConfUI's
        // own setting unchanged. The conf link handle just above is passed through even when null.
        if (sdkConfig.getConfMenuHandle() != null) {
            ConfUI.setConfMenuHandle(sdkConfig.getConfMenuHandle());
        }

        if (sdkConfig.getToolBarMenuProxy() != null) {
            // All four toolbar handles come from one proxy. They are set together, so a proxy that
            // returns null for one passes that null through.
            ConfUI.setToolbarMenuHandle(sdkConfig.getToolBarMenuProxy().getCallAudioToolbarHandle(),
                    sdkConfig.getToolBarMenuProxy().getCallVideoToolbarHandle(),
                    sdkConfig.getToolBarMenuProxy().getConfAudioToolbarHandle(),
                    sdkConfig.getToolBarMenuProxy().getConfVideoToolbarHandle());
        }

        if (sdkConfig.getParticipantMenuStrategy() != null) {
            ConfUI.setParticipantMenuStrategy(sdkConfig.getParticipantMenuStrategy());
        }

        if (sdkConfig.getOnMenuItemClickListener() != null) {
            ConfUI.setOnMenuItemClickListener(sdkConfig.getOnMenuItemClickListener());
        }

        //会议能力基础模块
        Foundation.init(sdkConfig.getCrashReportHandle(), iLoggerHandle,
                new FoundationAppHandle(), null,
                new FoundationDefaultHandle(),
                new FoundationEventHandle(),
                javaLoggerHandler,
                HWForegroundServiceManager.getInstance());

        //会议能力模块
        HWMConf.getInstance().initialize(application);

        //设置是否隐藏离会用户
        HWMConf.setHideAttendeeHasLeftConf(sdkConfig.isHideAttendeeHasLeftConf());

        // Created after Foundation.init and before HWMBizSdk.init, because the UI and API hook
        // adapters and the network change handle given to the Biz layer all take this reporter.
        utHandle = UtReporter.getInstance(application,
                iLoggerHandle, sdkConfig.getAppId(), sdkConfig.getTenantId());
        //HWMBiz业务层模块
        HWMBizSdk.init(application, new BizSdkConfig()
                .setNeedScreenShare(sdkConfig.isNeedScreenShare())
                .setNeedFeedback(sdkConfig.isNeedFeedback())
                .setNeedConfChat(sdkConfig.isNeedConfChat())
                .setUiHookListener(new UiHookAdapter(utHandle))
                .setApiHookListener(new ApiHookAdapter(utHandle))
                .setPushApi(sdkConfig.getPushApi())
                .setBizNotificationHandler(sdkConfig.getBizNotificationHandler())
                .setNetWorkChangeHandle(new NetworkChangeHandle(application, utHandle))
                .setReloginWhileLaunchInConfMain(sdkConfig.isReloginWhileLaunchInConfMain())
        );

        // Needs HWMConf to be initialized above, since it reaches the conf API through
        // getConfSdkApi; the same holds for the call and conf listeners added below.
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(new BizConfListener());

        //初始化时注册初始化接口的回调
        new BizInitTask().register();

        HWMConf.getInstance().getConfSdkApi().getCallApi().addListener(new CallListener2());
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(new ConfListener2());
        // Uses the stored sApplication, which was assigned at the start of init, so the ordering
        // here is safe.
        RouterMap.init(sApplication);
        // Observes the whole process lifecycle, not a single activity. Because of the init guard
        // it is added only once.
        ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(new ApplicationObserver(application));
        registerPhoneStatReceiver();

        // 注册会议SDK的订阅器
        DataConfObserver.getInstance();
        // These getInstance calls are made only for their side effect of creating the singleton
        // observers; the returned instances are discarded.
        CallObserver.getInstance();
        ConfObserver.getInstance();
        ShareObserver.getInstance();
        DeviceObserver.getInstance();
        HWMConf.setScreenShareNotificationHandle(new ScreenShareNotificationHandler());
        //设置自定义会议界面View
        ConfUI.setConfTitlePopwindowHandle(sSdkConfig.getConfTitlePopwindowHandle());
        // Registered once per process thanks to the isInited guard, so activity callbacks are not
        // delivered twice.
        sApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        //设置分享菜单选项
        ConfUI.setShareHandle(sdkConfig.getShareHandle());

        // A second group of optional ConfUI handles, each applied only when the config provides
        // one.
        if (sdkConfig.getConfRouteDifferenceHandle() != null) {
            ConfUI.setConfRouteDifferenceHandle(sdkConfig.getConfRouteDifferenceHandle());
        }

        if (sdkConfig.getAddAttendeesHandle() != null) {
            ConfUI.setAddAttendees(sdkConfig.getAddAttendeesHandle());
        }

        if (sdkConfig.getNotificationStrategy() != null) {
            ConfUI.setNotificationStrategy(sdkConfig.getNotificationStrategy());
        }

        if (sdkConfig.getInMeetingDifferenceHandle() != null) {
            ConfUI.setInMeetingDifferenceHandle(sdkConfig.getInMeetingDifferenceHandle());
        }

        if (sdkConfig.getInMeetingAvatarHandle() != null) {
            ConfUI.setInMeetingAvatarHandle(sdkConfig.getInMeetingAvatarHandle());
        }

        if (sdkConfig.getWatermarkHandle() != null) {
            ConfUI.setWatermarkHandle(sdkConfig.getWatermarkHandle());
        }

        if (sdkConfig.getRecallDifferenceHandle() != null) {
            ConfUI.setRecallDifferenceHandle(sdkConfig.getRecallDifferenceHandle());
        }

        if (sdkConfig.getAnonymousJoinConfDifferenceHandle() != null) {
            ConfUI.setAnonymousJoinConfDifferenceHandle(sdkConfig.getAnonymousJoinConfDifferenceHandle());
        }

        if (sdkConfig.getDeviceStrategyWhenConfAccept() != null) {
            ConfUI.setDeviceStrategyWhenConfAccept(sdkConfig.getDeviceStrategyWhenConfAccept());
        }

        // Unlike the optional handles, this boolean is always pushed to the conf API, so the
        // config's value replaces any earlier setting.
        HWMConf.getInstance().getConfSdkApi().getConfApi().setHighResolutionFirst(sdkConfig.isHighResolutionFirst());

        ConfUI.initShowHideFloatWindowHandle();
        // Login gets the Application here, after the Biz layer has been initialized.
        Login.setApplication(application);
        if (sdkConfig.getServerCaHandle() != null) {
            Login.setServerCaHandle(sdkConfig.getServerCaHandle());
        }
        // The channel name and id come from ConfUI's channel strategy and the description from a
        // string resource. The manager and the foreground service below are given identical
        // channel values; this one is passed Utils.getApp() as its context and the service the
        // Application.
        HCNotificationMgr.init(Utils.getApp(),
                ConfUI.getNotificationChanelStrategy().buildChannelName(),
                Utils.getApp().getResources()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_notification_channel_normal),
                ConfUI.getNotificationChanelStrategy().buildChannelId(),
                NotifyUtil.NOTIFICATION_CHANNEL_NORMAL);
        HCFgService.init(application,
                ConfUI.getNotificationChanelStrategy().buildChannelName(),
                application.getResources()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_notification_channel_normal),
                ConfUI.getNotificationChanelStrategy().buildChannelId(),
                NotifyUtil.NOTIFICATION_CHANNEL_NORMAL);
    }

    /**
     * Listens for outgoing-call and phone-state broadcasts through the context returned by
     * Utils.getApp(); it is called from init after the Biz layer and listeners are set up.
     */
    private static void registerPhoneStatReceiver() {
        HCLog.i(TAG, " registerPhoneStatReceiver " + sApplication);
        PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        Utils.getApp().registerReceiver(phoneStatReceiver, filter);
    }

    /**
     * Does nothing before init, because sSdkConfig is still null then. Afterwards it overwrites
     * both fields on the caller's config object directly.
     */
    public static void setServerConfig(String serverAddress, String serverPort) {
        if (sSdkConfig != null) {
            sSdkConfig.serverAddress = serverAddress;
            sSdkConfig.serverPort = serverPort;
        }
    }

    /**
     * Requires init to have run, since utHandle is only assigned there. Only the reporter receives
     * the logPath argument; the login API is reset to the path held by Foundation's logger.
     */
    public static void updateLogPath(String logPath) {
        TupManager.getInstance().changeTupLog();
        utHandle.setLogPath(logPath);
        //重设日志路径
        HWMBizSdk.getLoginApi().setLogPath(Foundation.getLogger().getLogPath(),
                LOGINLOGIC_E_LOG_LEVEL.LOGINLOGIC_E_LOG_DEBUG, 5 * 1024, 2);
    }
}
