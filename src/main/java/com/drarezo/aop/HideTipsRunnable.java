/*
 * Runs on the UI thread to hide the loading tips of the observer's base activity, and does nothing
 * when that activity is null.
 */
package com.drarezo.aop;

class HideTipsRunnable implements Runnable {
    final CrcCodeObserver observer;

    HideTipsRunnable(CrcCodeObserver observer) {
        this.observer = observer;
    }


    @Override
    public void run() {
        if (observer.baseActivity != null) {
            observer.baseActivity.hideTipsDialog();
        }
    }
}
