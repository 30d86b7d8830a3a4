/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gip;

/**
 * Smooths faces in NV21 camera frames on a GL thread; with no GL engine, frames pass unchanged.
 */
public class GLBeautyProcessNv21ToNv21 {
    /**
     * Gets each processed frame.
     */
    public interface OutputCallback {
        void onOutputBeautifiedFrame(byte[] frameArray, int frameArrayLen, int frameFormat);
    }

    private OutputCallback outputCallback;
    private boolean beauty;
    private boolean started;

    public void setOutputCallback(OutputCallback callback) {
        outputCallback = callback;
    }

    public void configureOutputSize(int width, int height) {
    }

    public void enableBeauty(boolean enable) {
        beauty = enable;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void processNV21(byte[] frame, int length) {
        if (started && outputCallback != null) {
            outputCallback.onOutputBeautifiedFrame(frame, length, 0);
        }
    }
}
