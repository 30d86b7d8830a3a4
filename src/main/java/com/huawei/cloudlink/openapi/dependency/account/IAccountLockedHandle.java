/*
 * Callback that receives an account-locked event; the state argument may be null.
 */
package com.huawei.cloudlink.openapi.dependency.account;

import android.support.annotation.Nullable;

import com.huawei.hwmbiz.eventbus.AccountLockedState;

public interface IAccountLockedHandle {
    void onAccountLocked(@Nullable AccountLockedState accountLockedState);
}
