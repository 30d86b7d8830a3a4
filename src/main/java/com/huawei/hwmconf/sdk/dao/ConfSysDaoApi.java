/*
 * Declares asynchronous storage: each save returns an Observable of Boolean and each read an
 * Observable of the stored value, so callers must subscribe to get a result.
 */
package com.huawei.hwmconf.sdk.dao;

import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import io.reactivex.Observable;

/**
 * Meeting settings kept on the device across users: last meetings, nickname, phone, country code, camera and mic on joining.
 */
public interface ConfSysDaoApi {
    Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel);

    Observable<Boolean> saveNickName(String nickName);

    Observable<String> getNickName();

    Observable<Boolean> deleteConfList();

    Observable<ConfListDaoModel> queryConfList();

    Observable<Boolean> savePhoneNumber(String phoneNumber);

    Observable<String> getPhoneNumber();

    Observable<Boolean> saveCountryCode(String countryCode);

    Observable<String> getCountryCode();

    /**
     * The camera choice is saved as a String but read back as a Boolean, so the implementation
     * converts between the two. The mic pair below works the same way.
     */
    Observable<Boolean> setIsTurnOnCamera(String value);

    Observable<Boolean> isTurnOnCamera();

    Observable<Boolean> setIsTurnOnMic(String value);

    Observable<Boolean> isTurnOnMic();

    Observable<Boolean> saveSBCAddress(String address);

    Observable<String> getSBCAddress();

    /**
     * Unlike the camera and mic setters, this flag is saved as a boolean directly.
     */
    Observable<Boolean> setShowTrialVersionDialog(boolean show);

    Observable<Boolean> isShowTrialVersionDialog();
}
