/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gip;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads a texture's pixels back; with no GL engine, the buffer stays blank.
 */
public class GLPixelBuffer {
    private final int outputWidth;
    private final int outputHeight;

    public GLPixelBuffer(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public Buffer readPixels(int texture, int x, int y, int width, int height) {
        return ByteBuffer.allocateDirect(Math.max(0, width * height * 4));
    }

    public void destroy() {
    }
}
