/*
 * Moves the call-ended callback from the call SDK onto the Android main thread and then hands it
 * to the settings presenter, logging any error under the presenter's tag.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.sdk.SimpleCallListener;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class ConfSettingCallListener extends SimpleCallListener {
    /**
     * Package-private and set only by the constructor; the presenter creates this listener for
     * itself and registers it with the call API.
     */
    final ConfSettingPresenter presenter;


    ConfSettingCallListener(ConfSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallEnded(CallInfo callInfo) {
        // The call info is wrapped in an Observable only to hop threads, so handleCallEnded runs
        // on the main thread and can finish the activity there.
        Observable.just(callInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (CallInfo paramCallInfo) -> presenter.handleCallEnded(paramCallInfo),
                        (Throwable error) -> HCLog.e(ConfSettingPresenter.TAG, error.toString()));
    }
}
