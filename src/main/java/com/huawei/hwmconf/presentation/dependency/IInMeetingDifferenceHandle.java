/*
 * Declares hooks the hosting app implements around calls and meetings. They cover preparing before
 * a call or conference starts, incoming ringing and call end, anonymous-join errors and leaving,
 * and contact lookup by number.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

import io.reactivex.Observable;

import java.util.List;

/**
 * What the hosting app adds around calls and meetings (ringing, contact look-up, anonymous joins).
 */
public interface IInMeetingDifferenceHandle {
    boolean defaultFirstUse();

    void setCurrentCallState(Boolean currentCallState);

    void prepareForConf(Bundle bundle, Intent intent);

    /**
     * The outcome comes back as a String through the callback, not as a return value.
     */
    void beforeTransToConf(List<HwmAttendeeInfo> attendees, HwmCallback<String> callBack);

    void doLeaveFromAnonymouse();

    void prepareForCall(Activity activity);

    void beforeIncomingCall(String ringPath, Boolean isTopAutoAnswer);

    void afterCallEnded(CallInfo callInfo);

    void dealAnonymouseErrorInfo(boolean joinFailedByConfIdNull);

    /**
     * The lookup is asynchronous: the contact arrives through the returned Observable.
     */
    Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number);
}
