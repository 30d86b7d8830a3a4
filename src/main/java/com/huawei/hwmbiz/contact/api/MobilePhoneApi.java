package com.huawei.hwmbiz.contact.api;

import io.reactivex.Observable;

/**
 * Binding a mobile phone number to the account by SMS verification code.
 */
public interface MobilePhoneApi {
    Observable<String> sendVerifyCode(String phoneNum);

    Observable<String> bindPhone(String phoneNum, String verifyCode);
}
