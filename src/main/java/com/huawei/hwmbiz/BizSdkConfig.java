/*
 * Holds the options a host app gives to HWMBizSdk.init: event handler, UI and API hook listeners,
 * push API, network observer, and feature switches. Setters return this so they can be chained
 * before init. Init copies the three feature switches into TupConfig and the relogin flag into
 * HWMBizSdk once, and registers the listeners once, so later changes to those on this object do
 * not reach them. The notification handler differs: BizConfListener reads it on every event, so
 * replacing it takes effect at once. By default screen share and chat are on, feedback and relogin
 * are off, and every reference is null.
 */
package com.huawei.hwmbiz;

import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.uiHook.UiHookListener;
import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;

public class BizSdkConfig {

    /**
     * bizSdk事件通知回调
     */
    private BizNotificationHandler bizNotificationHandler;

    /**
     * 界面UI拦截监听
     */
    private UiHookListener uiHookListener;

    /**
     * ui公共接口拦截
     */
    private ApiHookListener apiHookListener;

    /**
     * 注册推送接口
     */
    private PushApi pushApi;

    /**
     * 网络变化监听
     */
    private NetworkChangeObserver netWorkChangeHandle;

    /**
     * 会议主界面启动时是否需要重登录
     */
    private boolean reloginWhileLaunchInConfMain;

    /**
     * 会议中是否需要展示共享
     */
    private boolean needScreenShare = true;

    /**
     * 会议中是否需要展示意见反馈，默认不展示
     */
    private boolean needFeedback = false;

    /**
     * 会议中是否需要展示聊天
     */
    private boolean needConfChat = true;

    /**
     * 获取BizNotificationHandler
     *
     * @return BizNotificationHandler
     */
    public BizNotificationHandler getBizNotificationHandler() {
        return this.bizNotificationHandler;
    }

    /**
     * 设置BizNotificationHandler
     *
     * @param bizNotificationHandler BizNotificationHandler
     * @return BizSdkConfig
     */
    public BizSdkConfig setBizNotificationHandler(BizNotificationHandler bizNotificationHandler) {
        // Null is accepted; BizConfListener then drops conference events instead of forwarding
        // them.
        this.bizNotificationHandler = bizNotificationHandler;
        // Returning this allows chaining, e.g. new
        // BizSdkConfig().setBizNotificationHandler(h).setNeedFeedback(true) yields one object with
        // both values set.
        return this;
    }

    /**
     * 获取UiHookListener
     *
     * @return UiHookListener
     */
    public UiHookListener getUiHookListener() {
        return this.uiHookListener;
    }

    /**
     * 设置UIHook回调
     *
     * @param uiHookListener uiHookListener
     * @return BizSdkConfig
     */
    public BizSdkConfig setUiHookListener(UiHookListener uiHookListener) {
        // Init passes this value to UiHookDispatcher.addHookListener, so it must be set before
        // init; a listener set later is not registered.
        this.uiHookListener = uiHookListener;
        return this;
    }

    /**
     * 获取ApiHookListener
     *
     * @return ApiHookListener
     */
    public ApiHookListener getApiHookListener() {
        return this.apiHookListener;
    }

    /**
     * 设置ApiHookListener
     *
     * @param apiHookListener apiHookListener
     * @return BizSdkConfig
     */
    public BizSdkConfig setApiHookListener(ApiHookListener apiHookListener) {
        // Registered through ApiHookDispatcher.addHookListener during init only.
        this.apiHookListener = apiHookListener;
        return this;
    }

    /**
     * 获取PushApi
     *
     * @return pushApi
     */
    public PushApi getPushApi() {
        return this.pushApi;
    }

    /**
     * 设置推送Api
     *
     * @param pushApi pushApi
     * @return BizSdkConfig
     */
    public BizSdkConfig setPushApi(PushApi pushApi) {
        // Init hands this to Login.setPushApi once; later calls here do not update Login.
        this.pushApi = pushApi;
        return this;
    }

    /**
     * 获取网络变化监听
     *
     * @return NetworkChangeObserver
     */
    public NetworkChangeObserver getNetWorkChangeHandle() {
        return this.netWorkChangeHandle;
    }

    /**
     * 设置网络变化监听
     *
     * @param netWorkChangeHandle netWorkChangeHandle
     * @return BizSdkConfig
     */
    public BizSdkConfig setNetWorkChangeHandle(NetworkChangeObserver netWorkChangeHandle) {
        // Init registers this with NetworkChangeReceiver.registerObserver; set it before init for
        // it to be notified.
        this.netWorkChangeHandle = netWorkChangeHandle;
        return this;
    }

    /**
     * 会议主界面启动时是否需要重登录标识
     *
     * @return isReloginWhileLaunchInConfMain
     */
    public boolean isReloginWhileLaunchInConfMain() {
        return reloginWhileLaunchInConfMain;
    }

    /**
     * 会议主界面启动时是否需要重登录标识
     *
     * @param reloginWhileLaunchInConfMain 是否需要重登
     * @return BizSdkConfig对象
     */
    public BizSdkConfig setReloginWhileLaunchInConfMain(boolean reloginWhileLaunchInConfMain) {
        // Init copies this into HWMBizSdk, and HWMBizSdk.isReloginWhileLaunchInConfMain returns
        // that copy, not this field.
        this.reloginWhileLaunchInConfMain = reloginWhileLaunchInConfMain;
        return this;
    }

    public boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public BizSdkConfig setNeedScreenShare(boolean needScreenShare) {
        // Pushed to TupConfig.setNeedScreenShare at init; changing it afterwards has no effect
        // there.
        this.needScreenShare = needScreenShare;
        return this;
    }

    public boolean isNeedConfChat() {
        return needConfChat;
    }

    public BizSdkConfig setNeedConfChat(boolean needConfChat) {
        // Pushed to TupConfig.setNeedConfChat at init only.
        this.needConfChat = needConfChat;
        return this;
    }

    public boolean isNeedFeedback() {
        return needFeedback;
    }

    public BizSdkConfig setNeedFeedback(boolean needFeedback) {
        // Pushed to TupConfig.setNeedFeedback at init only; the default false keeps feedback
        // hidden unless enabled before init.
        this.needFeedback = needFeedback;
        return this;
    }
}
