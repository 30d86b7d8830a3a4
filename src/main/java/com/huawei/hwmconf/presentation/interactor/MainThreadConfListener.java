/*
 * Receives conference events from the SDK listener base and passes each to the matching handle or
 * process method on the shared ConfHelperImpl. Most overrides first move the event onto the
 * Android main thread. Observable.just emits one value, observeOn delivers it on the main looper,
 * and the subscriber calls the helper there. An exception thrown by a helper method inside that
 * subscriber goes to the error consumer and is logged with the helper's tag. The two lock-state
 * overrides and the chat-group override skip this hop and call the helper on the thread that
 * delivered the event.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcShowLevelParam;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

class MainThreadConfListener extends SimpleConfListener {
    /**
     * The single helper that receives every event. All overrides read it, so it is set once at
     * construction.
     */
    final ConfHelperImpl helper;

    MainThreadConfListener(ConfHelperImpl helper) {
        this.helper = helper;
    }

    @Override
    public void onSelfConfMuteStatusChanged(boolean isMute) {
        // The mute flag itself is emitted and passed through, so the helper sees exactly the value
        // delivered with the event.
        Observable.just(isMute).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> helper.handleSelfMuteChanged(aBoolean), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onConfInfoNotify(ConfInfo confInfo) {
        Observable.just(confInfo).observeOn(AndroidSchedulers.mainThread()).
                subscribe(confInfo1 -> helper.handleConfInfoNotify(confInfo1), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
        // Two flags cannot travel through one just(), so true is emitted only as a trigger. The
        // lambda reads the captured parameters instead.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).
                subscribe(aBoolean -> helper.handleSelfRoleChanged(isChairMan, hasChairMan), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onSpeakersListNotify(List<HwmSpeakerInfo> list) {
        Observable.just(list).observeOn(AndroidSchedulers.mainThread()).
                subscribe(list1 -> helper.handleSpeakersListNotify(list1), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));

    }

    @Override
    public void onHandsUpChangeNotify(int handsUpSize, String participantName) {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).
                subscribe(o -> helper.handleHandsUpChanged(handsUpSize, participantName), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onConfConnected(boolean isFirst) {
        HCLog.i(ConfHelperImpl.TAG, " onConfConnected ");
        // This log line runs on the caller's thread before the hop. It marks when the SDK
        // delivered the event, not when the UI reacts.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> helper.handleConfConnected(isFirst), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onConfEnded(int reason) {
        // The reason is both emitted and captured, and the lambda uses the captured copy, which
        // holds the same value.
        Observable.just(reason).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> helper.handleConfEnded(reason), (throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString())));
    }

    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> list) {
        // The full attendee list goes to processAllAttendee, while the video variant below goes to
        // processOnlineAttendee.
        Observable.just(list).observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendees -> helper.processAllAttendee(attendees), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> list) {
        Observable.just(list).observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendees -> helper.processOnlineAttendee(attendees), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onWatchNotify(List<HwmSvcWatchInd> list) {
        Observable.just(list).observeOn(AndroidSchedulers.mainThread())
                .subscribe(watchInd -> helper.handleSvcWatchNotify(watchInd), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onConfDetailNotify(ConfInfo confInfo) {
        Observable.just(confInfo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail -> helper.handleConfDetailNotify(detail), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName) {
        // The broadcast state, user id and name are captured by the lambda; the emitted true only
        // triggers the main-thread call.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).
                subscribe(o -> helper.handleBroadcastChangeNotify(isBroadcast, broadcastUserId, broadcastName), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onRecordStatusChangeNotify(boolean isOpenRecord) {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).
                subscribe(o -> helper.handleRecordStatusChangeNotify(isOpenRecord), (throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString())));
    }

    @Override
    public void onRecordTypeChangeNotify(int recordType) {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).
                subscribe(o -> helper.handleRecordTypeChangeNotify(recordType), (throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString())));
    }

    @Override
    public void onAnonymousJoinConfLogoutNotify(int actionEnum) {
        // The action value is emitted but dropped, because the helper's handler takes no
        // arguments.
        Observable.just(actionEnum).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> helper.handleAnonymousJoinConfLogoutNotify(), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onRecallNotify(ReCallInfo reCallInfo, int actionEnum) {
        // Only actionEnum reaches the helper; the ReCallInfo serves just as the emitted item.
        Observable.just(reCallInfo).observeOn(AndroidSchedulers.mainThread()).
                subscribe(reCallInfo1 -> helper.handleRecallNotify(actionEnum), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onConfLockStateChanged(boolean lock) {
        // Runs on whichever thread delivered the event, with no main-thread hop and no error
        // logging around the call.
        helper.handleConfLockStateChanged(lock);
    }

    @Override
    public void onShareLockStateChanged(boolean lock) {
        // Uses the same direct call as the conference lock handler, so the same threading applies.
        helper.handleShareLockStateChanged(lock);
    }

    @Override
    public void onLocalNetQualityChangeNotify(HwmSvcShowLevelParam param) {
        // The emitted value and the captured param are the same object, and the helper receives
        // the captured one.
        Observable.just(param).observeOn(AndroidSchedulers.mainThread())
                .subscribe(svcShowLevelParam -> helper.processNetChangeUpdate(param), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onRecallConnectedNotify(int userid) {
        // Here and in the next handler, errors are logged with the event name and the throwable's
        // message rather than its toString.
        Observable.just(userid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> helper.handleRecallConnectedNotify(userid), (throwable -> HCLog.e(ConfHelperImpl.TAG, "onRecallConnectedNotify " + throwable.getMessage())));

    }

    @Override
    public void onReInviteResultNotify() {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> helper.handleReInviteResultNotify(), (throwable -> HCLog.e(ConfHelperImpl.TAG, "onReInviteResultNotify " + throwable.getMessage())));

    }

    @Override
    public void onSelfHandsStatusChanged(boolean isHandsUp) {
        Observable.just(isHandsUp).observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> helper.handleSelfHandsStatusChanged(value), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onConfImGroupIdChanged(long groupId) {
        // The groupId is not used; the helper's initChatBtn is called directly on the delivering
        // thread.
        helper.initChatBtn();
    }

}
