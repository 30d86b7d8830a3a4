package com.huawei.imsdk;

import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.DeviceInfo;

/**
 * 消息回调的基类
 */
interface HwMListener {

    /**
     * 成功连接上IM消息服务器回调接口
     */
    void onConnectSuccess();

    /**
     * 连接IM消息服务器失败回调
     * 
     * @param reason
     *            错误码
     * @param desc
     *            描述信息
     */
    void onConnectError(int reason, String desc);

    /**
     * 会话自动重新连接成功回调
     *
     * @param reason 重连成功的时间
     */
    void onReconnectSuccess(long reason);

    /**
     * 会话自动重新连接失败回调
     *
     * @param reason
     *            错误码
     * @param desc
     *            描述信息
     */
    void onReconnectFail(int reason, String desc);

    /**
     * 收到被踢下线通知消息回调
     * 
     * @param deviceInfo
     *            被踢下线设备的设备信息
     * @param time
     *            收到如果下去通知道消息的时间
     * @param reason
     *            被踢下线的原因
     */
    void onReceiveKickoutNotify(DeviceInfo deviceInfo, long time, int reason);

    /**
     * 收到文本消息
     * 
     * @param chatInfo
     *            返回消息
     */
    void onReceiveTextMessage(ChatInfo chatInfo);
}
