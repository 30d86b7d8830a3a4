/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gip;

import java.nio.ByteBuffer;

/**
 * Texture helpers of the filter chain; with no GL engine, no texture is made (id 0).
 */
public class GLUtils {
    private GLUtils() {
    }

    public static int createOESTexture() {
        return 0;
    }

    public static int loadTexture(ByteBuffer data, int width, int height, int format, int textureId) {
        return textureId;
    }
}
