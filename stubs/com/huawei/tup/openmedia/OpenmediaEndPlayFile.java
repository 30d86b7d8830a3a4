/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: Stops playing a sound.
 */
public class OpenmediaEndPlayFile {
    public final int cmd = 61446;
    public final OpenmediaEndPlayFileInfo param;

    public OpenmediaEndPlayFile(OpenmediaEndPlayFileInfo param) {
        this.param = param;
    }
}
