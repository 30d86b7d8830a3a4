/*
 * Handles being kicked out by leaving any current conference and then logging out. onKickedOut
 * calls handleKickOut. If a conference exists, it requests leaveConf and posts float-window
 * removal plus an exit toast to the global handler before logging out; otherwise it only logs out.
 * dealLogout clears chat login resources when conference chat is enabled, then passes this handler
 * and the state to a LogoutCallback. The abstract doAfterKickOut is left to subclasses.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

import android.support.annotation.Nullable;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

public abstract class KickOutSilentHandle implements IKickOutHandle {

    private static final String TAG = KickOutSilentHandle.class.getSimpleName();

    private static void clearFloatWindowsAndShowExitToast() {
        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(HWMSdk.getApplicationContext().getResources().getString(R.string.hwmconf_exit))
                .setmDuration(2000)
                .setmGravity(-1)
                .showToast();
    }

    private void handleKickOut(final KickOutState state) {
        HCLog.i(TAG, " leaveConf ");
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()) {
            // Conference UI resources are cleared whether leaving succeeds or fails. Logout does
            // not wait for this callback, since dealLogout runs right after the request is made.
            HWMConf.getInstance().getConfSdkApi().getConfApi().leaveConf(7, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer obj) {
                    ConfUIConfig.getInstance().clearConfUIResource();
                }

                @Override
                public void onFailed(int error, String reason) {
                    ConfUIConfig.getInstance().clearConfUIResource();
                }
            });
            // Posted to the global handler so the float windows and toast are handled on that
            // handler's thread, not the caller's.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                clearFloatWindowsAndShowExitToast();
            });
            dealLogout(state);
        } else {
            dealLogout(state);
        }
    }

    private void dealLogout(KickOutState state) {
        // Chat login resources are cleared before the logout request starts.
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().clearChatLoginResources();
        }
        HWMBizSdk.getLoginApi().logout(new LogoutCallback(this, state));
    }

    @Override
    public void onKickedOut(@Nullable KickOutState state) {
        handleKickOut(state);
    }

    public abstract void doAfterKickOut(@Nullable KickOutState state);
}
