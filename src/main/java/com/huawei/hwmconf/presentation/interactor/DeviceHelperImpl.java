/*
 * Keeps the device API, the shared ConfUIConfig settings and the meeting screen's buttons in step.
 * User actions go to the device API and record the choice in ConfUIConfig; mic and camera also set
 * their button at once, while beauty and audio route record only when their callback succeeds. The
 * registered listener reports mic, camera, route and signal changes back onto the view.
 * addListener and removeListener must pair, because destroy only drops the view and leaves the
 * listener registered, and every callback checks the view for null.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.PiPState;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleDeviceListener;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

/**
 * The meeting screen's devices: microphone, camera, beauty, picture-in-picture, audio route and
 * orientation, and what the device API reports back onto the toolbar.
 */
public class DeviceHelperImpl implements DeviceHelper {
    private static final String TAG = DeviceHelperImpl.class.getSimpleName();
    private InMeetingView mInMeetingView;
    /**
     * Last orientation passed on; it starts at 0, so a first call with 0 counts as unchanged and
     * is not sent.
     */
    private int orientation;

    private final SimpleDeviceListener deviceListener = new SimpleDeviceListener() {
        @Override
        public void onMicStatusChanged(boolean isMute) {
            if (mInMeetingView != null) {
                mInMeetingView.updateMicBtn(isMute);
            }
        }

        @Override
        public void onCameraStatusChanged(boolean isOpen) {
            if (mInMeetingView != null) {
                mInMeetingView.updateCameraBtn(isOpen);
            }
        }

        @Override
        public void onAudioRouteChange(boolean hasOtherAudioOut, boolean isBluetooth, boolean isLoudSpeaker) {
            if (mInMeetingView != null) {
                // Only the loudspeaker flag of a route change is shown; the other two flags are
                // ignored here.
                mInMeetingView.updateSpeakerBtn(isLoudSpeaker, false);
            }
        }

        @Override
        public void onNetworkIndicatorLevel(int qualityLevel) {
            if (mInMeetingView != null) {
                mInMeetingView.updateSignalImg(qualityLevel);
            }
        }
    };

    public DeviceHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    private DeviceApi getDeviceApi() {
        return HWMConf.getInstance().getConfSdkApi().getDeviceApi();
    }

    @Override
    public void addListener() {
        getDeviceApi().addListener(deviceListener);
    }

    @Override
    public void removeListener() {
        getDeviceApi().removeListener(deviceListener);
    }

    @Override
    public void destroy() {
        mInMeetingView = null;
    }

    @Override
    public void orientationChanged(int newOrientation) {
        // Only changes reach the device API. Example: 90, 90, 0 sends 90 and then 0.
        if (newOrientation != orientation) {
            orientation = newOrientation;
            getDeviceApi().mobileOrientationChanged(newOrientation);
        }
    }

    /**
     * The device API cannot pick a camera; with more than one camera the camera is opened again,
     * which hands over to the next one.
     */
    @Override
    public void switchCamera() {
        // With the camera recorded as closed nothing happens, so switching never turns the camera
        // on.
        if (getDeviceApi().getCameraNum() > 1 && ConfUIConfig.getInstance().isOpenCamera()) {
            getDeviceApi().openCamera(false);
            getDeviceApi().openCamera(true);
        }
    }

    @Override
    public void setLocalMicMute(boolean isMute) {
        getDeviceApi().setMicMute(isMute);
        // The stored setting and the button change at once, without waiting for the listener's
        // report.
        ConfUIConfig.getInstance().setLocalMute(isMute);
        if (mInMeetingView != null) {
            mInMeetingView.updateMicBtn(isMute);
        }
    }

    @Override
    public void openCamera(boolean isNeedOpen) {
        getDeviceApi().openCamera(isNeedOpen);
        ConfUIConfig.getInstance().setOpenCamera(isNeedOpen);
        if (mInMeetingView != null) {
            mInMeetingView.updateCameraBtn(isNeedOpen);
        }
    }

    @Override
    public void openBeauty(boolean isNeedOpen) {
        getDeviceApi().openBeauty(isNeedOpen, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The setting changes only on success; on failure it keeps its earlier value and
                // only a log line is written.
                ConfUIConfig.getInstance().setOpenBeauty(isNeedOpen);
            }

            @Override
            public void onFailed(int retCode, String desc) {
                HCLog.e(TAG, " openBeauty failed: " + retCode);
            }
        });
    }

    /**
     * device 0 the earpiece (or headset), 1 the loudspeaker.
     */
    @Override
    public void setMobileAudioRouter(int device) {
        getDeviceApi().setAudioRouter(device, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // Example: device 1 stores the speaker as on and shows the loudspeaker button on;
                // any other value, 0 included, stores off.
                ConfUIConfig.getInstance().setSpeaker(device == 1);
                if (mInMeetingView != null) {
                    mInMeetingView.updateSpeakerBtn(device == 1, false);
                }
            }

            @Override
            public void onFailed(int retCode, String desc) {
                HCLog.e(TAG, " setAudioRouter failed: " + retCode);
            }
        });
    }

    @Override
    public void openPip(boolean isNeedOpen) {
        // No device call is made here: the choice is stored and a PiPState event is posted to
        // whatever subscribes.
        ConfUIConfig.getInstance().setOpenPip(isNeedOpen);
        EventBus.getDefault().post(new PiPState(isNeedOpen));
    }

    @Override
    public void checkRotation() {
        if (mInMeetingView != null) {
            mInMeetingView.enableOrientationListener(true);
        }
    }
}
