/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: routes the audio to an output device.
 */
public class OpenmediaSetAudioRoute {
    public final int cmd = 61451;
    public final int outputDevice;

    public OpenmediaSetAudioRoute(int outputDevice) {
        this.outputDevice = outputDevice;
    }
}
