/*
 * Kick-out handler that keeps the inherited leave-and-logout steps and does nothing afterwards.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

import android.support.annotation.Nullable;

import com.huawei.hwmbiz.eventbus.KickOutState;

public class KickOutDefaultHandle extends KickOutSilentHandle {

    @Override
    public void doAfterKickOut(@Nullable KickOutState state) {

    }

}
