/*
 * Reports the result of a request for the chairman role. On success it shows a toast if the helper
 * has a view; on failure it passes the error code to the helper. This class does not switch
 * threads on either path.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;

class ChairmanRequestCallback implements HwmCallback<Integer> {
    final ConfHelperImpl helper;

    ChairmanRequestCallback(ConfHelperImpl helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Integer data) {
        if (helper.mInMeetingView != null) {
            helper.mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_request_chairman_success), 2000, -1);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorDesc) {
        helper.handleRequestChairmanFailed(errorCode);
    }
}
