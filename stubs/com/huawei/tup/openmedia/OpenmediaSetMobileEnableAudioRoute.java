/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: lets the mobile side choose the audio route.
 */
public class OpenmediaSetMobileEnableAudioRoute {
    public final int cmd = 61452;
    public final boolean mobileEnable;

    public OpenmediaSetMobileEnableAudioRoute(boolean mobileEnable) {
        this.mobileEnable = mobileEnable;
    }
}
