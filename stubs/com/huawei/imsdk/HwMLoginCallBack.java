/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk;

import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.DeviceInfo;

/**
 * Told how the IM login goes and what the server pushes: messages and kick-outs.
 */
public interface HwMLoginCallBack {
    void onLoginSuccess();

    void onLoginError(int errorCode, String message);

    void onReLoginSuccess(long lastMessageId);

    void onReLoginFail(int errorCode, String message);

    void onReceiveTextMessage(ChatInfo chatInfo);

    void onReceiveKickoutNotify(DeviceInfo deviceInfo, long operateTime, int kickoutCause);
}
