/*
 * Plain holder of the shared-content stream figures. Frame rate and resolution are kept as display
 * strings, while byte rate is a number.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * Quality of the shared-content stream: codec, byte rate, frame rate, resolution.
 */
public class ConfDataStreamInfoModel {
    private String codecVersion;
    /**
     * Being a primitive long, an unset byte rate reads as 0, while the string fields read as null.
     */
    private long byteRate;
    private String frameRate;
    private String resolution;

    public String getCodecVersion() {
        return codecVersion;
    }

    public void setCodecVersion(String codecVersion) {
        this.codecVersion = codecVersion;
    }

    public long getByteRate() {
        return byteRate;
    }

    public void setByteRate(long byteRate) {
        this.byteRate = byteRate;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
