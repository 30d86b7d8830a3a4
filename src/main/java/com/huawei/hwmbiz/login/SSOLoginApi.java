package com.huawei.hwmbiz.login;

import com.huawei.hwmbiz.login.model.SSOLoginType;

import io.reactivex.Observable;

/**
 * SSO login: asks the login server for the SSO address of a company domain or user.
 */
public interface SSOLoginApi {
    Observable<String> ssoLoginRequest(String account, SSOLoginType type);
}
