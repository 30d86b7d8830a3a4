/*
 * Connects the device side of the conference SDK with the app. Commands from the app go straight
 * to TupConfSDKManager. The device notifications that manager delivers through DeviceCallback are
 * passed on to every registered DeviceListener. The constructor registers this object both as the
 * SDK's device callback and on the default EventBus, so the phone's call state also reaches the
 * SDK.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.hardware.Camera;

import com.huawei.hwmconf.presentation.eventbus.PhoneState;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.DeviceListener;
import com.huawei.hwmconf.sdk.model.device.DeviceCallback;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The device API over the conference SDK; hands its device notifications to the listeners.
 * Device types of the state notification: 0 mic, 1 speaker, 2 camera.
 */
public class DeviceApiImpl implements DeviceApi, DeviceCallback {
    private static final String TAG = "DeviceApiImpl";

    private static final int DEVICE_MIC = 0;

    private static final int DEVICE_SPEAKER = 1;

    private static final int DEVICE_CAMERA = 2;

    /**
     * Copy-on-write: each notification loop iterates a snapshot, so a listener added or removed
     * during a notification takes effect from the next one.
     */
    private final CopyOnWriteArrayList<DeviceListener> listeners = new CopyOnWriteArrayList<>();

    public DeviceApiImpl(Application application) {
        TupConfSDKManager.getInstance().setDeviceCallback(this);
        // Without this registration, subscribePhoneState would never be called.
        EventBus.getDefault().register(this);
    }

    /**
     * The phone's own calls (PhoneStatReceiver) are told to the conference SDK.
     */
    @Subscribe
    public void subscribePhoneState(PhoneState phoneState) {
        TupConfSDKManager.getInstance().phoneStateChanged(phoneState.getState());
    }

    @Override
    public void addListener(DeviceListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener receives a
        // notification once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void openCamera(boolean isOpen) {
        TupConfSDKManager.getInstance().openCamera(isOpen);
    }

    @Override
    public int getCameraNum() {
        // Counts cameras with the platform Camera API rather than asking the conference SDK.
        return Camera.getNumberOfCameras();
    }

    @Override
    public void setMicMute(boolean isMute) {
        TupConfSDKManager.getInstance().setMicMute(isMute);
    }

    @Override
    public void openBeauty(boolean isOpen, HwmCallback<Integer> callback) {
        reply(TupConfSDKManager.getInstance().openBeauty(isOpen), callback);
    }

    @Override
    public void setAudioRouter(int audioRoute, HwmCallback<Integer> callback) {
        reply(TupConfSDKManager.getInstance().setMobileRouter(audioRoute), callback);
    }

    @Override
    public void mobileOrientationChanged(int orientation) {
        TupConfSDKManager.getInstance().mobileOrientationChanged(orientation);
    }

    /**
     * Turns an SDK result code into a callback: 0 calls onSuccess(0), and any other code, for
     * example 5, calls onFailed(5, "") with an empty message. With a null callback, the SDK call
     * has still run and its result is dropped.
     */
    private static void reply(int result, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (result == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result, "");
        }
    }

    @Override
    public void onAudioRouteChange(boolean hasOtherAudioOut, boolean isBluetooth, boolean isLoudSpeaker) {
        for (DeviceListener listener : listeners) {
            listener.onAudioRouteChange(hasOtherAudioOut, isBluetooth, isLoudSpeaker);
        }
    }

    @Override
    public void onDeviceStateNotify(int deviceType, int isOpen) {
        HCLog.i(TAG, "onDeviceStateNotify deviceType: " + deviceType + " isOpen: " + isOpen);
        for (DeviceListener listener : listeners) {
            // Only types 0, 1 and 2 reach a listener; any other type is logged above and then
            // dropped. Mic and camera receive isOpen == 1 as a boolean, so only 1 counts as open.
            // The speaker receives the raw int.
            if (deviceType == DEVICE_MIC) {
                listener.onMicStatusChanged(isOpen == 1);
            } else if (deviceType == DEVICE_SPEAKER) {
                listener.onSpeakerStatusChanged(isOpen);
            } else if (deviceType == DEVICE_CAMERA) {
                listener.onCameraStatusChanged(isOpen == 1);
            }
        }
    }

    @Override
    public void onDevicesHowlStatusNotify(int isHowling) {
        for (DeviceListener listener : listeners) {
            // Only the value 1 becomes true; any other value is passed as false.
            listener.onDevicesHowlStatusNotify(isHowling == 1);
        }
    }

    @Override
    public void onNetworkIndicatorLevel(int netLevel) {
        for (DeviceListener listener : listeners) {
            listener.onNetworkIndicatorLevel(netLevel);
        }
    }

    @Override
    public void onMicInputLevelChangeNotify(int micLevel) {
        for (DeviceListener listener : listeners) {
            listener.onMicInputLevelChangeNotify(micLevel);
        }
    }
}
