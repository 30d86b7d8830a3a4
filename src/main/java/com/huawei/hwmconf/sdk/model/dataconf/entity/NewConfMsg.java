/*
 * Gathers the settings for joining the data conference in one mutable object: the constructor
 * takes the address data and setters fill the rest before use. Only the address data, component
 * flag, annotation path and option can be read back here; the paths, screen densities, device type
 * and levels can only be written. clear drops the address data, after which getConfUriData returns
 * null.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

import evvovex.object.DataconfParams;

/**
 * What joining the data conference needs: its address data, the components to load, log and
 * annotation paths, options, screen density and device type.
 */
public class NewConfMsg {
    private DataconfParams confUriData;

    /**
     * Ints default to 0 and strings to null, so any setter left uncalled leaves that default in
     * the message.
     */
    private int componentFlag;

    private String confLogPath;

    private String confTempDir;

    private String annoPath;

    private int option;

    private int xDpi;

    private int yDpi;

    private int deviceType;

    private int nHmeLevel;

    private int nSdkLevel;

    /**
     * The address data is the only value the constructor requires, and nothing here rejects a
     * null.
     */
    public NewConfMsg(DataconfParams confUriData) {
        this.confUriData = confUriData;
    }

    /**
     * Drops the address data once the conference is left.
     */
    public void clear() {
        confUriData = null;
    }

    public DataconfParams getConfUriData() {
        return confUriData;
    }

    public int getComponentFlag() {
        return componentFlag;
    }

    public void setComponentFlag(int componentFlag) {
        this.componentFlag = componentFlag;
    }

    public void setConfLogPath(String confLogPath) {
        this.confLogPath = confLogPath;
    }

    public void setConfTempDir(String confTempDir) {
        this.confTempDir = confTempDir;
    }

    public String getAnnoPath() {
        return annoPath;
    }

    public void setAnnoPath(String annoPath) {
        this.annoPath = annoPath;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setxDpi(int xDpi) {
        this.xDpi = xDpi;
    }

    public void setyDpi(int yDpi) {
        this.yDpi = yDpi;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setnHmeLevel(int nHmeLevel) {
        this.nHmeLevel = nHmeLevel;
    }

    public void setnSdkLevel(int nSdkLevel) {
        this.nSdkLevel = nSdkLevel;
    }
}
