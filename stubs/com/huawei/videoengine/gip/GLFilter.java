/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gip;

/**
 * One step of the GL filter chain, with its output size and vertex matrix.
 */
public class GLFilter {
    /**
     * Told when the chain has drawn a frame: the input texture and the last output texture.
     */
    public interface FilterProcessEndCallback {
        void onFilterProcessEnd(int originTex, int outputTex);
    }

    private int outputWidth;
    private int outputHeight;
    private float[] outputMatrix;

    public void modifyOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void modifyOutputMatrix(float[] matrix) {
        outputMatrix = matrix;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputTexWidth() {
        return outputWidth;
    }

    public int getOutputTexHeight() {
        return outputHeight;
    }
}
