/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.models;

import java.nio.ByteBuffer;

/**
 * A user's buffer that the engine writes rendered frames into.
 */
public class HRTCVideoFrameBuffer {
    private final String userId;
    private final ByteBuffer byteBuffer;

    public HRTCVideoFrameBuffer(String userId, ByteBuffer byteBuffer) {
        this.userId = userId;
        this.byteBuffer = byteBuffer;
    }

    public String getUserId() {
        return userId;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }
}
