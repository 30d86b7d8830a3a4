/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.models;

/**
 * Statistics of the audio sent.
 */
public class HRTCLocalAudioStats {
    private int sampleRate;
    private int channels;
    private int sendVEL;
    private int bitRate;
    private int jitter;
    private int packetLoss;
    private int delay;
    private long bytes;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getSendVEL() {
        return sendVEL;
    }

    public void setSendVEL(int sendVEL) {
        this.sendVEL = sendVEL;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getJitter() {
        return jitter;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public int getPacketLoss() {
        return packetLoss;
    }

    public void setPacketLoss(int packetLoss) {
        this.packetLoss = packetLoss;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }
}
