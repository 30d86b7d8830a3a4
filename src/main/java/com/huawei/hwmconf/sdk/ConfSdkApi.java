package com.huawei.hwmconf.sdk;

/**
 * The conference SDK's APIs: meetings, calls, rendering, data conference, devices, screen
 * sharing and pairing with meeting room terminals.
 */
public interface ConfSdkApi {
    ConfApi getConfApi();

    CallApi getCallApi();

    RenderApi getRenderApi();

    DataConfApi getDataConfApi();

    DeviceApi getDeviceApi();

    ScreenShareApi getScreenShareApi();

    PairConfApi getPairConfApi();
}
