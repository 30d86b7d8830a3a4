/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: Starts the audio engine.
 */
public class OpenmediaInit {
    public final int cmd = 61443;
    public final OpenmediaInitInfo param;

    public OpenmediaInit(OpenmediaInitInfo param) {
        this.param = param;
    }
}
