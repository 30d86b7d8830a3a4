/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gles;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;

/**
 * The EGL display, context and surfaces of the engine's GL thread. The engine's GL side is not
 * here, so no surface is made.
 */
public class EglCore {
    private final EGLContext sharedContext;

    public EglCore(EGLContext sharedContext, int flags) {
        this.sharedContext = sharedContext;
    }

    public EGLContext getEglContext() {
        return sharedContext;
    }

    public EGLSurface createWindowSurface(Object surface) {
        return null;
    }

    public EGLSurface createOffscreenSurface(int width, int height) {
        return null;
    }

    public void makeCurrent(EGLSurface surface) {
    }

    public void makeNothingCurrent() {
    }

    public void swapBuffers(EGLSurface surface) {
    }

    public void swapBuffers(EGLSurface surface, long presentationTimeNs) {
    }

    public void releaseSurface(EGLSurface surface) {
    }

    public void release() {
    }
}
