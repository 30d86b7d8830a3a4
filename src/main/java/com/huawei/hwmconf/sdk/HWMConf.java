/*
 * Sets up the conference module on Android through a lazily created singleton. Its initialize call
 * obtains the conference SDK API from the API factory, initialises app utilities and UI resources,
 * sends the video engine's log output to HCLog, and registers an audio-route listener. Route
 * changes from HWAudioManager pass through dealAudioRouteData into TupConfSDKManager as three
 * booleans. The static fields hold handlers and a display flag that outer layers set and read
 * directly. They are shared across the process and stay null, or false, until a setter runs.
 */
package com.huawei.hwmconf.sdk;

import android.app.Application;

import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.dependency.IConfLinkHandle;
import com.huawei.hwmconf.sdk.dependency.IScreenShareNotificationHandle;
import com.huawei.hwmconf.sdk.impl.ConfSdkApiImpl;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.WLAudioRouterManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.AudioRouterChangeReceiver;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.huawei.videoengine.LogUtils;

/**
 * 会议模组功能类
 */
public class HWMConf {

    private static final String TAG = "HWMConf";

    /**
     * Created on the first getInstance call and guarded by that method's class lock.
     */
    private static HWMConf mInstance = null;

    private WLAudioRouterManager.AudioRouterNotify mAudioRouterNotify = state -> {
        if (WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(Utils.getApp())
                != WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH) {
            WLAudioRouterManager.AudioDeviceConnection currentDeviceConnection
                = WLAudioRouterManager.AudioDeviceConnection.CONNECTION_HEADSET;
        }
    };

    /**
     * 会议模块外观对接模块功能提供类
     */
    private static IConfLinkHandle confLinkHandle;
    /**
     * 会议模块外观对接CLM使用，收到CLM产生界面的请求
     */
    private static CLMNotifyHandler clmNotifyHandler;
    /**
     * 是否隐藏已离会的与会者
     */
    private static boolean hideAttendeeHasLeftConf = false;
    /**
     * 屏幕共享通知处理
     */
    private static IScreenShareNotificationHandle screenShareNotificationHandle;

    private HWMConf() {
        HCLog.i(TAG, " enter HWMConf init " + this);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public static synchronized HWMConf getInstance() {
        if (mInstance == null) {
            mInstance = new HWMConf();
        }
        return mInstance;
    }

    /**
     * Throws a NullPointerException before any setup runs if the Application is null. The
     * remaining steps run in order: API instance, utilities, UI resources, logger bridge, then
     * audio manager.
     */
    public void initialize(Application application) {
        if (application == null) {
            throw new NullPointerException("context cannot be null");
        }
        getConfSdkApi();
        Utils.init(application);
        ConfMsgHandler.getInstance().initUiRes();

        // Passes the video engine's debug, info and error messages to HCLog, keeping the caller's
        // tag unchanged.
        LogUtils.setLogger(new LogUtils.Logger() {
            @Override
            public void d(String tag, String msg) {
                HCLog.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                HCLog.i(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                HCLog.e(tag, msg);
            }
        });
        initAudioManager(application);
    }

    private void initAudioManager(Application application) {
        HCLog.i(TAG, "init hwAudioManager");
        // Any RuntimeException from audio setup is logged and swallowed. initialize still
        // completes, but no route notifications will arrive.
        try {
            // 初始化AudioManager
            HWAudioManager.getInstance().init(application, 0);
            // 监听路由变化
            HWAudioManager.getInstance().addRouterChangeListener(new AudioRouterChangeReceiver() {
                @Override
                public void onAudioRouterChanged(int curRoute) {
                    // Each route change is forwarded to this singleton's dealAudioRouteData.
                    HWMConf.this.dealAudioRouteData(curRoute);
                }
            });
        }
        catch (RuntimeException e) {
            HCLog.e(TAG, "initAudioManager : " + e.toString());
        }
    }

    /**
     * Turns a route code into onAudioRouteChange(hasOtherAudioOut, isBluetooth, isLoudSpeaker).
     * For example, route 3 with a headset detected gives (true, true, false), and route 0 with
     * nothing connected gives (false, false, true). Codes not listed in the switch send nothing.
     */
    private void dealAudioRouteData(int curRoute) {
        HCLog.i(TAG, "notify audio router changer : " + curRoute);
        WLAudioRouterManager.AudioDeviceConnection connection =
                WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(Utils.getApp());
        // Any detected headset or Bluetooth connection counts as another output.
        boolean hasOtherAudioOut = (connection != WLAudioRouterManager.AudioDeviceConnection.CONNECTION_NULL);
        boolean isBlueTooth = (connection == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH);
        HCLog.i(TAG, "hasOtherAudioOut " + hasOtherAudioOut + "curRoute " + curRoute);
        switch (curRoute) {
            case 0: // 扬声器
                TupConfSDKManager.getInstance().onAudioRouteChange(hasOtherAudioOut, isBlueTooth, true);
                break;
            // Codes 1 and 2 share one branch that reports neither Bluetooth nor loudspeaker.
            case 1:
            case 2:
                TupConfSDKManager.getInstance().onAudioRouteChange(hasOtherAudioOut, false,  false);
                break;
            case 3: // 蓝牙设备
                TupConfSDKManager.getInstance().onAudioRouteChange(hasOtherAudioOut, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to ApiFactory on every call, keyed by ConfSdkApiImpl and the application held by
     * Utils.
     */
    public ConfSdkApi getConfSdkApi() {
        return ApiFactory.getInstance().getApiReleasableInstance(ConfSdkApiImpl.class, Utils.getApp(), false);
    }

    public static IConfLinkHandle getConfLinkHandle() {
        return confLinkHandle;
    }

    /**
     * 模块外观层对接使用
     * @param confLinkHandle CLM处理对象
     */
    public static void setConfLinkHandle(IConfLinkHandle confLinkHandle) {
        // Replaces the handler for the whole process; a later call overwrites it.
        HWMConf.confLinkHandle = confLinkHandle;
    }

    public static CLMNotifyHandler getClmNotifyHandler() {
        return clmNotifyHandler;
    }

    public static void setClmNotifyHandler(CLMNotifyHandler clmNotifyHandler) {
        HWMConf.clmNotifyHandler = clmNotifyHandler;
    }

    public static boolean isHideAttendeeHasLeftConf() {
        return hideAttendeeHasLeftConf;
    }

    /**
     * Process-wide flag read through the static getter; it is false until set.
     */
    public static void setHideAttendeeHasLeftConf(boolean hideAttendeeHasLeftConf) {
        HWMConf.hideAttendeeHasLeftConf = hideAttendeeHasLeftConf;
    }

    public static IScreenShareNotificationHandle getScreenShareNotificationHandle() {
        return screenShareNotificationHandle;
    }

    /**
     * 设置屏幕共享通知处理
     * @param screenShareNotificationHandle 回调处理
     */
    public static void setScreenShareNotificationHandle(IScreenShareNotificationHandle screenShareNotificationHandle) {
        HWMConf.screenShareNotificationHandle = screenShareNotificationHandle;
    }
}
