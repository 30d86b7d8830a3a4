/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gles;

import android.opengl.EGLContext;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers.
 */
public class GlUtil {
    private GlUtil() {
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    /**
     * The engine's shared GL context by its native id; none here.
     */
    public static EGLContext createEGLContextFromId(long id) {
        return null;
    }
}
