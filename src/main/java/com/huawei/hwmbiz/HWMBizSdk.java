/*
 * Static entry point of the business SDK. The config-based init stores the Application and config,
 * copies feature switches into TupConfig, registers crash reporting, hooks, push API,
 * private-config storage and network observers, starts TUP, and adds a private-config listener.
 * The six-argument init sets only the Application, database, crash reporting, hooks, push API and
 * two Login flags, and leaves bizSdkConfig untouched. The getters hand out API implementations
 * from ApiFactory, keyed by implementation class and built with the stored Application, so they
 * are meant to be called after init. All methods except isReloginWhileLaunchInConfMain are
 * synchronized on the class, so init and the getters do not interleave.
 */
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmbiz.contact.api.CorporateContactInfoApi;
import com.huawei.hwmbiz.contact.api.ExternalContactInfoApi;
import com.huawei.hwmbiz.contact.api.HeadPortraitInfoApi;
import com.huawei.hwmbiz.contact.api.MobilePhoneApi;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.MobilePhoneImpl;
import com.huawei.hwmbiz.ctd.api.CtdCallApi;
import com.huawei.hwmbiz.ctd.api.impl.CtdCallImpl;
import com.huawei.hwmbiz.feedback.FeedbackApi;
import com.huawei.hwmbiz.feedback.impl.FeedbackApiImpl;
import com.huawei.hwmbiz.im.KickOutPcApi;
import com.huawei.hwmbiz.im.impl.KickOutPcApiImpl;
import com.huawei.hwmbiz.impl.BizOpenApiImpl;
import com.huawei.hwmbiz.login.LoginInfoApi;
import com.huawei.hwmbiz.login.api.CtdConfigApi;
import com.huawei.hwmbiz.login.api.LoginApi;
import com.huawei.hwmbiz.login.api.PrivacyApi;
import com.huawei.hwmbiz.login.api.impl.CtdConfigImpl;
import com.huawei.hwmbiz.login.api.impl.LoginLogicProxy;
import com.huawei.hwmbiz.login.api.impl.PrivacyApiImpl;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmbiz.meetingfile.api.MeetingFileApi;
import com.huawei.hwmbiz.meetingfile.api.impl.MeetingFileImpl;
import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmbiz.setting.Setting;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.UsgConfigApi;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmbiz.setting.db.impl.DBPrivateConfigImpl;
import com.huawei.hwmconf.sdk.dao.ConfSysDaoApi;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;
import com.huawei.hwmfoundation.hook.uiHook.UiHookListener;
import com.huawei.hwmfoundation.utils.network.NetworkChangeReceiver;

import io.reactivex.annotations.NonNull;

public class HWMBizSdk {
    /**
     * Set by both init overloads and passed to ApiFactory by every API getter; null until one of
     * them runs.
     */
    private static Application sApplication;

    /**
     * Read by BizConfListener on each conference event; set by the config-based init or by
     * setBizSdkConfig, otherwise null.
     */
    private static BizSdkConfig bizSdkConfig;

    /**
     * Snapshot of the config's relogin flag taken during init; later changes on the config object
     * do not reach it.
     */
    private static boolean sReloginWhileLaunchInConfMain;

    /**
     * 初始化参数
     *
     * @param application application
     * @param hwmSdkConfig sdk配置
     */
    public static synchronized void init(@NonNull Application application, @NonNull BizSdkConfig hwmSdkConfig) {
        // A null argument makes init return before any state changes, so the SDK stays
        // uninitialized and no error is raised.
        if (application == null) {
            return;
        }
        if (hwmSdkConfig == null) {
            return;
        }
        // The Application is stored first because every later step, including the
        // getPrivateConfigApi call at the end of init, passes it on.
        HWMBizSdk.sApplication = application;
        TupHelper.getInstance().init(sApplication);
        //数据库初始化
        DBConfig.setApplication(sApplication);
        // Stored before its flags are read; from here on BizConfListener forwards events to this
        // config's handler.
        HWMBizSdk.bizSdkConfig = hwmSdkConfig;
        // 设置屏幕共享的业务开关
        TupConfig.setNeedScreenShare(bizSdkConfig.isNeedScreenShare());
        // 设置意见反馈的业务开关
        TupConfig.setNeedFeedback(bizSdkConfig.isNeedFeedback());
        // 设置需要做文字聊天的业务开关
        TupConfig.setNeedConfChat(bizSdkConfig.isNeedConfChat());
        // This copy is what isReloginWhileLaunchInConfMain returns.
        sReloginWhileLaunchInConfMain = bizSdkConfig.isReloginWhileLaunchInConfMain();

        // 是否需要初始化crash工具
        if (Foundation.getCrashReporter() != null) {
            // Crash reporting starts only when Foundation supplies a reporter; otherwise this step
            // is skipped.
            Foundation.getCrashReporter().initCrashReport();
        }

        // ui hook注册
        UiHookDispatcher.addHookListener(bizSdkConfig.getUiHookListener());
        // api hook 注册
        ApiHookDispatcher.addHookListener(bizSdkConfig.getApiHookListener());
        // push 回调注册
        Login.setPushApi(bizSdkConfig.getPushApi());

        // 私有化配置值存储
        Setting.setDbPrivateConfigApi(DBPrivateConfigImpl.getInstance(application));

        // sdk网络变化
        NetworkChangeReceiver.registerObserver(bizSdkConfig.getNetWorkChangeHandle());

        // 初始化tup sdk
        TupManager.getInstance().checkInit();
        //注册网络监听
        NetworkChangeReceiver.registerReceiver(sApplication);

        // 注册私有化配置监听
        getPrivateConfigApi().addListener(new BizConfigListener());
    }

    /**
     * 初始化参数
     *
     * @param application       application
     * @param uiHookListener    uiHookListener
     * @param apiHookListener   apiHookListener
     * @param pushApi           pushApi
     * @param saveLoginInfo     saveLoginInfo
     * @param releaseModel      releaseModel
     */
    public static synchronized void init(Application application, UiHookListener uiHookListener,
        ApiHookListener apiHookListener, PushApi pushApi, boolean saveLoginInfo, boolean releaseModel) {
        // Unlike the config overload there is no null check, so a null application is stored and
        // passed on as is. bizSdkConfig is not set, so BizConfListener forwards nothing until
        // setBizSdkConfig is called, and TUP is not started here.
        HWMBizSdk.sApplication = application;
        TupHelper.getInstance().init(sApplication);
        //数据库初始化
        DBConfig.setApplication(sApplication);
        // 是否需要初始化crash工具
        if (Foundation.getCrashReporter() != null) {
            Foundation.getCrashReporter().initCrashReport();
        }

        // ui hook注册
        UiHookDispatcher.addHookListener(uiHookListener);
        // api hook 注册
        ApiHookDispatcher.addHookListener(apiHookListener);
        // push 回调注册
        Login.setPushApi(pushApi);
        // 是否保存登录信息
        Login.setSaveLoginInfo(saveLoginInfo);
        // 是否在注销时释放缓存
        Login.setReleaseCacheWhileLogout(releaseModel);

        // 私有化配置值存储
        Setting.setDbPrivateConfigApi(DBPrivateConfigImpl.getInstance(application));
    }

    public static synchronized Application getApplication() {
        return sApplication;
    }

    public static synchronized BizSdkConfig getBizSdkConfig() {
        return bizSdkConfig;
    }

    /**
     * Replaces the config without rerunning init: BizConfListener uses the new handler at once,
     * but TupConfig switches, hooks and the relogin snapshot keep the values from init.
     */
    public static synchronized void setBizSdkConfig(BizSdkConfig bizSdkConfig) {
        HWMBizSdk.bizSdkConfig = bizSdkConfig;
    }

    public static synchronized PrivateConfigApi getPrivateConfigApi() {
        // This getter uses getApiReleasableInstance; every other getter here uses getApiInstance.
        // Before init sApplication is null and is passed to ApiFactory as is.
        return ApiFactory.getInstance().
            getApiReleasableInstance(PrivateConfigImpl.class, sApplication, false);
    }

    public static synchronized ConfSysDaoApi getConfSysDaoApi() {
        return ApiFactory.getInstance().
            getApiInstance(ConfSysDaoImpl.class, sApplication, false);
    }

    public static synchronized LoginInfoApi getLoginInfoApi() {
        return ApiFactory.getInstance().
                getApiInstance(LoginInfoImpl.class, sApplication, true);
    }

    public static synchronized LoginApi getLoginApi() {
        return ApiFactory.getInstance().
                getApiInstance(LoginLogicProxy.class, sApplication, true);
    }

    public static synchronized CtdCallApi getCtdCallApi() {
        return ApiFactory.getInstance().
                getApiInstance(CtdCallImpl.class, sApplication, true);
    }

    public static synchronized CtdConfigApi getCtdConfigApi() {
        return ApiFactory.getInstance().
                getApiInstance(CtdConfigImpl.class, sApplication, true);
    }

    public static synchronized CorporateContactInfoApi getCorporateContactInfoApi() {
        return ApiFactory.getInstance().
            getApiInstance(CorporateContactInfoImpl.class, sApplication, true);
    }

    public static synchronized ExternalContactInfoApi getExternalContactInfoApi() {
        return ApiFactory.getInstance().
            getApiInstance(ExternalContactInfoImpl.class, sApplication, true);
    }

    public static synchronized MobilePhoneApi getMobilePhoneApi() {
        return ApiFactory.getInstance().
            getApiInstance(MobilePhoneImpl.class, sApplication, true);
    }

    public static synchronized HeadPortraitInfoApi getHeadPortraitInfoApi() {
        return ApiFactory.getInstance().
            getApiInstance(HeadPortraitInfoImpl.class, sApplication, true);
    }

    public static synchronized FeedbackApi getFeedbackApi() {
        return ApiFactory.getInstance().
            getApiInstance(FeedbackApiImpl.class, sApplication, true);
    }

    public static synchronized KickOutPcApi getKickOutApi() {
        return ApiFactory.getInstance().
            getApiInstance(KickOutPcApiImpl.class, sApplication, true);
    }

    public static synchronized UsgConfigApi getUsgConfigApi() {
        return ApiFactory.getInstance().
            getApiInstance(UsgConfigImpl.class, sApplication, false);
    }

    public static synchronized IBizOpenApi getBizOpenApi() {
        return ApiFactory.getInstance().
            getApiInstance(BizOpenApiImpl.class, sApplication, false);
    }

    public static synchronized MeetingFileApi getMeetingFileApi() {
        return (MeetingFileApi) ApiFactory.getInstance().getApiInstance(MeetingFileImpl.class,
            sApplication, false);
    }

    /**
     * Returns the value copied by the config-based init; it stays false when only the six-argument
     * overload has run.
     */
    public static boolean isReloginWhileLaunchInConfMain() {
        return sReloginWhileLaunchInConfMain;
    }

    public static synchronized PrivacyApi getPrivacyApi() {
        return ApiFactory.getInstance().
                getApiInstance(PrivacyApiImpl.class, sApplication, true);
    }
}
