/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Parameters of the audio engine start.
 */
public class OpenmediaInitInfo {
}
