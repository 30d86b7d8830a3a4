/*
 * Displays video frames in an Android SurfaceView through OpenGL ES, using a dedicated render
 * thread. When the surface appears, the surface callbacks create a GLThread. They forward size
 * changes to it and stop it when the surface goes away. drawFrame and reDraw each package a
 * RenderingInput and queue it on that thread, with either the texture-drawing or the
 * native-drawing renderer factory. On the render thread, each request ensures an EGL context
 * sharing the requested context exists, builds a renderer if needed, draws and swaps buffers.
 * renderThreadLock guards the thread reference, and nativeFunctionLock guards the native handle
 * and the flags that native drawing reads.
 */
package com.huawei.videoengine.render;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.LogUtils;
import com.huawei.videoengine.VideoRender;
import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.gles.GLDrawerImpl;
import com.huawei.videoengine.gles.GlUtil;
import com.huawei.videoengine.utils.RunnableQueue;

import java.nio.FloatBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class VideoRenderGLESImpl extends SurfaceView implements VideoRender, SurfaceHolder.Callback {
    private static String TAG = "hme_engine_java";
    /**
     * Set by the surface callbacks and checked by NativeRenderer before any native draw.
     */
    private boolean surfaceCreated = false;
    /**
     * True once native GL setup succeeded for the current handle and size; cleared whenever native
     * GL is freed or the handle is deregistered, so the next native draw sets it up again.
     */
    private boolean openGLCreated = false;
    private boolean nativeFunctionsRegisted = false;
    private ReentrantLock nativeFunctionLock = new ReentrantLock();
    private ReentrantLock renderThreadLock = new ReentrantLock();
    /**
     * Handle passed to every JNIBridge call; 0 means no native object is registered.
     */
    private long lnativeObject = 0L;
    /**
     * Render thread for the current surface, null while there is none; read and replaced only
     * under renderThreadLock.
     */
    private GLThread thread = null;
    private RendererFactory nativeRendererFactory = new NativeRendererFactory();
    private RendererFactory textureRendererFactory = new TextureRendererFactory();

    /**
     * Draws a caller-supplied GL texture as a quad over the view, shrunk to keep the texture's
     * aspect ratio; it must run on the GL thread with a context current.
     */
    static class TextureRenderer implements Renderer {
        private GLDrawerImpl drawer = null;
        /**
         * Four (x, y) vertex pairs in normalized device coordinates: bottom-left, bottom-right,
         * top-left, top-right; even indices hold x, odd indices hold y.
         */
        private FloatBuffer drawRect = GlUtil.createFloatBuffer(new float[] { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F });
        private int viewWidth = 0;
        private int viewHeight = 0;
        private int texWidth = 0;
        private int texHeight = 0;

        void updateDrawRect(int texw, int texh, int vieww, int viewh) {
            // Any non-positive size leaves the previously computed rect unchanged.
            if ((texw <= 0) || (texh <= 0) || (vieww <= 0) || (viewh <= 0)) {
                return;
            }
            int viewPortWidth = vieww;
            int viewPortHeight = viewh;
            // The quad is reset to full view first so a shrink from an earlier size does not
            // compound with the new one.
            this.drawRect.put(0, -1.0F);
            this.drawRect.put(1, -1.0F);
            this.drawRect.put(2, 1.0F);
            this.drawRect.put(3, -1.0F);
            this.drawRect.put(4, -1.0F);
            this.drawRect.put(5, 1.0F);
            this.drawRect.put(6, 1.0F);
            this.drawRect.put(7, 1.0F);
            // Letterbox: shrink the quad along the axis where the view is relatively larger
            if (viewPortWidth * texh > texw * viewPortHeight) {
                // For a 640x480 texture in a 1920x1080 view, 1920*480=921600 exceeds
                // 640*1080=691200, so r = 691200/921600 = 0.75 and x spans -0.75 to 0.75 while y
                // stays full.
                float r = (float) (texw * viewPortHeight) / (viewPortWidth * texh);
                this.drawRect.put(0, -r);
                this.drawRect.put(2, r);
                this.drawRect.put(4, -r);
                this.drawRect.put(6, r);
            } else if (viewPortWidth * texh < texw * viewPortHeight) {
                float r = (float) (viewPortWidth * texh) / (texw * viewPortHeight);
                this.drawRect.put(1, -r);
                this.drawRect.put(3, -r);
                this.drawRect.put(5, r);
                this.drawRect.put(7, r);
            }
        }

        public void onDestroyed() {
            if (this.drawer != null) {
                this.drawer.release();
                this.drawer = null;
            }
        }

        public void onResize(int vieww, int viewh) {
            // Only records the size; zeroing the texture size makes the next onDrawFrame refit the
            // draw rect to the new view.
            this.viewWidth = vieww;
            this.viewHeight = viewh;
            this.texWidth = 0;
            this.texHeight = 0;
        }

        public void onDrawFrame(VideoRenderGLESImpl.Renderer.RenderingInput input) {
            // The shader is fixed by the first frame's isOes (external OES sampler or plain 2D
            // sampler); later frames reuse this drawer until onDestroyed releases it.
            if (this.drawer == null) {
                String pixelShader = input.isOes ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES tex;\nvarying vec2 tc;\nvoid main() {\n    gl_FragColor = texture2D(tex, tc); \n}\n" : "precision mediump float;\nuniform sampler2D tex;\nvarying vec2 tc;\nvoid main() {\n    gl_FragColor = texture2D(tex, tc); \n}\n";
                this.drawer = new GLDrawerImpl(pixelShader);
            }
            // Rotation values other than 90, 180 and 270 keep the default matrix.
            float[] matrix = GLDrawerImpl.DEFAULT_VERTEX_MATRIX;
            if (90 == input.rotation) {
                matrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_90;
            } else if (180 == input.rotation) {
                matrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_180;
            } else if (270 == input.rotation) {
                matrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_270;
            }
            // Works on a copy so the mirroring below never alters the shared static matrices.
            matrix = matrix.clone();
            if (input.mirrorY) {
                // Mirroring negates the nonzero entries 0 and 1, keeping zeros as positive zero,
                // and toggles entry 2 between 0 and 1; mirrorX does the same to entries 4 to 6.
                matrix[0] = matrix[0] != 0.0F ? -matrix[0] : matrix[0];
                matrix[1] = matrix[1] != 0.0F ? -matrix[1] : matrix[1];
                matrix[2] = matrix[2] != 0.0F ? 0.0F : 1.0F;
            }
            if (input.mirrorX) {
                matrix[4] = matrix[4] != 0.0F ? -matrix[4] : matrix[4];
                matrix[5] = matrix[5] != 0.0F ? -matrix[5] : matrix[5];
                matrix[6] = matrix[6] != 0.0F ? 0.0F : 1.0F;
            }
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            // 16640 is GL_COLOR_BUFFER_BIT (16384) plus GL_DEPTH_BUFFER_BIT (256), clearing the
            // view to opaque black before the quad is drawn.
            GLES20.glClear(16640);
            // The draw rect is recomputed only when the texture size changes. A view resize clears
            // the stored texture size, so the next frame refits it.
            if ((input.width != this.texWidth) || (input.height != this.texHeight)) {
                this.texWidth = input.width;
                this.texHeight = input.height;
                updateDrawRect(input.width, input.height, this.viewWidth, this.viewHeight);
                this.drawer.setDrawRect(this.drawRect);
            }
            // The draw call must match the sampler type chosen for the shader; the viewport always
            // covers the whole view.
            if (input.isOes) {
                this.drawer.drawOES(input.texture, matrix, this.viewWidth, this.viewHeight, 0, 0, this.viewWidth, this.viewHeight);
            } else {
                this.drawer.draw(input.texture, matrix, this.viewWidth, this.viewHeight, 0, 0, this.viewWidth, this.viewHeight);
            }
        }
    }

    /**
     * Delegates drawing to native code through JNIBridge with the registered handle and reads no
     * RenderingInput fields; as an inner class it shares the outer lock and flags.
     */
    class NativeRenderer implements VideoRenderGLESImpl.Renderer {
        private int viewWidth = 0;
        private int viewHeight = 0;

        public NativeRenderer() {
        }

        public void onDestroyed() {
            VideoRenderGLESImpl.this.nativeFunctionLock.lock();
            try {
                if (VideoRenderGLESImpl.this.lnativeObject != 0L) {
                    JNIBridge.freeGlNative(VideoRenderGLESImpl.this.lnativeObject);
                    VideoRenderGLESImpl.this.openGLCreated = false;
                }
            } finally {
                VideoRenderGLESImpl.this.nativeFunctionLock.unlock();
            }
        }

        public void onResize(int vieww, int viewh) {
            this.viewWidth = vieww;
            this.viewHeight = viewh;
            // Native GL resources are freed so the next onDrawFrame recreates them at the new
            // size.
            VideoRenderGLESImpl.this.nativeFunctionLock.lock();
            try {
                if (VideoRenderGLESImpl.this.lnativeObject != 0L) {
                    JNIBridge.freeGlNative(VideoRenderGLESImpl.this.lnativeObject);
                    VideoRenderGLESImpl.this.openGLCreated = false;
                }
            } finally {
                VideoRenderGLESImpl.this.nativeFunctionLock.unlock();
            }
        }

        public void onDrawFrame(VideoRenderGLESImpl.Renderer.RenderingInput input) {
            VideoRenderGLESImpl.this.nativeFunctionLock.lock();
            try {
                if (!VideoRenderGLESImpl.this.nativeFunctionsRegisted) {
                    return;
                }
                if (!VideoRenderGLESImpl.this.surfaceCreated) {
                    return;
                }
                // Native GL is created lazily with the last known view size; while that size is
                // zero no creation is tried, yet drawNative is still called.
                if ((!VideoRenderGLESImpl.this.openGLCreated) && (this.viewWidth > 0) && (this.viewHeight > 0)) {
                    int ret = JNIBridge.createOpenGLNative(VideoRenderGLESImpl.this.lnativeObject, this.viewWidth, this.viewHeight);
                    // A non-zero result skips this frame; openGLCreated stays false, so creation
                    // is retried on the next frame.
                    if (ret != 0) {
                        return;
                    }
                    VideoRenderGLESImpl.this.openGLCreated = true;
                }
                JNIBridge.drawNative(VideoRenderGLESImpl.this.lnativeObject);
            } finally {
                VideoRenderGLESImpl.this.nativeFunctionLock.unlock();
            }
        }
    }

    class NativeRendererFactory implements VideoRenderGLESImpl.RendererFactory {
        public NativeRendererFactory() {
        }

        public VideoRenderGLESImpl.Renderer create() {
            return new VideoRenderGLESImpl.NativeRenderer();
        }
    }

    class TextureRendererFactory implements VideoRenderGLESImpl.RendererFactory {
        public TextureRendererFactory() {
        }

        public VideoRenderGLESImpl.Renderer create() {
            return new VideoRenderGLESImpl.TextureRenderer();
        }
    }

    /**
     * Owns the EGL context and window surface and runs all rendering as tasks on one RunnableQueue
     * thread, setting EGL up in onRunnableQueueStart and tearing it down in onRunnableQueueStop.
     */
    static class GLThread implements RunnableQueue.Callback {
        private long sharedContextId = 0L;
        private SurfaceHolder surfaceHolder = null;
        private EglCore eglCore = null;
        private EGLSurface eglSurface = null;
        private RunnableQueue renderThread = null;
        private VideoRenderGLESImpl.Renderer renderer = null;
        private int viewWidth = 0;
        private int viewHeight = 0;

        GLThread(SurfaceHolder holder) {
            this.surfaceHolder = holder;
            this.renderThread = new RunnableQueue(this);
        }

        void startRunning() {
            this.renderThread.startThread();
        }

        void stopAndWaitForExit() {
            // Stops the queue, then waits with the bound 1000 given to waiting before dropping the
            // queue reference.
            this.renderThread.stopThread();
            this.renderThread.waiting(1000L);
            this.renderThread = null;
        }

        void onWindowResized(final int w, final int h) {
            // The size is stored at once so a renderer created by a later request starts with it;
            // an existing renderer is resized on the render thread.
            this.viewWidth = w;
            this.viewHeight = h;
            this.renderThread.runOnThread(new Runnable() {
                @Override
                public void run() {
                    if (VideoRenderGLESImpl.GLThread.this.renderer != null) {
                        VideoRenderGLESImpl.GLThread.this.renderer.onResize(w, h);
                    }
                }
            });
        }

        void requestRender(final VideoRenderGLESImpl.RendererFactory factory, final VideoRenderGLESImpl.Renderer.RenderingInput input) {
            this.renderThread.runOnThread(new Runnable() {
                @Override
                public void run() {
                    // A different shared context id needs a new EGL context sharing it, so EGL is
                    // rebuilt and the old renderer, whose GL objects belonged to the old context,
                    // is dropped.
                    if (input.sharedContext != VideoRenderGLESImpl.GLThread.this.sharedContextId) {
                        VideoRenderGLESImpl.GLThread.this.shutdownEGL();
                        VideoRenderGLESImpl.GLThread.this.initializeEGL(input.sharedContext);
                        if (VideoRenderGLESImpl.GLThread.this.renderer != null) {
                            VideoRenderGLESImpl.GLThread.this.renderer.onDestroyed();
                            VideoRenderGLESImpl.GLThread.this.renderer = null;
                        }
                    }
                    // The factory is consulted only when no renderer exists, so the first
                    // request's factory decides the renderer kind until the shared context
                    // changes.
                    if (VideoRenderGLESImpl.GLThread.this.renderer == null) {
                        VideoRenderGLESImpl.GLThread.this.renderer = factory.create();
                        VideoRenderGLESImpl.GLThread.this.renderer.onResize(VideoRenderGLESImpl.GLThread.this.viewWidth, VideoRenderGLESImpl.GLThread.this.viewHeight);
                    }
                    VideoRenderGLESImpl.GLThread.this.renderer.onDrawFrame(input);
                    // Buffers are swapped even when the renderer returned early without drawing.
                    VideoRenderGLESImpl.GLThread.this.eglCore.swapBuffers(VideoRenderGLESImpl.GLThread.this.eglSurface);
                }
            });
        }

        public void onRunnableQueueStart() {
            // sharedContextId is 0 at start, so the first context shares with nothing until a
            // request names one.
            initializeEGL(this.sharedContextId);
        }

        public void onRunnableQueueStop() {
            shutdownEGL();
        }

        private void initializeEGL(long context) {
            LogUtils.i(VideoRenderGLESImpl.TAG, "initialize EGL begin");
            // Any existing context is torn down first; an id of 0 yields a null shared context,
            // and making the new window surface current directs this thread's later GL calls at
            // it.
            shutdownEGL();
            this.sharedContextId = context;
            EGLContext egl = context != 0L ? GlUtil.createEGLContextFromId(context) : null;
            this.eglCore = new EglCore(egl, 1);
            this.eglSurface = this.eglCore.createWindowSurface(this.surfaceHolder);
            this.eglCore.makeCurrent(this.eglSurface);
            LogUtils.i(VideoRenderGLESImpl.TAG, "initialize EGL success!");
        }

        private void shutdownEGL() {
            LogUtils.i(VideoRenderGLESImpl.TAG, "shutdown EGL");
            if (this.renderer != null) {
                // Renderer resources are released while the old context is still current, before
                // makeNothingCurrent detaches it.
                this.renderer.onDestroyed();
            }
            if (this.eglCore != null) {
                this.eglCore.makeNothingCurrent();
                if (this.eglSurface != null) {
                    this.eglCore.releaseSurface(this.eglSurface);
                }
                this.eglCore.release();
                this.eglCore = null;
            }
        }
    }

    interface RendererFactory {
        Renderer create();
    }

    interface Renderer {
        void onDestroyed();

        void onResize(int paramInt1, int paramInt2);

        void onDrawFrame(RenderingInput paramRenderingInput);

        class RenderingInput {
            public int texture;
            public int rotation;
            public boolean isOes;
            public int width;
            public int height;
            public long sharedContext;
            public boolean mirrorX;
            public boolean mirrorY;
        }
    }

    public VideoRenderGLESImpl(Context context) {
        super(context);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        LogUtils.i(TAG, "create video render(GLES), holder=" + holder);
    }

    /**
     * Drops the frame when no render thread exists; a fresh input object is built per frame
     * because the render thread reads it later.
     */
    public void drawFrame(final int texture, final boolean isOes, final int width, final int height, final int rotation, final boolean mirrorX, final boolean mirrorY, final long sharedContext) {
        this.renderThreadLock.lock();
        try {
            if (this.thread == null) {
                return;
            }
            Renderer.RenderingInput input = new Renderer.RenderingInput();
            input.isOes = isOes;
            input.rotation = rotation;
            input.sharedContext = sharedContext;
            input.texture = texture;
            input.width = width;
            input.height = height;
            input.mirrorX = mirrorX;
            input.mirrorY = mirrorY;
            this.thread.requestRender(this.textureRendererFactory, input);
        } finally {
            this.renderThreadLock.unlock();
        }
    }

    public void reDraw() {
        this.renderThreadLock.lock();
        try{
            if (this.thread == null) {
                return;
            }
            // An all-default input has sharedContext 0, which forces an EGL rebuild only when the
            // current context shares another one.
            Renderer.RenderingInput input = new Renderer.RenderingInput();
            this.thread.requestRender(this.nativeRendererFactory, input);
        } finally {
            this.renderThreadLock.unlock();
        }
        return;
    }

    public void getRemoteSurface() {
    }

    public void javaUpdateResFreeFlag() {
    }

    public void registerNativeObject(long lnativeObject) {
        // Handle and flag are set together under the lock that native drawing holds, so the render
        // thread never sees one without the other.
        this.nativeFunctionLock.lock();
        try {
            this.lnativeObject = lnativeObject;
            this.nativeFunctionsRegisted = true;
        } finally {
            this.nativeFunctionLock.unlock();
        }
    }

    public void deRegisterNativeObject() {
        this.nativeFunctionLock.lock();
        try {
            // Once the flag is false, queued native draws return before touching the handle.
            this.nativeFunctionsRegisted = false;
            this.openGLCreated = false;
            this.lnativeObject = 0L;
        } finally {
            this.nativeFunctionLock.unlock();
        }
        return;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.i(TAG, "enter surfaceCreated holder=" + holder);
        // The flag is set before the thread starts, so native draws queued on the new thread may
        // proceed.
        this.surfaceCreated = true;
        this.renderThreadLock.lock();
        try {
            this.thread = new GLThread(holder);
            this.thread.startRunning();
        } finally {
            this.renderThreadLock.unlock();
        }
        LogUtils.i(TAG, "leave surfaceCreated holder=" + holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.i(TAG, "enter surfaceChanged w=" + width + ",h=" + height + ",holder=" + holder);
        this.renderThreadLock.lock();
        try {
            // Holding the lock ties the resize to the current thread object while the surface
            // callbacks may replace it.
            this.thread.onWindowResized(width, height);
        } finally {
            this.renderThreadLock.unlock();
        }
        LogUtils.i(TAG, "leave surfaceChanged.");
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.i(TAG, "enter surfaceDestroyed holder=" + holder);
        // The flag is cleared first so native draws still queued return early; the thread is then
        // stopped under the lock so drawFrame cannot queue work on a stopping thread.
        this.surfaceCreated = false;
        this.renderThreadLock.lock();
        try {
            if (this.thread != null) {
                LogUtils.i(TAG, "stop renderThread begin");
                this.thread.stopAndWaitForExit();
                this.thread = null;
                LogUtils.i(TAG, "stop renderThread end");
            }
        } finally {
            this.renderThreadLock.unlock();
        }
        LogUtils.i(TAG, "leave surfaceDestroyed holder=" + holder);
    }
}
