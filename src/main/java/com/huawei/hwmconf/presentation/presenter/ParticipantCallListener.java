/*
 * Hands call events from the SDK's call listener to the participant presenter on the Android main
 * thread. Each callback wraps its argument in a one-item RxJava Observable, switches to the main
 * thread and calls the matching presenter handler; errors are only logged under the presenter's
 * tag. The presenter creates this listener, adds it to the call API in its constructor and removes
 * it in onDestroy.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.sdk.SimpleCallListener;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class ParticipantCallListener extends SimpleCallListener {
    /**
     * Handlers are called on this presenter even after its onDestroy has nulled its fields, so
     * each handler does its own null checks.
     */
    final ParticipantPresenter presenter;

    ParticipantCallListener(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallEnded(CallInfo callInfo) {
        Observable.just(callInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callInfo1 -> presenter.handleCallEnded(callInfo1), e -> HCLog.e(ParticipantPresenter.TAG, e.toString()));
    }

    @Override
    public void onCallTransToConfNotify() {
        // The 0 is only a placeholder item so this no-argument notification can move to the main
        // thread; the lambda ignores it.
        Observable.just(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(i -> presenter.handleCallTransToConf(), e -> HCLog.e(ParticipantPresenter.TAG, e.toString()));
    }

    @Override
    public void onCallTransToConfResult(int reason) {
        Observable.just(reason)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> presenter.handleCallTransToConfResult(result), e -> HCLog.e(ParticipantPresenter.TAG, e.toString()));
    }
}
