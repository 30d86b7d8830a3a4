/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.models;

import com.huawei.rtc.utils.HRTCEnums;

/**
 * Encoding of one video stream.
 */
public class HRTCVideoEncParam {
    private HRTCEnums.HRTCStreamType streamType;
    private int width;
    private int height;
    private int frameRate;
    private int bitrate;

    public HRTCEnums.HRTCStreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(HRTCEnums.HRTCStreamType streamType) {
        this.streamType = streamType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
