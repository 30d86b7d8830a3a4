/*
 * Relays two conference SDK events to the settings presenter on the Android main thread: a change
 * of the local participant's role and the end of the conference. Each callback posts one item
 * through RxJava's observeOn and calls the matching presenter handler. Errors are only logged.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class ConfSettingConfListener extends SimpleConfListener {
    final ConfSettingPresenter presenter;

    ConfSettingConfListener(ConfSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelfRoleChanged(boolean isChairman, boolean hasChairMan) {
        // The emitted true is a placeholder that triggers the hop to the main thread; isChairman
        // and hasChairMan reach the presenter through the lambda's captured values.
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Boolean success) -> presenter.handleSelfRoleChanged(isChairman, hasChairMan),
                        (Throwable error) -> HCLog.e(ConfSettingPresenter.TAG, error.toString()));
    }

    @Override
    public void onConfEnded(int reason) {
        // The end reason is passed through unchanged, though handleConfEnded finishes the activity
        // whatever its value.
        Observable.just(reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Integer paramReason) -> presenter.handleConfEnded(paramReason),
                        (Throwable error) -> HCLog.e(ConfSettingPresenter.TAG, error.toString()));
    }
}
