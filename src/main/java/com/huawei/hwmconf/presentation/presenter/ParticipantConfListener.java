/*
 * Passes conference events to the participant presenter on the Android main thread: own role
 * change, speaker list, broadcast change and conference end. Each override emits one item through
 * RxJava, observes it on the main thread and calls the presenter handler. Where the item is a
 * placeholder, the handler gets the original callback arguments that the lambda captured. Errors
 * are only logged. Like the call listener, it is added by the presenter's constructor and removed
 * in onDestroy.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

class ParticipantConfListener extends SimpleConfListener {
    final ParticipantPresenter presenter;

    ParticipantConfListener(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
        // The emitted true is never read; the handler gets the captured isChairMan and hasChairMan
        // instead.
        Observable.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isSuccess -> presenter.handleSelfRoleChanged(isChairMan, hasChairMan), e -> HCLog.e(ParticipantPresenter.TAG, e.toString()));
    }

    @Override
    public void onSpeakersListNotify(List<HwmSpeakerInfo> speakerList) {
        Observable.just(speakerList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(list -> presenter.handleSpeakersListNotify(list), e -> HCLog.e(ParticipantPresenter.TAG, e.toString()));
    }

    @Override
    public void onBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName) {
        Observable.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isSuccess -> presenter.handleBroadcastChangeNotify(isBroadcast, broadcastUserId, broadcastName), e -> HCLog.e(ParticipantPresenter.TAG, e.toString()));
    }

    @Override
    public void onConfEnded(int reason) {
        Observable.just(reason)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> presenter.handleConfEnded(result), e -> HCLog.e(ParticipantPresenter.TAG, e.toString()));
    }
}
