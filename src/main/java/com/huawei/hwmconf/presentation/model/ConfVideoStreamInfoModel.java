/*
 * Carries one video stream's figures for display. The send and receive sides have separate fields,
 * and a flag marks the direction. A received stream also carries a name and decoder SSRC that tell
 * whose it is. Sizes are display strings, and rates and losses are numbers stored exactly as the
 * setters receive them, with no unit conversion here.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * Video quality of one stream (sent or received): size, bit and frame rates, loss, delay,
 * jitter, and for received streams whose it is.
 */
public class ConfVideoStreamInfoModel {
    /**
     * True for a received stream, whose figures go in the recv fields. A sent stream uses the send
     * fields.
     */
    private boolean receive;
    /**
     * Whose stream it is, meaningful for received streams. A sent stream may leave it null.
     */
    private String name;
    /**
     * The decoder's SSRC, the RTP source id, which identifies which received stream these figures
     * belong to.
     */
    private int ulDecSsrc;
    /**
     * Encoder and decoder frame sizes are kept as the strings given, with no parsing, for direct
     * display.
     */
    private String acEncoderSize;
    private String acDecoderSize;
    /**
     * Send-side rates. Being primitives, an unset rate reads as 0, the same as a stream that sends
     * nothing.
     */
    private long ulVideoSendBitRate;
    private long ulSendFrameRate;
    /**
     * Send-side loss, delay and jitter are floats, stored without rounding.
     */
    private float fVideoSendLossFraction;
    private float fVideoSendDelay;
    private float fVideoSendJitter;
    /**
     * Receive-side counterparts of the send fields above, filled for received streams.
     */
    private long ulVideoRecvBitRate;
    private long ulRecvFrameRate;
    /**
     * Receive-side loss, delay and jitter, stored as given like their send-side twins.
     */
    private float fVideoRecvLossFraction;
    private float fVideoRecvDelay;
    private float fVideoRecvJitter;

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUlDecSsrc() {
        return ulDecSsrc;
    }

    public void setUlDecSsrc(int ulDecSsrc) {
        this.ulDecSsrc = ulDecSsrc;
    }

    public String getAcEncoderSize() {
        return acEncoderSize;
    }

    public void setAcEncoderSize(String acEncoderSize) {
        this.acEncoderSize = acEncoderSize;
    }

    public String getAcDecoderSize() {
        return acDecoderSize;
    }

    public void setAcDecoderSize(String acDecoderSize) {
        this.acDecoderSize = acDecoderSize;
    }

    public long getUlVideoSendBitRate() {
        return ulVideoSendBitRate;
    }

    public void setUlVideoSendBitRate(long ulVideoSendBitRate) {
        this.ulVideoSendBitRate = ulVideoSendBitRate;
    }

    public long getUlSendFrameRate() {
        return ulSendFrameRate;
    }

    public void setUlSendFrameRate(long ulSendFrameRate) {
        this.ulSendFrameRate = ulSendFrameRate;
    }

    public float getfVideoSendLossFraction() {
        return fVideoSendLossFraction;
    }

    public void setfVideoSendLossFraction(float fVideoSendLossFraction) {
        this.fVideoSendLossFraction = fVideoSendLossFraction;
    }

    public float getfVideoSendDelay() {
        return fVideoSendDelay;
    }

    public void setfVideoSendDelay(float fVideoSendDelay) {
        this.fVideoSendDelay = fVideoSendDelay;
    }

    public float getfVideoSendJitter() {
        return fVideoSendJitter;
    }

    public void setfVideoSendJitter(float fVideoSendJitter) {
        this.fVideoSendJitter = fVideoSendJitter;
    }

    public long getUlVideoRecvBitRate() {
        return ulVideoRecvBitRate;
    }

    public void setUlVideoRecvBitRate(long ulVideoRecvBitRate) {
        this.ulVideoRecvBitRate = ulVideoRecvBitRate;
    }

    public long getUlRecvFrameRate() {
        return ulRecvFrameRate;
    }

    public void setUlRecvFrameRate(long ulRecvFrameRate) {
        this.ulRecvFrameRate = ulRecvFrameRate;
    }

    public float getfVideoRecvLossFraction() {
        return fVideoRecvLossFraction;
    }

    public void setfVideoRecvLossFraction(float fVideoRecvLossFraction) {
        this.fVideoRecvLossFraction = fVideoRecvLossFraction;
    }

    public float getfVideoRecvDelay() {
        return fVideoRecvDelay;
    }

    public void setfVideoRecvDelay(float fVideoRecvDelay) {
        this.fVideoRecvDelay = fVideoRecvDelay;
    }

    public float getfVideoRecvJitter() {
        return fVideoRecvJitter;
    }

    public void setfVideoRecvJitter(float fVideoRecvJitter) {
        this.fVideoRecvJitter = fVideoRecvJitter;
    }
}
