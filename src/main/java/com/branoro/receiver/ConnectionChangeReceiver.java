/*
 * Listens for connectivity broadcasts, works out whether the device is offline, on Wi-Fi or on
 * mobile data, and posts that type on the default EventBus as a ConnectionChangeEvent. The nested
 * Observer singleton subscribes to those events on the main thread. While an activity is attached
 * and a download is pending, it pauses the download and shows a dialog asking whether to resume
 * the download or drop it. The receiver and the observer share no fields and meet only through the
 * event bus, so the observer must be registered, at construction or through attach, before a
 * change is posted.
 */
package com.branoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.mam.MamSdk;
import com.branoro.events.ConnectionChangeEvent;
import com.branoro.fragment.McDialogFragment;
import com.branoro.wrap.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    // 保留上一次的网络类型，未识别的网络不会覆盖它
    private int currentNetType;
    /**
     * Makes the first connectivity broadcast this instance receives a no-op, so no event is posted
     * for it; every later one is handled.
     */
    private boolean first = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (first) {
                first = false;
                return;
            }
            //获取系统的连接服务
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取WIFI网络的连接情况
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
            //获取移动网络的连接情况
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);
            // Checked first, so an offline device posts -1 whatever the Wi-Fi and mobile entries
            // say; Wi-Fi is tested before mobile, so with both connected the posted type is Wi-Fi.
            if (connectivityManager.getActiveNetworkInfo() == null) {
                currentNetType = -1;
            } else if (wifiInfo != null && wifiInfo.isConnected()) {
                //如果连接到WIFI网络
                currentNetType = android.net.ConnectivityManager.TYPE_WIFI;
            } else if (mobileInfo != null && mobileInfo.isConnected()) {
                //如果连接到移动网络
                currentNetType = android.net.ConnectivityManager.TYPE_MOBILE;
            }
            EventBus.getDefault().post(new ConnectionChangeEvent(currentNetType));
        }
    }

    public static class Observer {
        /**
         * True while the resume/cancel dialog is up; it stops further events from stacking a
         * second dialog.
         */
        private boolean isVisible;
        static Observer INSTANCE;
        private FragmentActivity context;

        public static Observer getInstance() {
            if (INSTANCE == null) {
                INSTANCE = new Observer();
            }
            return INSTANCE;
        }

        /**
         * Registers on creation; after onDestroy unregisters it, INSTANCE keeps the same
         * object, and it gets no more events until attach registers it again.
         */
        private Observer() {
            EventBus.getDefault().register(this);
        }

        public void onDestroy() {
            this.context = null;
            EventBus.getDefault().unregister(this);
        }

        public void attach(FragmentActivity context) {
            this.context = context;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @McAspect
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ConnectionChangeEvent event) {
            // There is no activity to show a dialog from until attach supplies one, and onDestroy
            // clears it again.
            if (context == null) {
                return;
            }
            synchronized (this) {
                // Downloads are paused on every event, even when no dialog follows.
                MamSdk.pauseDownloadTask();
                if (MamSdk.hasDownloadTask() && !isVisible) {
                    this.isVisible = true;
                    MamSdk.pauseDownloadTask();
                    final Observer observer = this;
                    // Cancel clears the pending download tasks and OK resumes them; the lambda
                    // passed as the second argument resets isVisible so that a later change can
                    // ask again.
                    McDialogFragment fragment = McDialogFragment
                            .newInstance(new AlertDialog.Builder(context)
                                    .setTitle(android.R.string.dialog_alert_title)
                                    .setMessage(context.getString(com.branoro.connect.R.string.net_change_tips))
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        VdsAgent.lambdaOnDialogClick(dialog, which);
                                        MamSdk.clearDownloadTask();
                                    })
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        VdsAgent.lambdaOnDialogClick(dialog, which);
                                        MamSdk.resumeDownloadTask();
                                    }).create(), dialog -> observer.isVisible = false);
                    // Marks the fragment non-cancelable, so the choice is made with the buttons.
                    fragment.setCancelable(false);
                    fragment.show(context.getSupportFragmentManager());
                }
            }
        }
    }
}
