/*
 * Carries the kick-out state from the moment logout is started to the moment it answers. It passes
 * the state to doAfterKickOut on success and on failure alike, so the follow-up never depends on
 * logout succeeding. The result, code and description themselves are not used.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmfoundation.callback.HwmCallback;

import loginlogic.LoginCompletedResult;

/**
 * After the logout that follows a kick-out (whatever its result), the handler's own follow-up
 * runs.
 */
public class LogoutCallback implements HwmCallback<LoginCompletedResult> {
    private final KickOutSilentHandle handle;
    private final KickOutState state;

    public LogoutCallback(KickOutSilentHandle handle, KickOutState state) {
        this.handle = handle;
        this.state = state;
    }

    @Override
    public void onSuccess(LoginCompletedResult result) {
        handle.doAfterKickOut(state);
    }

    @Override
    public void onFailed(int retCode, String desc) {
        handle.doAfterKickOut(state);
    }
}
