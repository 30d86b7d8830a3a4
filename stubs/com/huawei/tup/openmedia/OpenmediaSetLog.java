/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: Sets the audio engine log.
 */
public class OpenmediaSetLog {
    public final int cmd = 61441;
    public final OpenmediaLogInfo param;

    public OpenmediaSetLog(OpenmediaLogInfo param) {
        this.param = param;
    }
}
