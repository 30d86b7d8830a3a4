/*
 * Callback that receives an account or password error event; the error state argument may be null.
 */
package com.huawei.cloudlink.openapi.dependency.account;

import android.support.annotation.Nullable;

import com.huawei.hwmbiz.eventbus.AccountOrPasswordErrorState;

public interface IAccountOrPasswordErrorHandle {
    void onAccountOrPasswordError(@Nullable AccountOrPasswordErrorState accountErrorState);
}
