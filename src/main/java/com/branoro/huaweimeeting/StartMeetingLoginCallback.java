/*
 * Receives the result of loginByAppId for a StartMeetingActivity. Success, or the error text 已登录
 * (already logged in), moves on to the activity's join. Any other failure hides the loading dialog
 * and shows a toast on the main thread, with the code and the SDK's UI error for it. This path
 * does not finish the activity.
 */
package com.branoro.huaweimeeting;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmclink.core.ui.widget.ToastUtil;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;

    class  StartMeetingLoginCallback implements HwmCallback<LoginResult> {
    final StartMeetingActivity activity;

    StartMeetingLoginCallback(StartMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        activity.join();
    }

    @Override
    public void onFailed(int retCode, String error) {
        // Only this exact error text counts as success. Every other message is treated as a real
        // failure.
        if (error.equals("已登录")) {
            activity.join();
        } else {
            // Dialog and toast work is posted to the main thread.
            HwmContext.getInstance().runOnMainThread(() -> {
                activity.dialogDelegate.hideTipsDialog();
                com.huawei.hwmbiz.exception.Error e = HWMBizSdk.getLoginApi().convertErrorCodeToUI(retCode);
                ToastUtil.toastShort(activity.getActivity(), "登录失败 retCode:" + retCode + "   Error:" + e);
            });
        }
    }
}
