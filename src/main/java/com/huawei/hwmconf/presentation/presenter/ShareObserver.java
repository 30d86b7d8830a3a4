/*
 * Lazily builds one shared instance that, on creation, registers a screen-share listener with the
 * conference SDK. On share start it sends data-change code 100001. On share stop it queues
 * float-window cleanup on the global handler, returns to the conference if one exists, and sends
 * code 100002.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.ScreenShareListener;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;

public class ShareObserver {
    /**
     * Volatile lets double-checked locking publish a fully built instance to other threads.
     */
    private static volatile ShareObserver instance;

    private ScreenShareListener screenShareListener = new ScreenShareListener() {
        @Override
        public void onStartScreenShare() {
            // 启动共享
            ConfMsgHandler.getInstance().noticeDataChange(100001, null);
        }

        @Override
        public void onStopScreenShare(int i) {
            // 结束共享，处理悬浮窗
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                // 移除所有悬浮窗
                FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
                // 如果是弱网共享断开，弹出提示框提醒用户
                if (i == 2) {
                    // Posting again shows the toast in a later handler turn, after the float
                    // windows are removed.
                    ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                            .setmText(Utils.getApp().getString(R.string.hwmconf_poor_network_stop_share_rejoin_conf))
                            .setmDuration(2000)
                            .showToast();
                    });
                }
            });
            // This runs right away on the callback's thread, so it may finish before the queued
            // window cleanup.
            if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()) {
                ConfRouter.returnToConf();
            }
            ConfMsgHandler.getInstance().noticeDataChange(100002, null);
        }
    };

    private ShareObserver() {
        // Field initializers run before this body, so the listener is set when registered.
        // getInstance builds one instance, so registration happens once.
        init();
    }

    public static ShareObserver getInstance() {
        if (instance == null) {
            synchronized (ShareObserver.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ShareObserver();
                }
            }
        }
        return instance;
    }

    private void init() {
        HWMConf.getInstance().getConfSdkApi().getScreenShareApi().addListener(screenShareListener);
    }
}
