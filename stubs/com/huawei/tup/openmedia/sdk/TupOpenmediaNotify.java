/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia.sdk;

import com.huawei.tup.openmedia.OpenmediaOnNtfFromAudioHandle;

/**
 * The app's listener of audio engine notifications.
 */
public interface TupOpenmediaNotify {
    void onNtfFromAudioHandle(OpenmediaOnNtfFromAudioHandle notify);
}
