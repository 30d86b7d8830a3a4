package com.drarezo.aop;

import android.support.v7.app.AlertDialog;

/**
 * Runs on the UI thread when the crcCode stream errors. It hides the loading tips, which
 * HideTipsRunnable does not do on this path, then shows a network-request-failed dialog.
 */
class RequestFailedRunnable implements Runnable {
    final CrcCodeObserver observer;

    RequestFailedRunnable(CrcCodeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.baseActivity != null) {
            observer.baseActivity.hideTipsDialog();
        }
        new AlertDialog.Builder(observer.fragmentActivity).setMessage("网络请求失败").setPositiveButton("确定", new RequestFailedClickListener(this)).show();
    }
}
