/*
 * Turns a media notification's JSON into a typed object chosen by notification type and hands it
 * to the callback.
 */
package com.huawei.tup.openmedia;

import com.google.gson.Gson;

public class OpenmediaNotifyManager {

    private OpenmediaNotifyCallback callback = null;

    public OpenmediaNotifyManager(OpenmediaNotifyCallback callback) {
        this.callback = callback;
    }

    // 按通知类型解析通知内容后再回调
    public void OnCallback(int notifyType, String requestInfo) {

        Gson gson = new Gson();
        // Only the low 12 bits pick the type: 0x2001 & 0xFFF is 1, an audio-handle notice; other
        // types are dropped.
        int buffType = notifyType & 0xFFF;
        // 1: 音频句柄通知
        if (buffType == 1) {
            OpenmediaOnNtfFromAudioHandle openmediaOnNtfFromAudioHandle = gson.fromJson(requestInfo, OpenmediaOnNtfFromAudioHandle.class);
            callback.onNtfFromAudioHandle(openmediaOnNtfFromAudioHandle);
        }
    }
}
