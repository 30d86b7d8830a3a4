/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * A notification of the audio engine: its kind and JSON body.
 */
public class OpenmediaOnNtfFromAudioHandle {
    public int notify;
    public String param;
}
