package com.branoro.map.sdk.rest.result;

/**
 * A remote data-erase task that the module server holds for this device.
 */
public class DataEraseInfo {
    private String id;
    private String deviceName;

    public String getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
