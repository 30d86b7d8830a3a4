/* Stand-in for the vendor audio device bridge (com.huawei.AudioDeviceAndroid) that the native media engines call; the engines are not rebuilt. */
package com.huawei;

import android.content.Context;

/**
 * Gives the native audio engine the app context and the JNI flavour.
 */
public class AudioDeviceAndroid {
    private static Context context;
    private static int jniType;

    private AudioDeviceAndroid() {
    }

    public static void SetContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setJniType(int type) {
        jniType = type;
    }
}
