/*
 * Runs camera frames, given either as NV21 byte arrays or as OES texture IDs, through a chain of
 * GL filters on a dedicated queue thread, and hands each result to a Callback as a pixel buffer or
 * as a texture. setOutputSize must give a nonzero size before startProcess will start the queue.
 * The queue's start hook builds both filter runners, reapplies the stored rotation, creates an EGL
 * context on a 1x1 offscreen surface and makes an OES texture wrapped in a SurfaceTexture.
 * processNV21 and processOESTexture post work to that thread, and the active runner reports back
 * through onFilterProcessEnd. For RAW output that method reads pixels back through a PBO; for
 * TEXTURE output it forwards the texture with the context's native handle. The stop hook destroys
 * the filters, the PBO and the EGL objects.
 */
package com.huawei.videoengine.gip;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.gles.GLDrawerImpl;
import com.huawei.videoengine.utils.RunnableQueue;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GLCameraProcess
        implements RunnableQueue.Callback, GLFilter.FilterProcessEndCallback {
    private static String TAG = "hme_engine_java";

    /**
     * Output size, which processNV21 also uses as the size of the incoming NV21 frame. It must be
     * set before startProcess, because a zero in either dimension blocks the start.
     */
    protected int outputWidth;
    protected int outputHeight;

    private Callback processEndCallback; // filter process end 回调
    protected GLFiltersRunner filtersRunner = null; // 当前使用的 filter runner
    protected GLFiltersRunner defaultFiltersRunner = null; // 默认滤镜组（不含美颜）
    protected GLFiltersRunner effectFiltersRunner = null; // 特效滤镜组（含美颜）
    private OutputFormat outputFormat = OutputFormat.TEXTURE; // 默认使用 TEXTURE
    private RunnableQueue runnableQueue = null; // 执行队列
    /**
     * startProcess resets this to true, and onFilterProcessEnd clears it after any frame delivered
     * while a callback is present.
     */
    private boolean isFirstFrame = true;
    private EglCore eglCore = null;
    private EGLSurface eglSurface = null;
    private EGLContext eglSharedContext = null; // 共享上下文支持
    private SurfaceTexture surfaceTexture;
    /**
     * Holds 0 until onRunnableQueueStart creates the OES texture on the queue thread.
     */
    private int textureID4surfaceTexture;
    /**
     * Created lazily on the first RAW result, rebuilt when the last filter's texture size changes,
     * and destroyed in shutdownFilters.
     */
    private GLPixelBuffer pixelBuffer = null; // pbo
    /**
     * Slot 0 holds the Y-plane texture and slot 1 the UV texture. Each frame passes the previous
     * ID back into loadTexture and stores what it returns, starting from -1.
     */
    private int[] tex = {-1, -1, -1};
    /**
     * Direct buffer for the UV half of an NV21 frame, sized width*height/2 bytes; a 640x480 frame
     * needs 153600.
     */
    private ByteBuffer uvBuffer = null;
    /**
     * Clockwise degrees. It is stored so onRunnableQueueStart can reapply it once the filters have
     * been rebuilt.
     */
    private int rotation = 0;
    protected InputFormat inputFormat;

    /**
     * 输入格式
     */
    public enum InputFormat {
        INPUT_FORMAT_NV21, // 输入 NV21 格式
        INPUT_FORMAT_OES_TEXTURE // 输入 OES Texture
    }

    /**
     * 输出格式
     */
    public enum OutputFormat {
        RAW, // 输出原始数据
        PBO, // 输出 PBO
        TEXTURE
        // 输出 纹理
    }

    /**
     * 构造函数
     *
     * @param progressEndCallback 输出结果的回调
     * @param inputFormat 输入格式
     */
    public GLCameraProcess(Callback progressEndCallback, InputFormat inputFormat) {
        this.processEndCallback = progressEndCallback;
        this.inputFormat = inputFormat;
    }

    /**
     * 构造函数
     *
     * @param progressEndCallback 输出结果的回调
     * @param inputFormat 输入格式
     * @param eglSharedContext 用于支持共享上下文
     */
    public GLCameraProcess(
            Callback progressEndCallback, InputFormat inputFormat, EGLContext eglSharedContext) {
        // The shared context is only kept here; it is handed to EglCore when the queue starts.
        this.processEndCallback = progressEndCallback;
        this.inputFormat = inputFormat;
        this.eglSharedContext = eglSharedContext;
    }

    /**
     * 默认输入格式为 {@link InputFormat#INPUT_FORMAT_NV21}
     *
     * @param progressEndCallback 输出结果的回调
     */
    public GLCameraProcess(Callback progressEndCallback) {
        this(progressEndCallback, InputFormat.INPUT_FORMAT_NV21);
    }

    /**
     * 设置输出格式，默认为 TEXTURE
     *
     * @param outputFormat 输出格式
     */
    public void setOutputFormat(OutputFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    /**
     * 设置结果分辨率
     *
     * @param width 宽度
     * @param height 高度
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /**
     * 设置渲染方向
     *
     * @param r 顺时针角度 仅在outputFormat为{@link OutputFormat#TEXTURE}时生效
     */
    public void setRotation(int r) {
        // In RAW or PBO mode the value is not even stored, so a later switch to TEXTURE starts
        // from the previous rotation.
        if (OutputFormat.TEXTURE != this.outputFormat) {
            Log.i(TAG, "setRotation rotation=" + r + ",outputFormat=" + outputFormat);
            return;
        }

        this.rotation = r;
        // Before the queue starts there are no filters yet; the stored value is applied later by
        // onRunnableQueueStart.
        if (filtersRunner == null) {
            return;
        }

        // For 90 and 270 degrees every filter gets a swapped output size, so a 1280x720 output
        // with r=90 makes each filter 720x1280.
        for (GLFilter one : filtersRunner.getFilters()) {
            if (r == 90 || r == 270) {
                one.modifyOutputSize(this.outputHeight, this.outputWidth);
            } else {
                one.modifyOutputSize(this.outputWidth, this.outputHeight);
            }
        }

        GLFilter first = filtersRunner.getFirstFilter();
        if (first == null) {
            return;
        }

        // In texture mode the matrix on the first filter is offset by 180 degrees from r: 90 maps
        // to ROTATE_270, 270 to ROTATE_90, 180 to the default, and 0 or any other value to
        // ROTATE_180.
        if (outputFormat == OutputFormat.TEXTURE) {
            if (r == 90) {
                first.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_270);
            } else if (r == 270) {
                first.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_90);
            } else if (r == 180) {
                first.modifyOutputMatrix(GLDrawerImpl.DEFAULT_VERTEX_MATRIX);
            } else {
                first.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_180);
            }
        } else {
            if (r == 90) {
                first.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_90);
            } else if (r == 270) {
                first.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_270);
            } else if (r == 180) {
                first.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_180);
            } else {
                first.modifyOutputMatrix(GLDrawerImpl.DEFAULT_VERTEX_MATRIX);
            }
        }
    }

    /**
     * 设置首帧标志
     *
     * @param isFirstFrame 首帧标志
     */
    public void setFirstFrame(boolean isFirstFrame) {
        this.isFirstFrame = isFirstFrame;
    }

    /**
     * 获取外部纹理ID
     *
     * @return 纹理ID
     */
    public int getTextureID4surfaceTexture() {
        return this.textureID4surfaceTexture;
    }

    /**
     * 获取共享的surfaceTexture
     *
     * @return SurfaceTexture对象
     */
    public SurfaceTexture getSharedSurfaceTexture() {
        return this.surfaceTexture;
    }

    /**
     * 获取GLCameraProcess内部的EGLContext
     *
     * @return EGLContext对象
     */
    public EGLContext getEglContext() {
        // eglCore is null before the queue has started and after it has stopped.
        return this.eglCore.getEglContext();
    }

    @Override
    public void onRunnableQueueStart() {
        Log.i(TAG, "onRunnableQueueStart rotation=" + rotation);
        // setupFilters must run first, because setRotation returns early while filtersRunner is
        // null.
        setupFilters();
        setRotation(rotation);

        // The context from the three-argument constructor, or null from the other constructors, is
        // passed as the share context.
        eglCore = new EglCore(this.eglSharedContext, 0);
        // The 1x1 offscreen surface only gives the context something to be current on; nothing
        // here draws to it.
        eglSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(eglSurface);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // The texture and SurfaceTexture are created on the queue thread with the new context
        // current, and getters expose them to producers.
        this.textureID4surfaceTexture = GLUtils.createOESTexture();
        this.surfaceTexture = new SurfaceTexture(this.textureID4surfaceTexture);
    }

    @Override
    public void onRunnableQueueStop() {
        // Filters and the PBO are torn down before the EGL surface and context are released.
        shutdownFilters();

        eglCore.releaseSurface(eglSurface);
        eglCore.release();

        eglCore = null;
        eglSurface = null;

        Log.i(TAG, "onRunnableQueueStop");
    }

    /**
     * 开始滤镜处理
     */
    public void startProcess() {
        // The queue is created lazily and reused until stopProcess drops it. A second call while
        // it is running does nothing.
        if (runnableQueue == null) {
            runnableQueue = new RunnableQueue(this);
        }

        if (runnableQueue.isRunning()) {
            return;
        }

        this.isFirstFrame = true;
        Log.i(TAG, "start process");
        // With a zero size the call only logs. The queue object stays, but isStarted keeps
        // returning false.
        if (outputWidth == 0 || outputHeight == 0) {
            Log.i(TAG, "output size is invalid");
            return;
        }

        runnableQueue.startThread();
    }

    /**
     * 停止滤镜处理
     */
    public void stopProcess() {
        if (runnableQueue == null || !runnableQueue.isRunning()) {
            return;
        }

        runnableQueue.stopThread();
        // Dropping the queue makes the next startProcess create a fresh one.
        runnableQueue = null;
    }

    /**
     * 是否已开始处理
     *
     * @return true：已开始处理；false：未开始处理
     */
    public boolean isStarted() {
        return runnableQueue != null && runnableQueue.isRunning();
    }

    /**
     * 执行 GL命令
     *
     * @param runnable GL命令队列
     */
    public void runOnQueue(Runnable runnable) {
        // Before startProcess or after stopProcess the runnable is dropped with an error log.
        if (null == runnableQueue) {
            Log.e(TAG, "task queue is NULL!");
            return;
        }

        runnableQueue.runOnThread(runnable);
    }

    private void setupFilters() {
        if (this.outputWidth == 0 || this.outputHeight == 0) {
            Log.e(TAG, "width or height is error!");
            return;
        }

        // Runners are created only when null. shutdownFilters nulls them, so each start builds new
        // ones with the current output size.
        if (defaultFiltersRunner == null) {
            defaultFiltersRunner = new GLFiltersRunner(this.outputWidth, this.outputHeight);
        }

        if (effectFiltersRunner == null) {
            effectFiltersRunner = new GLFiltersRunner(this.outputWidth, this.outputHeight);
        }

        // Which chains are built depends on outputFormat and inputFormat at start time, so
        // changing the format later only takes effect after a restart.
        if (outputFormat == OutputFormat.TEXTURE) {
            setupFiltersForTexture();
        } else {
            setupFiltersForPBOAndRaw();
        }

        // Both runners report completion to onFilterProcessEnd on this object.
        defaultFiltersRunner.setProcessEndCallback(this);
        effectFiltersRunner.setProcessEndCallback(this);

        // 默认使用不含美颜的滤镜组
        filtersRunner = defaultFiltersRunner;
    }

    /**
     * The effect chain is the default chain with face beauty inserted between the conversion to
     * I444 and the compaction to I420. OES input starts from an RGBA-to-I444 conversion instead of
     * the two-texture NV21 one.
     */
    private void setupFiltersForPBOAndRaw() {
        if (inputFormat == InputFormat.INPUT_FORMAT_NV21) {
            defaultFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
            effectFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        } else {
            defaultFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
            effectFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        }
    }

    /**
     * NV21 input gets the same chains as in RAW or PBO mode. OES input's default chain is a single
     * bypass filter.
     */
    private void setupFiltersForTexture() {
        if (inputFormat == InputFormat.INPUT_FORMAT_NV21) {
            defaultFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
            effectFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        } else {
            defaultFiltersRunner.addFilter(new GLFilterBypass(true));
            effectFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        }
    }

    /**
     * tex and uvBuffer survive this call and are reused after a restart.
     */
    private void shutdownFilters() {
        filtersRunner = null;

        if (defaultFiltersRunner != null) {
            defaultFiltersRunner.destroy();
            defaultFiltersRunner = null;
        }

        if (effectFiltersRunner != null) {
            effectFiltersRunner.destroy();
            effectFiltersRunner = null;
        }

        if (pixelBuffer != null) {
            pixelBuffer.destroy();
        }
        pixelBuffer = null;
    }

    /**
     * 进行滤镜处理
     *
     * @param data 输入数据
     * @param length 输入参数
     */
    public void process(byte[] data, int length) {
        // This entry point never processes anything; frames must go through processNV21 or
        // processOESTexture.
        if (runnableQueue == null || !runnableQueue.isRunning()) {
            return; // filtering not started
        }

        // 此接口不做处理，请调用 processNV21 或者 processOESTexture()
    }

    /**
     * 对NV21数据进行滤镜处理
     *
     * @param data 输入数据
     * @param size 数据长度
     */
    public void processNV21(final byte[] data, int size) {
        // The frame is ignored unless the input is NV21, the queue is running and the runners
        // exist. data is read later on the queue thread and is not copied here.
        if (inputFormat != InputFormat.INPUT_FORMAT_NV21) {
            return;
        }

        if (runnableQueue == null || !runnableQueue.isRunning()) {
            return;
        }

        if (null == filtersRunner) {
            return;
        }

        runnableQueue.runOnThread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer yBuffer = ByteBuffer.wrap(data);
                ((Buffer) yBuffer).position(0);
                // The first width*height bytes are the Y plane, uploaded as a single-channel
                // luminance texture.
                tex[0] = GLUtils.loadTexture(yBuffer, outputWidth, outputHeight,
                        GLES20.GL_LUMINANCE, tex[0]);

                // The UV buffer is reallocated only when the output size changes its required
                // capacity.
                if (uvBuffer != null
                        && uvBuffer.capacity() != outputWidth * outputHeight / 2) {
                    uvBuffer = null;
                }

                if (uvBuffer == null) {
                    uvBuffer = ByteBuffer.allocateDirect(outputWidth * outputHeight / 2);
                }

                // This copies the interleaved chroma half that starts at offset width*height. put
                // advances the position, so it is rewound before upload. At half width and half
                // height with two channels (LUMINANCE_ALPHA), 640x480 gives 320*240*2 = 153600
                // bytes.
                uvBuffer.put(data, outputWidth * outputHeight, outputWidth * outputHeight / 2);
                ((Buffer) uvBuffer).position(0);
                tex[1] = GLUtils.loadTexture(uvBuffer, outputWidth / 2, outputHeight / 2,
                        GLES20.GL_LUMINANCE_ALPHA, tex[1]);

                // The runner receives two inputs, the Y texture followed by the UV texture.
                int[] input = {tex[0], tex[1]};
                filtersRunner.process(input);
            }
        });
    }

    /**
     * 对OES纹理数据进行滤镜处理
     *
     * @param textureId Texture ID
     */
    public void processOESTexture(int textureId) {
        // The frame is ignored unless the input is OES, the queue is running and the runners
        // exist. Only the texture ID is passed on.
        if (inputFormat != InputFormat.INPUT_FORMAT_OES_TEXTURE) {
            return;
        }

        if (runnableQueue == null || !runnableQueue.isRunning()) {
            return;
        }

        if (null == filtersRunner) {
            return;
        }

        final int[] input = {textureId};
        runnableQueue.runOnThread(new Runnable() {
            @Override
            public void run() {
                filtersRunner.process(input);
            }
        });
    }

    @Override
    public void onFilterProcessEnd(int originTex, int outputTex) {
        // Without a callback nothing happens, and isFirstFrame stays unchanged.
        if (null != processEndCallback) {
            if (outputFormat == OutputFormat.RAW) {
                GLFilter lastFilter = filtersRunner.getLastFilter();

                if (pixelBuffer == null) {
                    pixelBuffer = new GLPixelBuffer(lastFilter.getOutputTexWidth(),
                            lastFilter.getOutputTexHeight());
                }

                // The PBO is rebuilt whenever the last filter's texture size differs from the size
                // it was built for.
                if (pixelBuffer.getOutputWidth() != lastFilter.getOutputTexWidth()
                        || pixelBuffer.getOutputHeight() != lastFilter.getOutputTexHeight()) {
                    // 输出尺寸变化时重建 PBO
                    Log.i(TAG, "recreate PBO, output: " + lastFilter.getOutputTexWidth() + "x"
                            + lastFilter.getOutputTexHeight());
                    pixelBuffer.destroy();
                    pixelBuffer = null;
                    pixelBuffer = new GLPixelBuffer(lastFilter.getOutputTexWidth(),
                            lastFilter.getOutputTexHeight());
                }

                // The readback covers the last filter's output texture dimensions. The reported
                // size uses its logical output size as I420 bytes, so 640x480 gives 460800.
                ByteBuffer buffer = (ByteBuffer) pixelBuffer.readPixels(originTex, 0, 0,
                        lastFilter.getOutputTexWidth(), lastFilter.getOutputTexHeight());
                if (buffer != null) {
                    processEndCallback.onProcessEnd(buffer,
                            lastFilter.getOutputWidth() * lastFilter.getOutputHeight() * 3 / 2);
                }
            } else if (outputFormat == OutputFormat.TEXTURE) {
                GLFilter lastFilter = filtersRunner.getLastFilter();

                // In TEXTURE mode the receiver gets the native handle of the queue's EGL context,
                // outputTex and the last filter's output size. transformIndex is always 0.
                processEndCallback.onProcessEndWithTexture(
                        this.eglCore.getEglContext().getNativeHandle(), outputTex,
                        lastFilter.getOutputWidth(), lastFilter.getOutputHeight(), 0);
            }

            this.isFirstFrame = false;
        }
    }

    /**
     * 滤镜处理 回调
     */
    public interface Callback {
        /**
         * 回调原始图像数据
         *
         * @param data 数据
         * @param size 数据长度
         */
        void onProcessEnd(byte[] data, int size);

        /**
         * 回调 ByteBuffer
         *
         * @param data 数据
         * @param size 数据长度
         */
        void onProcessEnd(Buffer data, int size);

        /**
         * 回调处理后的 纹理
         *
         * @param eglContextHandle eglContext
         * @param textureId 纹理ID
         * @param width 纹理宽度
         * @param height 纹理高度
         * @param transformIndex 附加参数
         */
        void onProcessEndWithTexture(
                long eglContextHandle, int textureId, int width, int height, int transformIndex);
    }
}
