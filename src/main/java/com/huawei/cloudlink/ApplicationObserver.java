/*
 * Turns lifecycle stop and start events into background and foreground notices. The login API is
 * told first, but only once TupHelper reports it is initialized. An ApplicationState event is then
 * posted on the default EventBus in every case, and BizInitTask uses it to switch the camera and
 * incoming-call screens. The constructor keeps nothing from the application it receives.
 */
package com.huawei.cloudlink;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import org.greenrobot.eventbus.EventBus;

public class ApplicationObserver implements LifecycleObserver {
    private final static String TAG = ApplicationObserver.class.getSimpleName();
    public ApplicationObserver(Application application) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
        HCLog.d(TAG, "onBackground!");
        if (TupHelper.getInstance().isInit()) {
            HWMBizSdk.getLoginApi().enterBackground();
        }
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.BACKGROUND));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
        HCLog.d(TAG, "onForeground!");
        if (TupHelper.getInstance().isInit()) {
            // The foreground notice is skipped for an anonymous join and while any call or
            // conference exists, so the login API hears nothing in those cases.
            if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                boolean isCall = HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist();
                boolean isConf = HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist();

                if (!isCall && !isConf) {
                    HWMBizSdk.getLoginApi().enterForeground();
                }
            }
        }
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.FOREGROUND));
    }
}
