/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

/**
 * One capture size and frame rate a camera offers.
 */
public class CaptureCapabilityAndroid {
    public int width;
    public int height;
    public int maxFPS;
    public int VRawType;
}
