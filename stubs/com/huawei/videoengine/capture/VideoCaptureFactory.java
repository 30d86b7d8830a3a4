/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.capture;

import android.hardware.Camera;
import com.huawei.videoengine.VideoCapture;
import com.huawei.videoengine.VideoCaptureDeviceInfo;

/**
 * Makes the capture object for an opened camera.
 */
public class VideoCaptureFactory {
    /**
     * The capture kinds: plain preview, a dummy texture, or a surface texture.
     */
    public enum CaptureType {
        CAP_ORDINARY,
        CAP_DUMMY_TEXTURE,
        CAP_SURFACETEXTURE
    }

    private VideoCaptureFactory() {
    }

    public static VideoCapture createCapture(CaptureType type, int id, long context, Camera camera,
                                             VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device) {
        return new VideoCapturePreviewCallbackImpl(id, context, camera, device);
    }
}
