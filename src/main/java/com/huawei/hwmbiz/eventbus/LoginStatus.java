package com.huawei.hwmbiz.eventbus;

/**
 * The access status of the login engine (an ordinal of LoginInfoModel.LoginStatus). (EventBus event)
 */
public class LoginStatus {
    private final int status;

    public LoginStatus(int status) {
        this.status = status;
    }
}
