/*
 * Wraps an Android MediaCodec hardware video encoder for native code. Frames arrive either as raw
 * YUV bytes in a shared direct buffer or as an OpenGL texture, and the encoded output is handed
 * back through JNIBridge. init or reinit runs setParams, then encoderCreateVideoFormat, then
 * configure and start; destroyResource tears the codec down. In byte mode the codec's free input
 * slots are queued by the async callback and used by onFrame. In texture mode onTextureMsg posts
 * each texture to a looper thread, which draws it onto the codec's input Surface through a shared
 * EGL context.
 */
package com.huawei.videoengine.codec;

import android.media.ImageWriter;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.LogUtils;
import com.huawei.videoengine.MediaCodecEncoder;
import com.huawei.videoengine.gip.GLUtils;
import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.gles.GLDrawerImpl;
import com.huawei.videoengine.gles.GlUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class MediaCodecEncoderImpl implements MediaCodecEncoder {
    private static final String TAG = "hme_engine_java[MCE]";
    private enum EncType {
        TYPE_H264,
        TYPE_H265,
    };

    private enum DataType {
        DATA_STREAM,
        DATA_TEXTURE
    };

    private MediaCodec encoder = null;
    private MediaFormat mediaFormat = null;
    private ByteBuffer yuvBuffer = null;
    /**
     * Collects each encoded frame as it comes out of the codec; its position after the puts is the
     * byte length passed to native code, after which it is rewound.
     */
    private ByteBuffer streamBuffer = null;
    private Surface mInputSurface = null;
    private boolean started = false;
    private long lnativeObject = 0;
    private byte[] tempBufPlay = null;
    /**
     * Indices of codec input buffers the codec has reported free, oldest first; only filled in
     * byte mode and drained by onFrame.
     */
    private LinkedList<Integer> indexList = null;
    /**
     * Guards indexList between the codec callback thread and the caller of onFrame.
     */
    private ReentrantLock listLock = new ReentrantLock();
    /**
     * Keeps destroyResource from releasing the codec while onOutputBufferAvailable is still
     * reading from it.
     */
    private ReentrantLock encoderLock = new ReentrantLock();
    /**
     * Updated only when a key frame is seen and then sent with every later frame; it stays 0 until
     * the first key frame.
     */
    private int encodeWidth = 0;
    private int encodeHeight = 0;
    private ImageWriter mWriter = null;
    private EncType mType = EncType.TYPE_H265;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mBitRate = 0;
    private int mFPS = 0;
    private int mProfile = 0;
    private int mCodePNum = 0;
    private DataType mDataType = DataType.DATA_STREAM;
    private int mSupportColorFormat = -1;
    /**
     * Texture ids for the Y, U and V planes; each id returned by GLUtils.loadTexture is stored and
     * passed back to it on the next call.
     */
    private int[] inputTex = new int[]{-1, -1, -1};
    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;
    private EglCore eglCore = null;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private GLDrawerImpl mDrawer = null;
    private boolean isMakeCurrent = false;
    private DrawThread mDrawerThread = null;
    private EGLContext mContext = null;
    private int textureId =0;
    /**
     * Guards mDrawerThread so onTextureMsg cannot post to a thread that destroyResource or
     * reinit_texture is replacing.
     */
    private ReentrantLock textureLock = new ReentrantLock();

    /**
     * Set through setFrameInfo before each frame; any nonzero value makes the next onFrame or
     * onTextureMsg ask the codec for a sync frame.
     */
    private int encKeyFrame;
    private long renderTime;
    private int dataLength;

    public MediaCodecEncoderImpl() {
        LogUtils.i(TAG, "construct MediaCodec Encoder.");
    }

    public ByteBuffer getInputBuffer() {
        return this.yuvBuffer;
    }

    public ByteBuffer getOutputBuffer() {
        return this.streamBuffer;
    }

    /**
     * Returns 0 at once when already started, so a second call keeps the first settings; use
     * reinit to change them. Each step returns its own negative code on failure and leaves started
     * false.
     */
    public int init(long nativeObject, int encType, int width, int height, int bitRate, int fps, int profile, int pNum, int dataType) {
        LogUtils.i(TAG, "Enter init. width " + width + "  height " + height + " bitrate " + bitRate + " fps " + fps + " profile " + profile + " pNum " + pNum + " type " + encType + " dataType " + dataType);
        if (started) {
            return 0;
        }

        lnativeObject = nativeObject;
        int rst;

        if (0 > (rst = setParams(encType, width, height, bitRate, fps, profile, pNum, dataType))) {
            return rst;
        }

        if (0 > (rst = encoderAllocateBuffer())) {
            return rst;
        }

        // Created here only; reinit_stream clears it but never replaces it, so reinit relies on
        // init having run first.
        indexList = new LinkedList<>();

        ((Buffer) streamBuffer).rewind();
        if (0 > (rst = encoderCreateVideoFormat(pNum))) {
            return rst;
        }

        LogUtils.i(TAG, "encoderCreateVideoFormat success...");
        // The codec object itself was created inside encoderCreateVideoFormat, so configure must
        // follow that call.
        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        LogUtils.i(TAG, "configure flag encode success");
        if(DataType.DATA_TEXTURE == mDataType) {
            // MediaCodec only allows createInputSurface after configure and before start, which
            // fixes the order of these steps.
            mInputSurface = encoder.createInputSurface();
            mDrawerThread = new DrawThread(mInputSurface);
            mDrawerThread.start();
            // Blocks until the thread's handler exists, so onTextureMsg sees a non-null handler.
            mDrawerThread.waitUntilReady();
            LogUtils.i(TAG, "DrawThread start success");
        }
        addAsyncCallback();
        LogUtils.i(TAG, "addAsyncCallback success...");
        encoder.start();
        LogUtils.i(TAG, "encoder start success");
        // Set last so onFrame and onTextureMsg ignore input until the codec has started.
        started = true;
        return 0;
    }

    /**
     * Clears started first so new input is refused, then stops the codec under encoderLock so a
     * late output callback finds encoder null and returns. The draw thread is stopped last by a
     * shutdown message and a join.
     */
    public void destroyResource(){
        encoderLock.lock();
        try {
            started = false;
            if (encoder != null) {
                encoder.stop();
                encoder.release();
                encoder = null;
            }

            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
        } finally {
            encoderLock.unlock();
        }

        if(mDrawerThread == null)
            return;

        LogUtils.e(TAG, " destroyThread start");
        textureLock.lock();
        try {
            TextureToSurfaceHandler handler = mDrawerThread.getHandler();
            if(handler != null) {
                handler.sendShutdown();
                try {
                    // Waits for the looper to quit and release its EGL objects; textureLock is
                    // still held, so onTextureMsg blocks until the thread has ended.
                    mDrawerThread.join();
                } catch (InterruptedException ex) {
                    throw new RuntimeException("join was interrupted", ex);
                }finally {
                    LogUtils.e(TAG, " destroyThread end");
                }
            }
        } finally {
            textureLock.unlock();
        }
        mDrawerThread = null;
    }

    /**
     * Unlike init, this always tears down and rebuilds the codec, even when it is running. The
     * byte buffers from init are reused as they are; only the codec, format, Surface and draw
     * thread are replaced.
     */
    public int reinit(int encType, int width, int height, int bitRate, int fps, int profile, int pNum, int dataType) {
        LogUtils.i(TAG, "Enter reinit. width " + width + "  height " + height + " bitrate " + bitRate + " fps " + fps + " profile " + profile + " pNum " + pNum + " dataType " + dataType);
        int rst;

        if (0 > (rst = setParams(encType, width, height, bitRate, fps, profile, pNum, dataType))) {
            return rst;
        }

        destroyResource();

        // A failure here returns with the old codec already released and started false.
        if (0 > (rst = encoderCreateVideoFormat(pNum))) {
            return rst;
        }

        try {
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if(DataType.DATA_TEXTURE == mDataType) {
                reinit_texture();
            }else{
                reinit_stream();
            }
        }catch (Exception ex){
            LogUtils.e(TAG, "configure or start failed");
            started = false;
            ex.printStackTrace();
            return -1;
        }

        started = true;
        return 0;
    }

    /**
     * Stale input indices belong to the released codec, so they are dropped before the new codec
     * starts reporting its own.
     */
    private void reinit_stream(){
        mediaFormat = null;
        listLock.lock();
        try {
            indexList.clear();
        } finally {
            listLock.unlock();
        }
        ((Buffer) streamBuffer).rewind();
        addAsyncCallback();
        encoder.start();
        ((Buffer) yuvBuffer).rewind();
    }
    /**
     * The Surface is made before start, as MediaCodec requires, and a new draw thread is bound to
     * it because the old one was joined in destroyResource.
     */
    private void reinit_texture(){
        ((Buffer) streamBuffer).rewind();
        mInputSurface = encoder.createInputSurface();
        addAsyncCallback();
        encoder.start();
        LogUtils.e(TAG, "reinit DrawThread start");
        textureLock.lock();
        try {
            mDrawerThread = new DrawThread(mInputSurface);
            mDrawerThread.start();
            mDrawerThread.waitUntilReady();
        } finally {
            textureLock.unlock();
        }

        LogUtils.i(TAG, "reinit DrawThread start success");
    }

    public void uninit() {
        LogUtils.i(TAG, "Enter uninit");

        destroyResource();
    }

    public void addAsyncCallback() {
        LogUtils.i(TAG, "Enter addAsyncCallback.");
        // Callbacks run on a codec-owned thread, which is why the list and the codec are reached
        // only under their locks.
        encoder.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                // Only byte mode tracks input slots; in texture mode the codec takes input from
                // the Surface.
                if(DataType.DATA_STREAM == mDataType) {
                    listLock.lock();
                    try {
                        // Skips indices that arrive after destroyResource has released the codec.
                        if (encoder != null) {
                            indexList.add(index);
                        }
                    } finally {
                        listLock.unlock();
                    }
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                encoderLock.lock();
                boolean iFrame = false;

                try {
                    if (encoder == null)
                        return;

                    ByteBuffer outputBuffer = encoder.getOutputBuffer(index);

                    // Flags are compared for equality, so a buffer matches only when exactly that
                    // one flag is set. Config data is copied without rewinding, so it stays at the
                    // front of streamBuffer and reaches native code joined to the next frame.
                    if(info.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG){
                        LogUtils.d(TAG, "outputBuffer is BUFFER_FLAG_CODEC_CONFIG...");
                        streamBuffer.put(outputBuffer);
                        encoder.releaseOutputBuffer(index, false);
                        return;
                    }else if(info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                        LogUtils.d(TAG, "outputBuffer isKeyFrame...");
                        // Width and height are read from the output format for this buffer index
                        // and kept for later frames.
                        MediaFormat sps = encoder.getOutputFormat(index);
                        encodeWidth = sps.getInteger(MediaFormat.KEY_WIDTH);
                        encodeHeight = sps.getInteger(MediaFormat.KEY_HEIGHT);
                        iFrame = true;
                    }
                    streamBuffer.put(outputBuffer);
                    encoder.releaseOutputBuffer(index, false);
                } catch (Exception e){
                    LogUtils.e(TAG, "configure or start failed");
                    e.printStackTrace();
                    return;
                } finally {
                    encoderLock.unlock();
                }
                // Called outside encoderLock; the length is streamBuffer.position(), for example
                // 120 config bytes then a 4000-byte key frame gives 4120.
                JNIBridge.provideEncodedStream(lnativeObject, encodeWidth, encodeHeight, streamBuffer.position(), iFrame);
                ((Buffer) streamBuffer).rewind();
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                LogUtils.e(TAG, "MediaCodec " + codec.getName() + " onError:" + e);
                e.printStackTrace();
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            }
        });
    }

    /**
     * The bitrate is given in kbit/s and scaled to bit/s, so 800 becomes 800000; frameRate plays
     * no part in the result.
     */
    public void setRate(int bitRate, int frameRate) {
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitRate * 1000);
        encoder.setParameters(params);
    }

    /**
     * Stores the length, timestamp and key-frame request for the next frame; call it before
     * onFrame or onTextureMsg.
     */
    public void setFrameInfo(int length, long time, int encKeyFrame){
        dataLength = length;
        renderTime = time;
        this.encKeyFrame = encKeyFrame;
    }

    /**
     * Returns 0 when the frame was posted or when not started, and -1 when no draw thread exists.
     * The sync frame request goes to the codec before the texture is drawn.
     */
    public int onTextureMsg(long context, int tid){
        if (!started) {
            LogUtils.i(TAG, "onTextureMsg not start yet");
            return 0;
        }
        if (0 != encKeyFrame) {
            LogUtils.i(TAG, "onFrame enc key frame");
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(params);
        }
        textureLock.lock();
        try {
            if (mDrawerThread != null) {
                TextureToSurfaceHandler handler = mDrawerThread.getHandler();
                if(handler != null) {
                    // Only the message is posted here; drawing happens later on the draw thread
                    // with the width, height and renderTime known now.
                    handler.sendDoFrame(context, tid, mWidth, mHeight, renderTime);
                }
                return 0;
            }else{
                LogUtils.e(TAG, "onTextureMsg mDrawerThread is null...");
            }
        } finally {
            textureLock.unlock();
        }
        return -1;
    }

    /**
     * Expects native code to have written dataLength bytes into yuvBuffer and called setFrameInfo.
     * Returns -1 when the codec has no free input slot, in which case the frame is not queued.
     */
    public int onFrame() {
        if (!started) {
            LogUtils.d(TAG, "onFrame not start yet");
            return 0;
        }

        int index = -1;
        listLock.lock();

        try {
            if (indexList.size() == 0) {
                LogUtils.e("MediaCodecEncoderImpl", "onFrame indexList size = 0");
                return -1;
            }

            // Takes the oldest free slot, so slots are used in the order the codec released them.
            index = indexList.remove();
        } finally {
            listLock.unlock();
        }

        if (0 != encKeyFrame) {
            LogUtils.d(TAG, "onFrame enc key frame");
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(params);
        }

        // Copies through tempBufPlay into the codec's buffer; rewinding yuvBuffer lets the next
        // frame be written from position 0.
        yuvBuffer.get(tempBufPlay, 0, dataLength);
        ((Buffer) yuvBuffer).rewind();
        ByteBuffer codeinputBuffer = encoder.getInputBuffer(index);
        ((Buffer) codeinputBuffer).clear();
        codeinputBuffer.put(tempBufPlay, 0, dataLength);
        // renderTime from setFrameInfo becomes the presentation time, and no flags are passed.
        encoder.queueInputBuffer(index, 0, dataLength, renderTime, 0);
        return 0;
    }

    /**
     * The YUV buffers exist only in byte mode; the output buffer is made for both modes. On
     * failure both byte-mode fields are reset and -1 is returned.
     */
    public int encoderAllocateBuffer(){
        try {
            if(DataType.DATA_STREAM == mDataType) {
                yuvBuffer = ByteBuffer.allocateDirect(4147200);
                tempBufPlay = new byte[4147200];
                ((Buffer) yuvBuffer).rewind();
            }
            streamBuffer = ByteBuffer.allocateDirect(2097152);
        } catch (Exception e) {
            LogUtils.e(TAG, "Allocate buffer failed");
            yuvBuffer = null;
            tempBufPlay = null;
            return -1;
        }
        return 0;
    }
    /**
     * Returns -1 for an encType or dataType other than 0 or 1, before any size or rate field is
     * touched. In byte mode the color format is looked up here, and a lookup result of -1 is only
     * rejected later in encoderCreateVideoFormat.
     */
    public int setParams(int encType, int width, int height, int bitRate, int fps, int profile, int pNum, int dataType){
        if(0 == encType){
            mType = EncType.TYPE_H264;
        }else if(1 == encType){
            mType = EncType.TYPE_H265;
        }else{
            LogUtils.e(TAG, "EncType error !");
            return -1;
        }

        if(0 == dataType ){
            mDataType = DataType.DATA_STREAM;
            mSupportColorFormat = getSupportColorFormat(encType);
        }else if(1 == dataType){
            mDataType = DataType.DATA_TEXTURE;
        }else{
            Log.e(TAG, "DataType error !");
            return -1;
        }

        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        mFPS = fps;
        mProfile = profile;
        mCodePNum = pNum;

        return 0;
    }

    /**
     * Creates the codec as well as the format, so each call replaces encoder. Returns -1 in byte
     * mode when no usable color format was found, or when the codec cannot be created.
     */
    public int encoderCreateVideoFormat(int pNum){
        if(DataType.DATA_STREAM == mDataType && mSupportColorFormat < 0){
            return -1;
        }
        if(mType == EncType.TYPE_H264){
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);

            // Codes 66, 77 and 100 select Baseline, Main and High; any other value leaves the
            // profile unset, so the codec picks its default.
            if(mProfile == 66) {
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            }else if(mProfile == 77){
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
            }else if(mProfile == 100){
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            }

            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel4);

            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            }catch (IOException ex){
                LogUtils.e(TAG, "reinit. createEncoderByType failed");
                ex.printStackTrace();
                return -1;
            }
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            // mBitRate is in kbit/s: 2000 becomes 2000000 bit/s.
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1000 * mBitRate);
        }else if(mType == EncType.TYPE_H265){
            LogUtils.i(TAG, "encoder is hevc");
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mWidth, mHeight);
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4);
            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
            }catch (IOException ex){
                LogUtils.e(TAG, "reinit. createEncoderByType failed. err " + ex);
                ex.printStackTrace();
                return -1;
            }
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1000 * mBitRate);
        }

        // These vendor keys are set for both codec types; pNum is passed as given.
        mediaFormat.setInteger("HISIExt-enc-vtMode", 1);
        mediaFormat.setInteger("HISIExt-IpPmode", pNum);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFPS);

        if(DataType.DATA_TEXTURE == mDataType){
            // Surface input makes the codec take frames from the Surface that init or
            // reinit_texture creates.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        }else{
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mSupportColorFormat);
        }

        if(mType == EncType.TYPE_H265) {
            // KEY_I_FRAME_INTERVAL is in seconds, so both values leave key frames mainly to
            // explicit sync-frame requests.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 180000);
        }else{
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1800);
        }

        return 0;
    }

    /**
     * Returns the first color format, in the order the encoder lists them, that is one of the six
     * YUV 4:2:0 layouts below, or -1 if none is offered.
     */
    private int getSupportColorFormat(int encType) {
        String mimeType = null;
        if (0 == encType)
            mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        else if (1 == encType)
            mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
        else
            return -1;

        int count = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        // Stops at the first encoder on the device that lists the MIME type, so only that codec's
        // formats are checked.
        for (int i = 0; i < count && codecInfo == null; i++) {
           MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder())
                continue;

            boolean isFound = false;
            for (String type : info.getSupportedTypes()) {
                // Once a match is seen, isFound stays true for the remaining types.
                if (!isFound && !type.equals(mimeType))
                    continue;

                isFound = true;
            }

            if (isFound)
                codecInfo = info;
        }

        // no encoder for this mime type on the device
        if (codecInfo == null)
            return -1;

        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            if(colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar ||
                    colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar ||
                    colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar ||
                    colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ||
                    colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar ||
                    colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
            ){
                return capabilities.colorFormats[i];
            }
        }
        return -1;
    }

    /**
     * Despite the name, the bytes are read as three planes: Y, then U, then V. For 640x480 the Y
     * plane is 307200 bytes, U starts at 307200 and V at 384000, each 76800 bytes.
     */
    public void processNV21(byte[] input, int length) {
        // Makes the context current once; later calls assume this thread still owns it.
        if(!isMakeCurrent && eglCore != null){
            eglCore.makeCurrent(mEGLSurface);
            isMakeCurrent = true;
        }

        int width=mWidth,height=mHeight;
        ByteBuffer yBuffer = ByteBuffer.wrap(input);
        ((Buffer) yBuffer).position(0);
        inputTex[0] = GLUtils.loadTexture(yBuffer, width, height, GLES20.GL_LUMINANCE, inputTex[0]);

        // The plane buffers are kept between calls and only reallocated when the frame size
        // changes the quarter-plane capacity.
        if (uBuffer != null && uBuffer.capacity() != width * height / 4) {
            uBuffer = null;
        }
        if (uBuffer == null) {
            uBuffer = ByteBuffer.allocateDirect(width * height / 4);
        }
        uBuffer.put(input, width*height, width * height / 4);
        ((Buffer) uBuffer).position(0);

        inputTex[1] = GLUtils.loadTexture(uBuffer, width/2, height / 2, GLES20.GL_LUMINANCE, inputTex[1]);

        if (vBuffer != null && vBuffer.capacity() != width * height / 4) {
            vBuffer = null;
        }
        if (vBuffer == null) {
            vBuffer = ByteBuffer.allocateDirect(width * height / 4);
        }
        vBuffer.put(input, width*height*5/4, width * height / 4);
        ((Buffer) vBuffer).position(0);
        inputTex[2] = GLUtils.loadTexture(vBuffer, width / 2, height/ 2, GLES20.GL_LUMINANCE, inputTex[2]);

        int[] texArray=new int[3];
        texArray[0]=inputTex[0];
        texArray[1]=inputTex[1];
        texArray[2]=inputTex[2];
        mDrawer.drawI420(texArray, GLDrawerImpl.DEFAULT_VERTEX_MATRIX,
                width, height, 0, 0, width, height);
        // Posts the drawn frame to the EGL surface made by process, so process must run first.
        eglCore.swapBuffers(mEGLSurface);
    }

    /**
     * Builds a new EglCore and window surface on every call and keeps them in the fields. The
     * drawn size is a quarter of the width by one and a half of the height: 1280x720 gives
     * 320x1080.
     */
    public void process(EGLContext eglContext, int textureId) {
        eglCore = new EglCore(eglContext, 0);
        mEGLSurface = eglCore.createWindowSurface(mInputSurface);
        eglCore.makeCurrent(mEGLSurface);

        String fragmentshader = "precision mediump float;\n" +
                "uniform sampler2D tex;\n" +
                "varying vec2 tc;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(tex, tc); \n" +
                "}\n";
        mDrawer=new GLDrawerImpl(fragmentshader);
        mDrawer.draw(textureId, GLDrawerImpl.DEFAULT_VERTEX_MATRIX ,
                mWidth/4, 3*mHeight/2, 0, 0, mWidth/4, 3*mHeight/2);
    }

    /**
     * Looper thread that owns every EGL and GL object for texture input, so all GL calls for the
     * codec Surface run on this one thread.
     */
    private class DrawThread extends Thread{
        private Object mStartLock = new Object();
        private boolean mReady = false;
        private TextureToSurfaceHandler mHandler;
        private EglCore mEglCore = null;
        private EGLSurface mEGLSurface;
        private int mTextureId;
        private GLDrawerImpl mDrawer = null;
        private Surface mSurface = null;
        private EGLContext mSharedEGLContext = null;
        private boolean isEGLCreated = false;
        /**
         * Frame counter used for presentation times; set back to 0 whenever the EGL objects are
         * created.
         */
        private long index = 0;
        public DrawThread(Surface surface) {
            mSurface = surface;
        }

        @Override
        public void run() {
            // The handler must be made after Looper.prepare on this thread so that its messages
            // are processed here.
            Looper.prepare();
            mHandler = new TextureToSurfaceHandler(this);

            synchronized (mStartLock) {
                mReady = true;
                // Wakes waitUntilReady only after mHandler is assigned.
                mStartLock.notify();
            }

            Looper.loop();

            LogUtils.d(TAG, "looper quit");
            // Runs after quit on the same thread that made the context current, before the thread
            // ends.
            releaseGl();

            synchronized (mStartLock) {
                mReady = false;
            }
        }

        public void waitUntilReady() {
            synchronized (mStartLock) {
                // The loop guards against spurious wakeups; interrupts are swallowed and the wait
                // repeats.
                while (!mReady) {
                    try {
                        mStartLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        public TextureToSurfaceHandler getHandler() {
            return mHandler;
        }

        /**
         * Skipping the release when mEglCore is null makes a second call harmless; isEGLCreated is
         * cleared so the next frame builds new objects.
         */
        private void releaseGl() {
            if(mEglCore != null) {
                mEglCore.releaseSurface(mEGLSurface);
                mEglCore.release();
                mEglCore = null;
                mEGLSurface = null;
            }
            if(mDrawer != null) {
                mDrawer.release();
            }
            isEGLCreated = false;
        }

        /**
         * Needs both the Surface and the shared context; if either is missing nothing is built,
         * mDrawer stays null and processTexture logs instead of drawing.
         */
        private void EGLCreated(){

            if(mSurface != null && mSharedEGLContext != null) {
                LogUtils.i(TAG, "EGLCreated start...");
                String fragmentshader = "precision mediump float;\n" +
                        "uniform sampler2D tex;\n" +
                        "varying vec2 tc;\n" +
                        "void main() {\n" +
                        "    gl_FragColor = texture2D(tex, tc); \n" +
                        "}\n";
                mDrawer = new GLDrawerImpl(fragmentshader);

                mEglCore = new EglCore(mSharedEGLContext, 0);
                mEGLSurface = mEglCore.createWindowSurface(mSurface);
                mEglCore.makeCurrent(mEGLSurface);
            }else{
                LogUtils.e(TAG, "EGLCreated fail...");
            }
        }

        /**
         * The long id is converted to an EGLContext only once; after the first success the cached
         * context is reused and later ids are not looked at.
         */
        private void processTexture(long sharedEglContext, int textureId, int width, int height, long renderTimeNs) {
            if(mSharedEGLContext == null) {
                mSharedEGLContext = GlUtil.createEGLContextFromId(sharedEglContext);
            }
            if (mSharedEGLContext == null)
            {
                LogUtils.e(TAG, "processTexture mSharedEGLContext is null");
                return ;
            }

            mTextureId = textureId;

            // EGL setup waits until the first frame because only then is the shared context known.
            if(!isEGLCreated) {
                EGLCreated();
                isEGLCreated = true;
                index = 0;
            }

            if(mDrawer != null){
                mDrawer.draw(mTextureId, GLDrawerImpl.VERTEX_MATRIX_MIRROR_X, width, height, 0, 0, width, height);
                // Timestamps come from the frame counter at 30 steps per second, not from
                // renderTimeNs: index 30 gives 1000000000 ns.
                mEglCore.swapBuffers(mEGLSurface, 1000000000L * index / 30);
                index++;
            }else{
                LogUtils.e(TAG, "mDrawer is null...");
            }
        }

        private void shutdown() {
            Log.i(TAG, "shutdown");
            // Ends Looper.loop in run, which then releases GL on this thread.
            Looper.myLooper().quit();
        }
    }

    /**
     * Messages carry their arguments as an Object[] in the order the send methods pack them, which
     * handleMessage unpacks by position.
     */
    private class TextureToSurfaceHandler extends Handler {
        private static final int MSG_SET_PARAMS = 0;
        private static final int MSG_DO_FRAME = 1;
        private static final int MSG_SHUTDOWN = 2;
        // This shouldn't need to hold a strong reference on the DrawThread.
        private WeakReference<DrawThread> mWeakDrawThread;

        public TextureToSurfaceHandler(DrawThread drawThread) {
            mWeakDrawThread = new WeakReference<DrawThread>(drawThread);
        }
        public void sendSetParams(long sharedEglContext, int textureId) {
            sendMessage(obtainMessage(MSG_SET_PARAMS, new Object[]{sharedEglContext, textureId}));
        }

        public void sendDoFrame(long sharedEglContext, int textureId, int width, int height, long immediateTimeNs) {
            sendMessage(obtainMessage(MSG_DO_FRAME, new Object[]{sharedEglContext, textureId, width, height, immediateTimeNs}));
        }

        public void sendShutdown() {
            sendMessage(obtainMessage(MSG_SHUTDOWN));
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            // A thread already collected means there is nothing left to draw on, so the message is
            // dropped.
            DrawThread drawThread = mWeakDrawThread.get();

            if (drawThread == null) {
                LogUtils.e(TAG, "TextureToSurfaceHandler.handleMessage: weak ref is null");
                return;
            }

            switch (what) {
                case MSG_DO_FRAME:
                    Object[] data = (Object[]) msg.obj;
                    // Indices and types must match sendDoFrame: context, texture id, width,
                    // height, time.
                    drawThread.processTexture((Long)data[0], (Integer) data[1], (Integer) data[2], (Integer)data[3], (Long) data[4]);
                    break;
                case MSG_SHUTDOWN:
                    drawThread.shutdown();
                    break;
                default:
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }
}
