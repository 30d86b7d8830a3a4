/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

/**
 * The cameras of the device as the native engine sees them.
 */
public interface VideoCaptureDeviceInfo {
    /**
     * How a front camera's picture is turned.
     */
    enum FrontFacingCameraType {
        None,
        Android23
    }

    /**
     * One camera: its index, name, orientation, front type and capture sizes.
     */
    class AndroidVideoCaptureDevice {
        public int index;
        public String deviceUniqueName;
        public int orientation;
        public FrontFacingCameraType frontCameraType = FrontFacingCameraType.None;
        public CaptureCapabilityAndroid[] captureCapabilies;
    }

    String getDeviceUniqueName(int index);

    int numberOfDevices();

    CaptureCapabilityAndroid[] getCapabilityArray(String deviceUniqueName);

    int getOrientation(String deviceUniqueName);

    VideoCapture allocateCamera(int id, long context, int capType, String deviceUniqueName);
}
