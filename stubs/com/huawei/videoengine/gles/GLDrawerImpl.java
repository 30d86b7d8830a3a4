/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gles;

import java.nio.FloatBuffer;

/**
 * Draws a texture with a vertex matrix; the matrices turn or mirror the picture.
 */
public class GLDrawerImpl {
    public static final float[] DEFAULT_VERTEX_MATRIX = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] VERTEX_MATRIX_ROTATE_90 = {1f, -1f, 1f, 1f, -1f, -1f, -1f, 1f};
    public static final float[] VERTEX_MATRIX_ROTATE_180 = {1f, 1f, -1f, 1f, 1f, -1f, -1f, -1f};
    public static final float[] VERTEX_MATRIX_ROTATE_270 = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
    public static final float[] VERTEX_MATRIX_MIRROR_X = {1f, -1f, -1f, -1f, 1f, 1f, -1f, 1f};

    private final String fragmentShader;
    private FloatBuffer drawRect;

    public GLDrawerImpl() {
        this(null);
    }

    public GLDrawerImpl(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void setDrawRect(FloatBuffer drawRect) {
        this.drawRect = drawRect;
    }

    public void draw(int textureId, float[] matrix, int frameWidth, int frameHeight, int viewportX, int viewportY,
                     int viewportWidth, int viewportHeight) {
    }

    public void drawOES(int textureId, float[] matrix, int frameWidth, int frameHeight, int viewportX, int viewportY,
                        int viewportWidth, int viewportHeight) {
    }

    public void drawI420(int[] yuvTextures, float[] matrix, int frameWidth, int frameHeight, int viewportX,
                         int viewportY, int viewportWidth, int viewportHeight) {
    }

    public void release() {
    }
}
