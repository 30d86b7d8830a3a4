/*
 * Handles the result of accepting an incoming conference. On success it hides the incoming-call
 * page on the helper's in-meeting view. It then switches that view to a video or audio layout,
 * chosen by the flag given at construction, and shows the toolbar in a disabled state.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.view.View;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

class AcceptConfCallback implements HwmCallback<Integer> {
    final ConfHelperImpl helper;
    final boolean isVideo;

    AcceptConfCallback(ConfHelperImpl helper, boolean isVideo) {
        this.helper = helper;
        this.isVideo = isVideo;
    }

    @Override
    public void onSuccess(Integer integer) {
        HCLog.i(ConfHelperImpl.TAG, " acceptConf Success ");
        // The view belongs to the helper and may be null. In that case a successful accept changes
        // nothing on screen.
        if (helper.mInMeetingView != null) {
            helper.mInMeetingView.setIncomingPageVisibility(View.GONE);
            if (isVideo) {
                helper.mInMeetingView.switchOnlyLargeVideo();
            } else {
                helper.mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
                helper.mInMeetingView.reloadToolbarMenu();
                helper.mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(), ConfUIConfig.getInstance().isBluetoothConnected());
            }
            helper.mInMeetingView.setToolbarVisibility(View.VISIBLE);
            helper.mInMeetingView.setConfToolbarEnable(false);
        }
    }

    @Override
    public void onFailed(int i, String s) {

    }
}
