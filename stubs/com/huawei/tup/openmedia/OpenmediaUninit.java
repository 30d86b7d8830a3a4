/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: stops the audio engine.
 */
public class OpenmediaUninit {
    public final int cmd = 61447;
}
