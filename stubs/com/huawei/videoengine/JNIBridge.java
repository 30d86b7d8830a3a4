/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

/**
 * Hands camera frames, encoded streams and GL calls to the native engine. The engine is not here,
 * so frames are dropped and GL set-up reports failure.
 */
public class JNIBridge {
    private static int jniType;

    private JNIBridge() {
    }

    public static void setJniType(int type) {
        jniType = type;
    }

    public static void provideCameraFrame(byte[] frame, int length, int format, long nativeContext) {
    }

    public static void provideEncodedStream(long nativeObject, int width, int height, int length, boolean keyFrame) {
    }

    public static int createOpenGLNative(long nativeObject, int width, int height) {
        return -1;
    }

    public static void drawNative(long nativeObject) {
    }

    public static void freeGlNative(long nativeObject) {
    }
}
