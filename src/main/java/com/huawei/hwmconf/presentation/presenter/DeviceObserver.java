/*
 * Process-wide singleton that listens to SDK device events and copies mic, audio-route and camera
 * status into ConfUIConfig. It registers itself with the device API once, in its private
 * constructor, so the first getInstance call starts the listening. When howling is reported and
 * howling detection is on, it mutes the local user. Inside a conference with more than one
 * participant it goes through the conference API; outside any conference it mutes the device
 * directly.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.DeviceListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

public class DeviceObserver implements DeviceListener {

    private static final String TAG = "DeviceObserver";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DeviceObserver instance;

    private DeviceObserver() {
        init();
    }

    public static DeviceObserver getInstance() {
        if (instance == null) {
            synchronized (DeviceObserver.class) {
                if (instance == null) {
                    instance = new DeviceObserver();
                }
            }
        }

        return instance;
    }

    private void init() {
        HWMConf.getInstance().getConfSdkApi().getDeviceApi().addListener(this);
    }

    @Override
    public void onMicStatusChanged(boolean isMicOn) {
        ConfUIConfig.getInstance().setLocalMute(isMicOn);
    }

    @Override
    public void onAudioRouteChange(boolean hasOtherOutput,boolean isBluetoothOn, boolean isSpeakerOn) {
        ConfUIConfig.getInstance().setSpeaker(isSpeakerOn);
        ConfUIConfig.getInstance().setBluetooth(isBluetoothOn);
        ConfUIConfig.getInstance().setHasOtherOutput(hasOtherOutput);
    }

    @Override
    public void onCameraStatusChanged(boolean isCameraOn) {
        ConfUIConfig.getInstance().setOpenCamera(isCameraOn);
    }

    @Override
    public void onNetworkIndicatorLevel(int level) {
    }

    @Override
    public void onSpeakerStatusChanged(int status) {

    }

    @Override
    public void onMicInputLevelChangeNotify(int level) {

    }

    @Override
    public void onDevicesHowlStatusNotify(boolean isHowling) {
        HCLog.i(TAG, "onDevicesHowlStatusNotify isHowling : " + isHowling);
        if (!ConfUIConfig.getInstance().isOpenHowlingDetection()) {
            return;
        }
        if (isHowling) {
            if (getConfController().isConfExist()) {
                // In a conference with one participant or fewer, howling is ignored.
                if (getConfController().getAllParticipants().size() <= 1) {
                    return;
                }
                // The result of the mute is not acted on, because both callbacks are empty.
                getConfController().muteAttendee(getConfController().getSelfUserId(),
                    true, new HwmCallback<Integer>() {
                        @Override
                        public void onFailed(int code, String reason) {

                        }

                        @Override
                        public void onSuccess(Integer lParam) {

                        }
                    });
            } else {
                // Outside a conference, the device mic is muted and the local mute flag in
                // ConfUIConfig is set to match.
                setLocalMicMute(true);
            }
        }
    }

    private ConfApi getConfController() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    /**
     * Filled on first use by getDeviceController and reused afterwards.
     */
    private DeviceApi mDeviceApi;

    private DeviceApi getDeviceController() {
        if (mDeviceApi == null) {
            mDeviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        }
        return mDeviceApi;
    }

    private void setLocalMicMute(boolean isMute) {
        getDeviceController().setMicMute(isMute);
        ConfUIConfig.getInstance().setLocalMute(isMute);
    }
}
