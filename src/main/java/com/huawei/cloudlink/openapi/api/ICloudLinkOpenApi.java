/*
 * Every operation reports back through a callback instead of a return value. Creating, joining and
 * calling take a cancelable callback; the logins and logout take a plain one. createConf delivers
 * the new meeting's ConfInfo, the account and app id logins a LoginResult, the SSO login a
 * CLMResult, and logout a LoginCompletedResult.
 */
package com.huawei.cloudlink.openapi.api;

import com.huawei.cloudlink.openapi.api.param.CLMResult;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;

import loginlogic.LoginCompletedResult;

/**
 * What a hosting app asks of the meeting SDK: log in (account, app id, SSO) and out, create or
 * join a meeting, call someone.
 */
public interface ICloudLinkOpenApi {
    void createConf(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callBack);

    void joinConf(JoinConfParam param, HwmCancelableCallBack<Void> callBack);

    void login(LoginParam param, HwmCallback<LoginResult> callBack);

    void loginByAppId(AppIdAuthParam param, HwmCallback<LoginResult> callback);

    /**
     * Unlike the other logins, this one takes the token and wsId as plain strings instead of a
     * parameter object.
     */
    void loginBySSO(String token, String wsId, HwmCallback<CLMResult> callback);

    void logout(HwmCallback<LoginCompletedResult> callback);

    void startCall(CallParam param, HwmCancelableCallBack<Void> callBack);
}
