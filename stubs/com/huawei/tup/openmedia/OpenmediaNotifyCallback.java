/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Gets the audio engine's notifications.
 */
public interface OpenmediaNotifyCallback {
    void onNtfFromAudioHandle(OpenmediaOnNtfFromAudioHandle notify);
}
