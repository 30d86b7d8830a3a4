/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia.sdk;

import com.huawei.tup.openmedia.OpenmediaNotifyCallback;
import com.huawei.tup.openmedia.OpenmediaOnNtfFromAudioHandle;

/**
 * Hands the engine's audio notifications on to the app's listener.
 */
public class OpenmediaCallbackAdapt implements OpenmediaNotifyCallback {
    private static final OpenmediaCallbackAdapt INSTANCE = new OpenmediaCallbackAdapt();

    private TupOpenmediaNotify mediaNotify;

    public static OpenmediaCallbackAdapt getMediaNotifyIns() {
        return INSTANCE;
    }

    public void setMediaNotify(TupOpenmediaNotify notify) {
        mediaNotify = notify;
    }

    @Override
    public void onNtfFromAudioHandle(OpenmediaOnNtfFromAudioHandle notify) {
        if (mediaNotify != null) {
            mediaNotify.onNtfFromAudioHandle(notify);
        }
    }
}
