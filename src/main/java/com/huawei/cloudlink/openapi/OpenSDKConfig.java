/*
 * Collects the server endpoint, feature switches and pluggable handler objects that an app
 * supplies to the open SDK, in one mutable holder. Callers build it with the public constructor,
 * which keeps the Application and also passes it to DBConfig. They then chain setters, each of
 * which stores one value and returns the same instance. Getters hand back whatever was last
 * stored. Nothing is validated, copied or synchronized, so a reader sees the last write, and any
 * handler never set reads as null. Several package-private fields have a setter but no getter
 * here, so code in the same package reads them directly.
 */
package com.huawei.cloudlink.openapi;

import android.app.Application;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.openapi.api.CLMConfig;
import com.huawei.cloudlink.openapi.dependency.ICloseCameraStrategy;
import com.huawei.cloudlink.openapi.dependency.account.IAccountLockedHandle;
import com.huawei.cloudlink.openapi.dependency.account.IAccountOrPasswordErrorHandle;
import com.huawei.cloudlink.openapi.dependency.kickout.IKickOutHandle;
import com.huawei.hwmbiz.BizNotificationHandler;
import com.huawei.hwmbiz.dependency.IServerCaHandle;
import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmconf.presentation.dependency.IAddAttendeesHandle;
import com.huawei.hwmconf.presentation.dependency.IAnonymousJoinConfDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IConfRouteDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IDeviceStrategyWhenConfAccept;
import com.huawei.hwmconf.presentation.dependency.IInMeetingAvatarHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.huawei.hwmconf.presentation.dependency.IRecallDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IWatermarkHandle;
import com.huawei.hwmconf.presentation.dependency.inmeeting.IConfTitleBarPopwindowHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IParticipantMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmconf.presentation.dependency.share.IShareHandle;
import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.dependency.IConfLinkHandle;
import com.huawei.hwmfoundation.depency.ICrashReportHandle;
import com.huawei.hwmfoundation.depency.IFileProvider;
import com.huawei.hwmfoundation.depency.IHuaweiApiClientHandle;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;

public class OpenSDKConfig {

    /**
     * Assigned only by the public constructor, with no setter or getter here. Being
     * package-private, it is reachable only from classes in this package.
     */
    Application application;

    /**
     * 版本号
     */
    public static final String SDK_VERSION = "9.1.32";

    /**
     * 服务器地址
     */
    String serverAddress = "conf-server.example";

    /**
     * 服务器端口
     */
    String serverPort = "443";

    /**
     * Like every handler field in this class it starts as null, and getWatermarkHandle returns
     * null until setWatermarkHandle is called.
     */
    IWatermarkHandle watermarkHandle;

    /**
     * Has no default value, so getAppId returns null until setAppId runs. By contrast tenantId
     * starts as an empty string.
     */
    String appId;

    /**
     * SDK日志打印控制器
     */
    ILoggerHandle loggerHandle;

    /**
     * 线程池
     */
    IThreadpoolHandle threadpoolHandle;

    /**
     * 损毁上传器
     */
    ICrashReportHandle crashReportHandle;

    /**
     * 文件处理器
     */
    IFileProvider fileProvider;

    /**
     * Both notification-related handlers start as null, and nothing in this class requires them to
     * be set before they are read.
     */
    IConfLinkHandle confLinkHandle;
    CLMNotifyHandler notifyHandler;

    /**
     * Stored by setHuaweiApiClientHandle but has no getter here, so it is read through package
     * access only.
     */
    IHuaweiApiClientHandle huaweiApiClientHandle;

    IConfMenuHandle confMenuHandle;

    IAnonymousJoinConfDifferenceHandle anonymousJoinConfDifferenceHandle;

    //Java 日志支持
    IJavaLoggerHandler javaLoggerHandler;

    IInMeetingDifferenceHandle inMeetingDifferenceHandle;

    INotificationStrategy notificationStrategy;

    //Cnf: 是否welinkc版本
    boolean isWelinkcVersion = false;

    //Account: Account or password error handle
    IAccountOrPasswordErrorHandle accountOrPasswordErrorHandle;

    //Account: Account locked handle
    IAccountLockedHandle accountLockedHandle;

    /**
     * Null until setServerCaHandle is called; getServerCaHandle returns it unchanged.
     */
    IServerCaHandle serverCaHandle;

    /**
     * Defaults to false, so relogin on launch is off unless setReloginWhileLaunchInConfMain(true)
     * is called.
     */
    boolean reloginWhileLaunchInConfMain = false;

    /**
     * Starts as an empty string rather than null, so getTenantId returns "" when never set. It
     * returns null only if setTenantId(null) was called.
     */
    String tenantId = "";

    /**
     * The private fields in this class can be read from outside only through their getters, unlike
     * the package-private ones, which same-package code may read directly.
     */
    private IParticipantMenuStrategy participantMenuStrategy;

    //notify clm bizservice
    BizNotificationHandler bizNotificationHandler;

    /**
     * Written by setClmConfig but has no getter in this class, so it is read only through package
     * access.
     */
    CLMConfig clmConfig;

    //push SDK
    PushApi pushApi;

    /**
     * Private and null until setOnMenuItemClickListener is called.
     */
    private OnMenuItemClickListener onMenuItemClickListener;

    IConfRouteDifferenceHandle confRouteDifferenceHandle;

    IRecallDifferenceHandle recallDifferenceHandle;

    private IDeviceStrategyWhenConfAccept deviceStrategyWhenConfAccept;

    /**
     * Private and null until set; getToolBarMenuProxy returns whatever proxy was last stored.
     */
    private ToolBarMenuProxy toolBarMenuProxy;

    IAddAttendeesHandle addAttendeesHandle;

    private ICloseCameraStrategy closeCameraStrategy;

    IShareHandle shareHandle;

    /**
     * Defaults to false, so attendees who have left stay visible unless this is turned on.
     */
    private boolean hideAttendeeHasLeftConf = false; //是否隐藏已离会的参会者

    /**
     * Screen sharing is on by default and must be switched off with setNeedScreenShare(false).
     */
    private boolean needScreenShare = true;

    /**
     * Feedback starts disabled, the opposite of the screen-share and chat defaults.
     */
    private boolean needFeedback = false;

    /**
     * In-meeting chat is on by default.
     */
    private boolean needConfChat = true;

    /**
     * No initializer, so Java's default leaves it false until setHighResolutionFirst(true) is
     * called.
     */
    private boolean highResolutionFirst; //优先使用高分辨率

    IInMeetingAvatarHandle inMeetingAvatarHandle; // 会中头像功能

    IKickOutHandle kickOutHandle;

    IConfTitleBarPopwindowHandle confTitlePopwindowHandle;

    /**
     * Private, so code outside this class cannot create a config without going through the
     * Application constructor, and DBConfig is handed an Application each time.
     */
    private OpenSDKConfig() {
    }


    public IAccountLockedHandle getAccountLockedHandle() {
        return accountLockedHandle;
    }

    /**
     * Returns the handler stored by setAccountOrPasswordErrorHandle, or null if none was stored.
     */
    public IAccountOrPasswordErrorHandle getAccountOrPasswordErrorHandle() {
        return accountOrPasswordErrorHandle;
    }

    public IAddAttendeesHandle getAddAttendeesHandle() {
        return addAttendeesHandle;
    }

    public IAnonymousJoinConfDifferenceHandle getAnonymousJoinConfDifferenceHandle() {
        return anonymousJoinConfDifferenceHandle;
    }

    /**
     * May return null, since appId has no initial value.
     */
    public String getAppId() {
        return appId;
    }

    public BizNotificationHandler getBizNotificationHandler() {
        return bizNotificationHandler;
    }

    public ICloseCameraStrategy getCloseCameraStrategy() {
        return closeCameraStrategy;
    }

    public IConfLinkHandle getConfLinkHandle() {
        return confLinkHandle;
    }

    public IConfMenuHandle getConfMenuHandle() {
        return confMenuHandle;
    }

    public IConfRouteDifferenceHandle getConfRouteDifferenceHandle() {
        return confRouteDifferenceHandle;
    }

    public IConfTitleBarPopwindowHandle getConfTitlePopwindowHandle() {
        return confTitlePopwindowHandle;
    }

    /**
     * The crash handler has a getter, while fileProvider and threadpoolHandle, set alongside it,
     * do not.
     */
    public ICrashReportHandle getCrashReportHandle() {
        return crashReportHandle;
    }

    public IDeviceStrategyWhenConfAccept getDeviceStrategyWhenConfAccept() {
        return deviceStrategyWhenConfAccept;
    }

    public IInMeetingAvatarHandle getInMeetingAvatarHandle() {
        return inMeetingAvatarHandle;
    }

    public IInMeetingDifferenceHandle getInMeetingDifferenceHandle() {
        return inMeetingDifferenceHandle;
    }

    public IJavaLoggerHandler getJavaLoggerHandler() {
        return javaLoggerHandler;
    }

    public IKickOutHandle getKickOutHandle() {
        return kickOutHandle;
    }

    /**
     * Returns the SDK log handle; the separate Java logger is kept in javaLoggerHandler and read
     * through getJavaLoggerHandler.
     */
    public ILoggerHandle getLoggerHandle() {
        return loggerHandle;
    }

    public INotificationStrategy getNotificationStrategy() {
        return notificationStrategy;
    }

    public CLMNotifyHandler getNotifyHandler() {
        return notifyHandler;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public IParticipantMenuStrategy getParticipantMenuStrategy() {
        return participantMenuStrategy;
    }

    public PushApi getPushApi() {
        return pushApi;
    }

    public IRecallDifferenceHandle getRecallDifferenceHandle() {
        return recallDifferenceHandle;
    }

    /**
     * Returns the built-in default address until setServerAddress replaces it.
     */
    public String getServerAddress() {
        return serverAddress;
    }

    public IServerCaHandle getServerCaHandle() {
        return serverCaHandle;
    }

    /**
     * The port is kept as text, so the default comes back as the string "443" and not as a number.
     */
    public String getServerPort() {
        return serverPort;
    }

    public IShareHandle getShareHandle() {
        return shareHandle;
    }

    /**
     * Returns "" by default, never null unless null was stored explicitly.
     */
    public String getTenantId() {
        return tenantId;
    }

    public ToolBarMenuProxy getToolBarMenuProxy() {
        return toolBarMenuProxy;
    }

    public IWatermarkHandle getWatermarkHandle() {
        return watermarkHandle;
    }


    /**
     * This group of is-getters returns the boolean flags, each reading its field's default until a
     * matching setter changes it.
     */
    public boolean isHideAttendeeHasLeftConf() {
        return hideAttendeeHasLeftConf;
    }

    public boolean isHighResolutionFirst() {
        return highResolutionFirst;
    }

    public boolean isNeedConfChat() {
        return needConfChat;
    }

    public boolean isNeedFeedback() {
        return needFeedback;
    }

    public boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public boolean isReloginWhileLaunchInConfMain() {
        return reloginWhileLaunchInConfMain;
    }

    /**
     * The field itself is named isWelinkcVersion, so this getter and the field share a name.
     */
    public boolean isWelinkcVersion() {
        return isWelinkcVersion;
    }

    /**
     * Like every setter here it overwrites the field and returns this. Calls can therefore be
     * chained, for example new OpenSDKConfig(app).setAppId(id).setServerPort("443"), and the whole
     * chain returns the one instance.
     */
    public OpenSDKConfig setAccountLockedHandle(IAccountLockedHandle accountLockedHandle) {
        this.accountLockedHandle = accountLockedHandle;
        return this;
    }

    public OpenSDKConfig setAccountOrPasswordErrorHandle(IAccountOrPasswordErrorHandle accountOrPasswordErrorHandle) {
        this.accountOrPasswordErrorHandle = accountOrPasswordErrorHandle;
        return this;
    }

    public OpenSDKConfig setAddAttendeesHandle(IAddAttendeesHandle addAttendeesHandle) {
        this.addAttendeesHandle = addAttendeesHandle;
        return this;
    }

    public OpenSDKConfig setAnonymousJoinConfDifferenceHandle(IAnonymousJoinConfDifferenceHandle anonymousJoinConfDifferenceHandle) {
        this.anonymousJoinConfDifferenceHandle = anonymousJoinConfDifferenceHandle;
        return this;
    }

    public OpenSDKConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public OpenSDKConfig setBizNotificationHandler(BizNotificationHandler bizNotificationHandler) {
        this.bizNotificationHandler = bizNotificationHandler;
        return this;
    }

    /**
     * Only way to set clmConfig from outside the package, since the field has no public getter.
     */
    public OpenSDKConfig setClmConfig(CLMConfig clmConfig) {
        this.clmConfig = clmConfig;
        return this;
    }

    public OpenSDKConfig setCloseCameraStrategy(ICloseCameraStrategy closeCameraStrategy) {
        this.closeCameraStrategy = closeCameraStrategy;
        return this;
    }

    public OpenSDKConfig setConfLinkHandle(IConfLinkHandle confLinkHandle) {
        this.confLinkHandle = confLinkHandle;
        return this;
    }

    public OpenSDKConfig setConfMenuHandle(IConfMenuHandle confMenuHandle) {
        this.confMenuHandle = confMenuHandle;
        return this;
    }

    public OpenSDKConfig setConfRouteDifferenceHandle(IConfRouteDifferenceHandle confRouteDifferenceHandle) {
        this.confRouteDifferenceHandle = confRouteDifferenceHandle;
        return this;
    }

    public OpenSDKConfig setConfTitlePopwindowHandle(IConfTitleBarPopwindowHandle confTitlePopwindowHandle) {
        this.confTitlePopwindowHandle = confTitlePopwindowHandle;
        return this;
    }

    public OpenSDKConfig setCrashReportHandle(ICrashReportHandle crashReportHandle) {
        this.crashReportHandle = crashReportHandle;
        return this;
    }

    public OpenSDKConfig setDeviceStrategyWhenConfAccept(IDeviceStrategyWhenConfAccept deviceStrategyWhenConfAccept) {
        this.deviceStrategyWhenConfAccept = deviceStrategyWhenConfAccept;
        return this;
    }

    /**
     * Stores the file provider, which has no getter here and is reached by package access.
     */
    public OpenSDKConfig setFileProvider(IFileProvider fileProvider) {
        this.fileProvider = fileProvider;
        return this;
    }

    /**
     * Passing true hides attendees who have left the conference.
     */
    public OpenSDKConfig setHideAttendeeHasLeftConf(boolean hideAttendeeHasLeftConf) {
        this.hideAttendeeHasLeftConf = hideAttendeeHasLeftConf;
        return this;
    }

    public OpenSDKConfig setHighResolutionFirst(boolean highResolutionFirst) {
        this.highResolutionFirst = highResolutionFirst;
        return this;
    }

    /**
     * Overwrites any previously stored client handle, and null is accepted.
     */
    public OpenSDKConfig setHuaweiApiClientHandle(IHuaweiApiClientHandle huaweiApiClientHandle) {
        this.huaweiApiClientHandle = huaweiApiClientHandle;
        return this;
    }

    public OpenSDKConfig setInMeetingAvatarHandle(IInMeetingAvatarHandle inMeetingAvatarHandle) {
        this.inMeetingAvatarHandle = inMeetingAvatarHandle;
        return this;
    }

    public OpenSDKConfig setInMeetingDifferenceHandle(IInMeetingDifferenceHandle inMeetingDifferenceHandle) {
        this.inMeetingDifferenceHandle = inMeetingDifferenceHandle;
        return this;
    }

    public OpenSDKConfig setJavaLoggerHandler(IJavaLoggerHandler javaLoggerHandler) {
        this.javaLoggerHandler = javaLoggerHandler;
        return this;
    }

    public OpenSDKConfig setKickOutHandle(IKickOutHandle kickOutHandle) {
        this.kickOutHandle = kickOutHandle;
        return this;
    }

    public OpenSDKConfig setLoggerHandle(ILoggerHandle loggerHandle) {
        this.loggerHandle = loggerHandle;
        return this;
    }

    /**
     * Passing false turns off the chat feature, which is on by default.
     */
    public OpenSDKConfig setNeedConfChat(boolean needConfChat) {
        this.needConfChat = needConfChat;
        return this;
    }

    public OpenSDKConfig setNeedFeedback(boolean needFeedback) {
        this.needFeedback = needFeedback;
        return this;
    }

    /**
     * Passing false turns off screen sharing, which is on by default.
     */
    public OpenSDKConfig setNeedScreenShare(boolean needScreenShare) {
        this.needScreenShare = needScreenShare;
        return this;
    }

    public OpenSDKConfig setNotificationStrategy(INotificationStrategy notificationStrategy) {
        this.notificationStrategy = notificationStrategy;
        return this;
    }

    public OpenSDKConfig setNotifyHandler(CLMNotifyHandler notifyHandler) {
        this.notifyHandler = notifyHandler;
        return this;
    }

    public OpenSDKConfig setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    /**
     * Replaces the participant menu strategy; the private field is readable only through
     * getParticipantMenuStrategy.
     */
    public OpenSDKConfig setParticipantMenuStrategy(IParticipantMenuStrategy participantMenuStrategy) {
        this.participantMenuStrategy = participantMenuStrategy;
        return this;
    }

    public OpenSDKConfig setPushApi(PushApi pushApi) {
        this.pushApi = pushApi;
        return this;
    }

    public OpenSDKConfig setRecallDifferenceHandle(IRecallDifferenceHandle recallDifferenceHandle) {
        this.recallDifferenceHandle = recallDifferenceHandle;
        return this;
    }

    /**
     * Only writer of reloginWhileLaunchInConfMain, which otherwise stays false.
     */
    public OpenSDKConfig setReloginWhileLaunchInConfMain(boolean reloginWhileLaunchInConfMain) {
        this.reloginWhileLaunchInConfMain = reloginWhileLaunchInConfMain;
        return this;
    }

    /**
     * Replaces the default address with any string, including null or an empty one, with no format
     * check.
     */
    public OpenSDKConfig setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public OpenSDKConfig setServerCaHandle(IServerCaHandle serverCaHandle) {
        this.serverCaHandle = serverCaHandle;
        return this;
    }

    /**
     * Stored as given and not parsed here, so a non-numeric value such as "abc" is kept as-is.
     */
    public OpenSDKConfig setServerPort(String serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    public OpenSDKConfig setShareHandle(IShareHandle shareHandle) {
        this.shareHandle = shareHandle;
        return this;
    }

    /**
     * Overwrites the empty-string default, and passing null makes getTenantId return null.
     */
    public OpenSDKConfig setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    /**
     * Stores the thread pool handle, which has no getter in this class.
     */
    public OpenSDKConfig setThreadpoolHandle(IThreadpoolHandle threadpoolHandle) {
        this.threadpoolHandle = threadpoolHandle;
        return this;
    }

    public OpenSDKConfig setToolBarMenuProxy(ToolBarMenuProxy toolBarMenuProxy) {
        this.toolBarMenuProxy = toolBarMenuProxy;
        return this;
    }

    public OpenSDKConfig setWatermarkHandle(IWatermarkHandle watermarkHandle) {
        this.watermarkHandle = watermarkHandle;
        return this;
    }

    /**
     * The parameter name differs from the field isWelinkcVersion, so the assignment needs no this
     * qualifier.
     */
    public OpenSDKConfig setWelinkcVersion(boolean welinkcVersion) {
        isWelinkcVersion = welinkcVersion;
        return this;
    }

    /**
     * Keeps the Application and passes the same reference straight to DBConfig.setApplication.
     * Simply building a config therefore configures the database layer, and each new instance
     * calls DBConfig.setApplication again with its own Application.
     */
    public OpenSDKConfig(Application application) {
        this.application = application;
        DBConfig.setApplication(application);
    }
}
