/*
 * Single kick-out callback receiving a state that may be null; KickOutSilentHandle implements it.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

import android.support.annotation.Nullable;

import com.huawei.hwmbiz.eventbus.KickOutState;

/**
 * 入会、登录被踢处理接口
 */
public interface IKickOutHandle {
    void onKickedOut(@Nullable KickOutState kickOutState);
}
