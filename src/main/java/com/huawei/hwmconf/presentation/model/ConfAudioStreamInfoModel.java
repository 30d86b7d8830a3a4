/*
 * Carries one audio stream's figures for display. The send and receive sides have separate fields,
 * and a flag marks which direction the stream runs. The class does no scaling, rounding or checks,
 * so every value keeps the unit and range the setter was given.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * Audio quality of one stream (sent or received): bit rate, loss, delay and jitter.
 */
public class ConfAudioStreamInfoModel {
    /**
     * True for a received stream, whose figures go in the recv fields. A sent stream uses the send
     * fields.
     */
    private boolean receive;
    private long ulSendBitRate;
    /**
     * Stored as given. A fraction such as 0.05 is not turned into a percent here.
     */
    private float fSendLossFraction;
    private float fSendDelay;
    private float fSendJitter;
    /**
     * Receive-side counterparts of the send fields above. Being primitives, whichever side is not
     * set reads as 0.
     */
    private long ulRecvBitRate;
    private float fRecvLossFraction;
    private float fRecvDelay;
    private float fRecvJitter;

    public boolean isReceive() {
        return receive;
    }

    /**
     * Nothing here ties this flag to which fields are filled, so callers must keep the two
     * consistent.
     */
    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public long getUlSendBitRate() {
        return ulSendBitRate;
    }

    public void setUlSendBitRate(long ulSendBitRate) {
        this.ulSendBitRate = ulSendBitRate;
    }

    public float getfSendLossFraction() {
        return fSendLossFraction;
    }

    public void setfSendLossFraction(float fSendLossFraction) {
        this.fSendLossFraction = fSendLossFraction;
    }

    public float getfSendDelay() {
        return fSendDelay;
    }

    public void setfSendDelay(float fSendDelay) {
        this.fSendDelay = fSendDelay;
    }

    public float getfSendJitter() {
        return fSendJitter;
    }

    public void setfSendJitter(float fSendJitter) {
        this.fSendJitter = fSendJitter;
    }

    public long getUlRecvBitRate() {
        return ulRecvBitRate;
    }

    public void setUlRecvBitRate(long ulRecvBitRate) {
        this.ulRecvBitRate = ulRecvBitRate;
    }

    public float getfRecvLossFraction() {
        return fRecvLossFraction;
    }

    public void setfRecvLossFraction(float fRecvLossFraction) {
        this.fRecvLossFraction = fRecvLossFraction;
    }

    public float getfRecvDelay() {
        return fRecvDelay;
    }

    public void setfRecvDelay(float fRecvDelay) {
        this.fRecvDelay = fRecvDelay;
    }

    public float getfRecvJitter() {
        return fRecvJitter;
    }

    public void setfRecvJitter(float fRecvJitter) {
        this.fRecvJitter = fRecvJitter;
    }
}
