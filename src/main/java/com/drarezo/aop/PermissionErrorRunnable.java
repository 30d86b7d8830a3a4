/*
 * Shows the dialog for a crcCode result whose code is not 0. It tells the user there is a
 * permission problem and to contact the account team, and its button only dismisses it.
 */
package com.drarezo.aop;

import android.support.v7.app.AlertDialog;

class PermissionErrorRunnable implements Runnable {
    final CrcCodeObserver observer;

    PermissionErrorRunnable(CrcCodeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(observer.fragmentActivity).setMessage("权限异常 请联系账号小组").setPositiveButton("确定", new PermissionErrorClickListener(this)).show();
    }
}
