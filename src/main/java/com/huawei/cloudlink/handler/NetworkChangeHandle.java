/*
 * Responds to network changes. On connect it polls for the device IP address on a background
 * Timer, hands the first address found to the login API and Conference on the main thread, then
 * stops polling. On disconnect it clears the login API's local IP with an empty string. Both cases
 * ask the UtReporter to refresh its public parameters.
 */
package com.huawei.cloudlink.handler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cloudlink.sdkinit.UtReporter;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.Conference;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkChangeHandle implements NetworkChangeObserver {
    static final String TAG = "j";

    private Application application;
    private Timer timer;
    private TimerTask ipTimerTask;
    /**
     * Bound to the main looper so an IP found on the timer thread is applied on the main thread.
     */
    private Handler handler;
    private UtReporter callback;

    public NetworkChangeHandle(Application application, UtReporter callback) {
        timer = null;
        this.application = application;
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onNetworkConnected(NetworkType networkType) {
        HCLog.i(TAG, "network connect, network type: " + networkType);
        // Each connect restarts polling, since startTimer stops any earlier timer first.
        startTimer();
        callback.updatePublicParam();
    }

    @Override
    public void onNetworkDisconnected() {
        HCLog.i(TAG, "network disconnect.");

        if (HWMBizSdk.getLoginApi() != null) {
            HWMBizSdk.getLoginApi().localIpChange("");
        } else {
            HCLog.e(TAG, " HWMBizSdk.getLoginApi() is null");
        }
        callback.updatePublicParam();
    }

    private void startTimer() {
        HCLog.i(TAG, " enter startTimer ");
        stopTimer();

        // Polls every second until an IP address is available, then applies it on the main thread
        ipTimerTask = new TimerTask() {
            private void applyIp(String ip) {
                // A post from a task that has since been replaced or stopped no longer matches
                // this field and is dropped, so an IP from an older connect is not applied.
                if (ipTimerTask != this) {
                    return;
                }
                HCLog.i(TAG, "get ip success, set to login sdk.");
                HWMBizSdk.getLoginApi().localIpChange(NetworkUtils.getIpAddress(application));
                Conference.getInstance().SetLocalIp(ip);
                stopTimer();
            }

            @Override
            public void run() {
                String ip = NetworkUtils.getIpAddress(application);
                HCLog.i(TAG, "getIpAddress: " + StringUtil.formatString(ip));
                // An empty address means none is assigned yet; the task keeps running and tries
                // again a second later.
                if (!TextUtils.isEmpty(ip)) {
                    handler.post(() -> applyIp(ip));
                }
            }
        };

        timer = new Timer("app_get_ipaddress");
        // The first run is immediate, then one follows every 1000 ms until stopTimer cancels it.
        timer.schedule(ipTimerTask, 0, 1000);
    }

    private void stopTimer() {
        HCLog.i(TAG, " enter stopTimer ");

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        if (ipTimerTask != null) {
            ipTimerTask.cancel();
            ipTimerTask = null;
        }
    }
}
