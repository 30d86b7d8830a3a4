package com.huawei.hwmbiz.eventbus;

import loginlogic.LOGINLOGIC_E_ERR_ID;

/**
 * The login engine reported an error. (EventBus event)
 */
public class LoginFailState {
    private final LOGINLOGIC_E_ERR_ID errorCode;

    public LoginFailState(LOGINLOGIC_E_ERR_ID errorCode) {
        this.errorCode = errorCode;
    }
}
