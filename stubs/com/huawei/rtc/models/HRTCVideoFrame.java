/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.models;

/**
 * An external video frame pushed to the engine.
 */
public class HRTCVideoFrame {
    private HRTCVideoFrameFormat format;
    private byte[] videoData;
    private int width;
    private int height;
    /**
     * Pixel format of an external frame.
     */
    public enum HRTCVideoFrameFormat {
        HRTC_VIDEO_FRAME_FORMAT_YUV420P,
        HRTC_VIDEO_FRAME_FORMAT_NV21,
        HRTC_VIDEO_FRAME_FORMAT_RGBA
    }

    public HRTCVideoFrameFormat getFormat() {
        return format;
    }

    public void setFormat(HRTCVideoFrameFormat format) {
        this.format = format;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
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
}
