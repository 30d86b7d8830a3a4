/*
 * Drives a camera preview through the legacy android.hardware.Camera API and hands each frame to
 * native code through JNIBridge, either directly or after a GL beauty processor. startCapture only
 * negotiates preview size, format, frame-rate range and focus, then registers for surface events.
 * The preview really starts when the local renderer surface fires surfaceCreated, which queues
 * three callback buffers and binds the display, and then surfaceChanged, which calls startPreview
 * and sets isRunning. stopCapture and destroyCapture undo this, and destroy releases the camera
 * and clears all state. Each entry point and callback takes the inherited captureSysLock, so
 * configuration, frame delivery and teardown never interleave.
 */
package com.huawei.videoengine.capture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.huawei.videoengine.CaptureCapabilityAndroid;
import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.LogUtils;
import com.huawei.videoengine.ViERenderer;
import com.huawei.videoengine.VideoCapture;
import com.huawei.videoengine.VideoCaptureDeviceInfo;
import com.huawei.videoengine.gip.GLBeautyProcessNv21ToNv21;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as capture controller, camera frame sink, surface listener and beauty-output sink at once,
 * so every callback arrives on this one object and shares its flags and buffers.
 */
public class VideoCapturePreviewCallbackImpl extends VideoCaptureBase implements VideoCapture, Camera.PreviewCallback, SurfaceHolder.Callback, GLBeautyProcessNv21ToNv21.OutputCallback {
    private static final String java_version = "LOG-iMedia Video BUSINESS 1.2.3.B010";
    private static String TAG = "hme_engine_java[Cam]";
    /**
     * The static block derives the log switches from this level: with 2, VERBOSE is false and
     * DEBUG is true.
     */
    private static int LOGLEVEL = 2;
    private static boolean VERBOSE;
    private static boolean DEBUG;
    private VideoCaptureDeviceInfo.AndroidVideoCaptureDevice currentDevice = null;
    protected CaptureCapabilityAndroid currentCapability = null;
    PixelFormat pixelFormat = null;
    /**
     * Default preview format. The constructor looks up its bits per pixel, and
     * checkLocalSupportedFormat falls back to it when the requested format is not listed.
     * checkFormatBits logs the same value 17 as NV21.
     */
    private int PIXEL_FORMAT = 17;
    private boolean captureSystemRunFlag = false;
    /**
     * Set by startCapture from width, height and bits per pixel; onPreviewFrame only delivers
     * frames whose byte length equals it.
     */
    protected int expectedFrameSize = 0;
    private int config_PIXEL_FORMAT = 17;
    /**
     * Format code passed to native code with each unprocessed frame.
     */
    private int outputPixelForamt = 12;
    /**
     * Set by surfaceCreated while a start is in progress and cleared by surfaceChanged and
     * startCapture; while set, a repeated surfaceCreated is ignored.
     */
    private boolean isStartPreviewFlag = false;
    private SurfaceHolder localPreview = null;
    /**
     * Becomes true once setPreviewCallback has queued its own buffers; onPreviewFrame hands a
     * delivered buffer back to the camera only then.
     */
    private boolean ownsBuffers = false;
    /**
     * Matches the three g_buffer fields that addCallbackBuffersForCamera queues.
     */
    private static final int numCaptureBuffers = 3;
    private byte[] g_buffer1;
    private byte[] g_buffer2;
    private byte[] g_buffer3;
    /**
     * Byte size of the buffers now held in g_buffer1..3; a new request of the same size reuses
     * them instead of allocating.
     */
    private int capMemorySize = 0;
    /**
     * When true, frames go through beautyProcess and reach native code via onOutputBeautifiedFrame
     * rather than directly.
     */
    protected boolean enablePreProcess = false;
    protected GLBeautyProcessNv21ToNv21 beautyProcess = null;

    /**
     * Only stores the camera and identifiers under the lock; no camera parameters are touched
     * until startCapture.
     */
    public VideoCapturePreviewCallbackImpl(int captureID, long nativeContext, Camera camera, VideoCaptureDeviceInfo.AndroidVideoCaptureDevice currentDevice) {
        LogUtils.i(TAG, "enter VideoCapturePreviewCallbackImpl! java version:LOG-iMedia Video BUSINESS 1.2.3.B010");
        this.captureSysLock.lock();

        try {
            this.currentCapability = new CaptureCapabilityAndroid();
            this.pixelFormat = new PixelFormat();
            this.captureID = captureID;
            this.nativeContext = nativeContext;
            this.camera = camera;
            this.currentDevice = currentDevice;
            // Fills pixelFormat so bitsPerPixel is known for the default format; a result of -1
            // means the format is unknown, which is only logged and does not stop construction.
            PixelFormat.getPixelFormatInfo(this.PIXEL_FORMAT, this.pixelFormat);
            // Marks the capture system alive; surfaceCreated, surfaceChanged and destroyCapture
            // all check this flag.
            this.captureSystemRunFlag = true;
            if (this.pixelFormat.bitsPerPixel == -1) {
                LogUtils.e(TAG, "VideoCapturePreviewCallbackImpl fail! not support format:" + this.PIXEL_FORMAT);
            }
        } finally {
            this.captureSysLock.unlock();
        }

        LogUtils.i(TAG, "VideoCapturePreviewCallbackImpl.java! leave VideoCapturePreviewCallbackImpl!");
    }

    /**
     * Does nothing and reports success; setup happens in the constructor and startCapture.
     */
    public int initCapture(int camId, Context context) {
        return 0;
    }

    /**
     * Returns 0 once parameters are applied, -1 when the camera, capability or a usable format is
     * missing, and -2 on a checked exception; runtime exceptions are rethrown after the lock is
     * released. Preview itself is started later by the surface callbacks.
     */
    public int startCapture(int config_Width, int config_Height, int config_maxFPS, int previewImageType) {
        LogUtils.i(TAG, "StartCapture " + config_Width + "x" + config_Height + "@" + config_maxFPS + " previewImageType:" + previewImageType);

        try {
            this.captureSysLock.lock();

            // The processor is kept across restarts and resized to the requested capture size so
            // beautified frames match it.
            if(beautyProcess == null) {
                beautyProcess = new GLBeautyProcessNv21ToNv21();
            }
            beautyProcess.setOutputCallback(this);
            beautyProcess.configureOutputSize(config_Width, config_Height);
            // Only started here if beauty was already enabled; otherwise enableBeauty starts it
            // later.
            if(enablePreProcess) {
                beautyProcess.enableBeauty(true);
                beautyProcess.start();
            }

            try {
                if (this.camera == null) {
                    LogUtils.e(TAG, "Camera not initialized camera" + this.captureID);
                    return -1;
                } else if (this.currentCapability == null) {
                    LogUtils.e(TAG, "null == currentCapability in StartCapture!");
                    return -1;
                } else {
                    this.currentCapability.width = config_Width;
                    this.currentCapability.height = config_Height;
                    this.currentCapability.maxFPS = config_maxFPS;
                    int supportPicFormat = -1;
                    android.hardware.Camera.Parameters captureParameters = this.camera.getParameters();
                    List<Integer> PreviewFormats = captureParameters.getSupportedPreviewFormats();
                    int len = PreviewFormats.size();
                    if (len <= 0) {
                        LogUtils.e(TAG, "StartCapture: suport format num: " + len + "is invalid");
                        return -1;
                    } else {
                        // Picks the requested format, or a fallback the camera lists;
                        // checkFormatBits then confirms its bits per pixel are known, and 0 means
                        // no format is usable.
                        supportPicFormat = this.checkLocalSupportedFormat(previewImageType, PreviewFormats);
                        LogUtils.i(TAG, "StartCapture: current format:" + supportPicFormat);
                        supportPicFormat = this.checkFormatBits(supportPicFormat);
                        if (supportPicFormat == 0) {
                            return -1;
                        } else {
                            captureParameters = this.camera.getParameters();
                            if (captureParameters == null) {
                                LogUtils.e(TAG, "start capture! null == parameters!");
                                return -1;
                            } else {
                                captureParameters.setPreviewSize(this.currentCapability.width, this.currentCapability.height);
                                captureParameters.setPreviewFormat(supportPicFormat);
                                // Only used when the camera reports no fps ranges, in which case
                                // the nearest discrete frame rate is set instead.
                                Integer configFps = this.checkSupportedFps(config_maxFPS, captureParameters);
                                List<int[]> fpsRange = captureParameters.getSupportedPreviewFpsRange();
                                // Fps ranges are expressed in thousandths of a frame per second,
                                // so 15 fps becomes 15000.
                                int InputFrameFps = config_maxFPS * 1000;
                                if (fpsRange != null) {
                                    VideoCapturePreviewCallbackImpl.MatchPreviewFpsRange matchedRange = (new VideoCapturePreviewCallbackImpl.MatchPreviewFpsRange(InputFrameFps, fpsRange)).invoke();
                                    if (matchedRange.getMaxFps() > 0) {
                                        captureParameters.setPreviewFpsRange(matchedRange.getMinFps(), matchedRange.getMaxFps());
                                    } else {
                                        LogUtils.i(TAG, "no supported fps range for InputFrameFps:" + InputFrameFps);
                                    }
                                } else if (configFps > 0) {
                                    LogUtils.i(TAG, "configFps:" + configFps + ", InputFrameFps:" + InputFrameFps);
                                    captureParameters.setPreviewFrameRate(configFps);
                                } else {
                                    LogUtils.i(TAG, "configFps <= 0");
                                }

                                this.setFocusMode(captureParameters);
                                LogUtils.i(TAG, "StartCapture! PIXEL_FORMAT:" + this.PIXEL_FORMAT + " Config PicFormat: " + previewImageType + "current PicFormat:" + supportPicFormat + " pixelFormat.bitsPerPixel:" + this.pixelFormat.bitsPerPixel);
                                this.camera.setParameters(captureParameters);
                                // Registering as the renderer's surface callback is what later
                                // triggers surfaceCreated and surfaceChanged; without a renderer
                                // the preview is never started from here.
                                this.localPreview = ViERenderer.getLocalRenderer();
                                if (this.localPreview != null) {
                                    this.localPreview.addCallback(this);
                                } else {
                                    LogUtils.e(TAG, "localPreview null!!");
                                }

                                // Uses the bits per pixel left in pixelFormat by checkFormatBits;
                                // for 640x480 at 12 bits this is 640*480*12/8 = 460800 bytes.
                                int frameSize = config_Width * config_Height * this.pixelFormat.bitsPerPixel / 8;
                                // Clearing the flag lets the next surfaceCreated reinstall buffers
                                // sized for this configuration.
                                this.isStartPreviewFlag = false;
                                this.expectedFrameSize = frameSize;
                                this.config_PIXEL_FORMAT = supportPicFormat;
                            }

                        }
                    }

                }

            } finally {
                this.captureSysLock.unlock();
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.e(TAG, "Failed to start camera");
            return -2;
        }
        LogUtils.i(TAG, "StartCapture success!");
        return 0;
    }

    public int stopCapture() {
        // Returns -1 when there is no camera or removing the surface callback fails. Otherwise it
        // returns 0, including after a checked exception that is only logged.
        LogUtils.i(TAG, "Enter java StopCapture! isRunning:" + this.isRunning);
        this.captureSysLock.lock();

        try {
            // The beauty processor is stopped and dropped first, so no beautified frame is
            // forwarded during teardown.
            if(beautyProcess != null) {
                beautyProcess.stop();
                beautyProcess = null;
            }

            // If the preview is not running, only the surface callback is removed, which stops a
            // pending surfaceCreated or surfaceChanged from starting it.
            if (this.camera == null || this.isRunning != true) {
                if (this.camera == null) {
                    LogUtils.e(TAG, "camera==null or camera flag not true in StopCapture! flag: " + this.isRunning);
                    return -1;
                } else {
                    try {
                        if (this.localPreview != null) {
                            this.localPreview.removeCallback(this);
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Failed to removeCallback!");
                        return -1;
                    }
                }
            } else {
                try {
                    this.openFlashLight(false);
                    this.camera.stopPreview();
                    this.isRunning = false;
                    // Above this API level the buffered callback installed by setPreviewCallback
                    // is cleared; older levels clear the plain callback.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                        this.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) null);
                    } else {
                        this.camera.setPreviewCallback((Camera.PreviewCallback) null);
                    }
                    if (this.localPreview != null) {
                        this.localPreview.removeCallback(this);
                    }
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    LogUtils.e(TAG, "Failed to stop camera");
                    return -1;
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "stop camera RuntimeException");
            throw e;
        } catch (Exception e) {
            LogUtils.e(TAG, "Failed to stop camera");
            Log.e(TAG, "Message" + e.getMessage());
        } finally {
            this.captureSysLock.unlock();
        }

        LogUtils.i(TAG, "leave java StopCapture! isRunning:" + this.isRunning);
        return 0;
    }

    public int destroyCapture() {
        LogUtils.i(TAG, "enter destroyCapture!");
        // stopCapture locks captureSysLock again while it is already held here, so this path needs
        // that lock to be reentrant.
        this.captureSysLock.lock();

        try {
            LogUtils.i(TAG, "CaptureSystemRunFlag:" + this.captureSystemRunFlag + " isRunningFlag:" + this.isRunning);
            // A second destroy skips the release because the flag is already false, but
            // freeResource still runs.
            if (this.captureSystemRunFlag) {
                if (this.isRunning) {
                    this.stopCapture();
                }

                try {
                    LogUtils.d(TAG, "before camera.release");
                    if (this.camera != null) {
                        this.camera.release();
                        this.camera = null;
                        this.nativeContext = 0L;
                    } else {
                        LogUtils.d(TAG, "camera already free!");
                    }
                    LogUtils.d(TAG, "after camera.release");
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    LogUtils.e(TAG, "Failed to delete camera android!");
                    // The flag is cleared before returning -1, so freeResource is skipped on this
                    // path and a retry will not release the camera again.
                    this.captureSystemRunFlag = false;
                    return -1;
                }

                this.captureSystemRunFlag = false;
            }

            // After this, camera and currentCapability are null, so startCapture returns -1 until
            // a new instance is made.
            this.freeResource();
        } finally {
            this.captureSysLock.unlock();
        }

        LogUtils.i(TAG, "leave destroyCapture!");
        return 0;
    }

    public int openFlashLight(boolean bOpenFlashLight) {
        return this.controlFlashLight(bOpenFlashLight);
    }

    /**
     * Returns -1 if the camera is missing or setDisplayOrientation throws.
     */
    public int setPreviewRotation(int rotation) {
        LogUtils.i(TAG, "SetPreviewRotation start, rotation=" + rotation);
        this.captureSysLock.lock();

        try {
            if (this.camera == null) {
                LogUtils.e(TAG, "Camera not initialized in SetPreviewRotation!");
                return -1;
            }

            boolean wasRunning = this.isRunning;
            int realRotation;
            // For this front camera type the rotation is mirrored: 90 becomes (360-90)%360 = 270.
            // The two listed models add a further 180, so 90 stays 90.
            if (this.currentDevice.frontCameraType == VideoCaptureDeviceInfo.FrontFacingCameraType.Android23) {
                realRotation = (360 - rotation) % 360;
                if (model.equals("GT-I9001") || model.equals("LG-E730")) {
                    realRotation = (360 - rotation + 180) % 360;
                }
            } else {
                realRotation = rotation;
            }

            if (LogFile.isOpenLogcat())
                Log.i(TAG, "SetPreviewRotation 3");
            this.camera.setDisplayOrientation(realRotation);
        } catch (Exception e) {
            if (LogFile.isOpenLogcat())
                Log.e(TAG, "Failed in setPreviewCallback!");
            if (LogFile.isOpenLogcat())
                Log.e(TAG, "Message" + e.getMessage());
            return -1;
        } finally {
            this.captureSysLock.unlock();
        }

        LogUtils.i(TAG, "SetPreviewRotation end, rotation=" + rotation);
        return 0;
    }

    /**
     * Disabling stops and drops the processor. Enabling creates one sized to the current
     * capability if none exists, then starts it. The method always returns 0.
     */
    public int enableBeauty(boolean enable) {
        LogUtils.i(TAG, "enable beauty: " + enable);

        this.captureSysLock.lock();
        try {
            this.enablePreProcess = enable;
            if(this.beautyProcess != null && !enable) {
                this.beautyProcess.stop();
                this.beautyProcess = null;
            }

            if(enable) {
                if(this.beautyProcess == null) {
                    this.beautyProcess = new GLBeautyProcessNv21ToNv21();
                    this.beautyProcess.setOutputCallback(this);
                    this.beautyProcess.configureOutputSize(this.currentCapability.width, this.currentCapability.height);
                }
                this.beautyProcess.enableBeauty(true);
                this.beautyProcess.start();
            }
        } finally {
            this.captureSysLock.unlock();
        }
        return 0;
    }

    @Override
    public void onOutputBeautifiedFrame(byte[] frameArray, int frameArrayLen, int frameFormat) {
        this.captureSysLock.lock();
        try {
            if(enablePreProcess && this.isRunning) {
                JNIBridge.provideCameraFrame(frameArray, frameArrayLen, frameFormat, this.nativeContext);
            }
        } finally {
            this.captureSysLock.unlock();
        }
    }

    /**
     * Accepts any format and reports success without changing the camera.
     */
    public int resetCaptureFormat(int config_Width, int config_Height, int config_maxFPS) {
        return 0;
    }

    /**
     * Frames are dropped when the preview surface is invalid, capture is not running, or the
     * length differs from expectedFrameSize. A matching frame goes to beautyProcess or straight to
     * native code.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        this.captureSysLock.lock();

        try {
            // The surface check comes first, so no frame is handed on while the surface has no
            // valid backing.
            if (this.localPreview != null && !this.localPreview.getSurface().isValid()) {
                LogUtils.d(TAG, "Invalid preview surface!");
                return;
            }

            if (VERBOSE) {
                LogUtils.d(TAG, "preview frame length " + data.length + " nativeContext=" + this.nativeContext);
            }

            if (!this.isRunning || data == null || camera == null) {
                return;
            }

            try {
                if (data.length == this.expectedFrameSize) {
                    if(this.enablePreProcess && this.beautyProcess != null) {
                        this.beautyProcess.processNV21(data, data.length);
                    } else {
                        JNIBridge.provideCameraFrame(data, this.expectedFrameSize, this.outputPixelForamt, this.nativeContext);
                    }
                    if (VERBOSE) {
                        LogUtils.d(TAG, "frame delivered");
                    }

                    // Handing the buffer back keeps the queue of three buffers filled; the camera
                    // only delivers into buffers that have been queued.
                    if (this.ownsBuffers) {
                        camera.addCallbackBuffer(data);
                    }
                } else {
                    LogUtils.d(TAG, "err! frame delivered  length " + data.length + " expectedFrameSize=" + this.expectedFrameSize);
                }

                // Returning inside the try still runs the finally block, so the lock is released
                // on every path.
                return;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                LogUtils.e(TAG, "Failed in onPreviewFrame!");
            }
        } finally {
            this.captureSysLock.unlock();
        }

    }

    /**
     * The second start step: with the system alive and the camera not yet running, it starts the
     * preview and clears isStartPreviewFlag so a later surfaceCreated may reconfigure. Per
     * SurfaceHolder.Callback, arg1 to arg3 are format, width and height.
     */
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        this.captureSysLock.lock();

        try {
            LogUtils.i(TAG, "enter surfaceChanged, format=" + arg1 + ", widht=" + arg2 + ", height=" + arg3);
            LogUtils.i(TAG, "isStartPreviewFlag:" + this.isStartPreviewFlag + " CaptureSystemRunFlag:" + this.captureSystemRunFlag);
            // After destroyCapture the flag is false, so a late surface event cannot restart a
            // released camera.
            if (!this.captureSystemRunFlag) {
                LogUtils.i(TAG, "capture system had destroy in surfaceChanged!");
            } else {
                try {
                    if (this.camera == null) {
                        LogUtils.i(TAG, "capture has destory in surfaceChanged!");
                    } else if (!this.isRunning) {
                        LogUtils.i(TAG, "before start preview in surfaceChanged!");
                        this.camera.startPreview();
                        LogUtils.i(TAG, "after  start preview in surfaceChanged!");
                        this.isRunning = true;
                        this.isStartPreviewFlag = false;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "startPreview Failed in surfaceChanged!");
                    if (LogFile.isOpenLogcat())
                        Log.e(TAG, "Message" + e.getMessage());
                    return;
                }
            }
        } finally {
            this.captureSysLock.unlock();
        }

        LogUtils.i(TAG, "leave surfaceChanged");
    }

    /**
     * The first start step: it stops a running preview, installs the buffered callback and binds
     * the camera to the surface. surfaceChanged then starts the preview.
     */
    public void surfaceCreated(SurfaceHolder arg0) {
        this.captureSysLock.lock();

        try {
            LogUtils.i(TAG, "enter surfaceCreated! isRunning:" + this.isRunning + " isStartPreviewFlag:" + this.isStartPreviewFlag + " holder:" + arg0);
            // isStartPreviewFlag stays set until surfaceChanged clears it, so repeated
            // surfaceCreated calls in between do nothing.
            if (this.captureSystemRunFlag && !this.isStartPreviewFlag) {
                if (this.camera != null) {
                    if (this.isRunning) {
                        this.camera.stopPreview();
                        this.isRunning = false;
                        LogUtils.i(TAG, "stop preview!");
                    }

                    this.isStartPreviewFlag = true;
                    // Buffers and the callback are installed before the display is bound, so
                    // frames can be delivered as soon as startPreview runs.
                    this.setPreviewCallback();
                    this.camera.setPreviewDisplay(arg0);
                    LogUtils.i(TAG, "setPreviewDisplay ok!");
                }
            } else if (this.isStartPreviewFlag) {
                LogUtils.i(TAG, "now is starting preview, can\'t repeat start preview!");
            } else {
                LogUtils.e(TAG, "camera has destroyed in surfaceCreated");
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "Exception in surfaceCreated()");
            return;
        } finally {
            this.captureSysLock.unlock();
        }

        try {
            // Pauses after the lock has been released, so callers of the locked methods are not
            // held up; an interruption is ignored.
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            ;
        }

        LogUtils.i(TAG, "leave surfaceCreated! ");
    }

    /**
     * Only logs; the camera keeps running until stopCapture or destroyCapture is called.
     */
    public void surfaceDestroyed(SurfaceHolder arg0) {
        LogUtils.i(TAG, "surfaceDestroyed! surface:" + this + " holder:" + arg0);
    }

    private void setPreviewCallback() {
        LogUtils.i(TAG, "setPreviewCallback, sdk version:" + Build.VERSION.SDK_INT);

        try {
            if (this.camera == null) {
                LogUtils.e(TAG, String.format(Locale.US, "Camera not initialized in setPreviewCallback!"));
                return;
            }

            // Same size formula as expectedFrameSize, so each queued buffer fits exactly one frame
            // that onPreviewFrame will accept.
            int i = this.currentCapability.width * this.currentCapability.height * this.pixelFormat.bitsPerPixel / 8;
            this.addCallbackBuffersForCamera(i);
            // Updated after the buffers are added because addCallbackBuffersForCamera compares
            // against the previous size to decide whether to reallocate.
            this.capMemorySize = i;
            this.ownsBuffers = true;
            this.camera.setPreviewCallbackWithBuffer(this);
        } catch (Exception e) {
            LogUtils.e(TAG, "Failed in setPreviewCallback!");
            if (LogFile.isOpenLogcat())
                Log.e(TAG, "Message" + e.getMessage());
        }
    }

    /**
     * Queues three buffers of bufSize bytes, allocating new arrays only when bufSize differs from
     * capMemorySize. A restart at the same 640x480 format reuses the old arrays.
     */
    private void addCallbackBuffersForCamera(int bufSize) {
        for (int i = 0; i < 3; ++i) {
            byte[] buffer = null;
            switch (i) {
                case 0:
                    if (this.capMemorySize != bufSize) {
                        this.g_buffer1 = new byte[bufSize];
                    }
                    buffer = this.g_buffer1;
                    break;
                case 1:
                    if (this.capMemorySize != bufSize) {
                        this.g_buffer2 = new byte[bufSize];
                    }
                    buffer = this.g_buffer2;
                    break;
                default:
                    if (this.capMemorySize != bufSize) {
                        this.g_buffer3 = new byte[bufSize];
                    }
                    buffer = this.g_buffer3;
            }

            if (buffer == null) {
                LogUtils.e(TAG, "null == buffer in local setPreviewCallback!");
            } else {
                LogUtils.d(TAG, "start malloc buf! bufSize: " + bufSize + " i: " + i);
                this.camera.addCallbackBuffer(buffer);
            }
        }

    }

    /**
     * Drops every reference held by this object, after which each method that checks for a camera
     * returns early.
     */
    private void freeResource() {
        this.currentCapability = null;
        this.localPreview = null;
        this.captureID = 0;
        this.nativeContext = 0L;
        this.currentDevice = null;
        this.pixelFormat = null;
        this.camera = null;
        this.g_buffer1 = null;
        this.g_buffer2 = null;
        this.g_buffer3 = null;
        this.capMemorySize = 0;
    }

    /**
     * On API levels below ICE_CREAM_SANDWICH, or on the one listed model, nothing changes.
     * Otherwise continuous-picture focus is set when it is not the default but the camera supports
     * it.
     */
    private void setFocusMode(android.hardware.Camera.Parameters captureParameters) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || model.equals("Full Android on exynos4412")) {
            return;
        }

        String defaultFocusMode = captureParameters.getFocusMode();
        if (defaultFocusMode.equalsIgnoreCase("continuous-picture")) {
            LogUtils.d(TAG, "Default mode is continuous-picture!");
        } else {
            List<String> focesMode = captureParameters.getSupportedFocusModes();
            Iterator<String> newMode = focesMode.iterator();

            String forceMode;
            // Walks the supported modes until continuous-picture is found; if the list ends first,
            // the mode is left unchanged.
            do {
                if (!newMode.hasNext()) {
                    return;
                }

                forceMode = newMode.next();
                LogUtils.e(TAG, "focesMode:" + forceMode);
            } while (!forceMode.equals("continuous-picture"));

            LogUtils.i(TAG, "Support continuous-picture mode!");
            captureParameters.setFocusMode("continuous-picture");
        }
    }

    /**
     * Returns -1 when the camera lists no rates, the requested rate when it is listed, and
     * otherwise the closest listed rate. Example: 25 with [15, 30] gives a difference of 10 for
     * 15, then 5 for 30, so 30 is returned.
     */
    private Integer checkSupportedFps(int config_maxFPS, android.hardware.Camera.Parameters captureParameters) {
        Integer configFps = config_maxFPS;
        Integer num = 0;
        List<Integer> frameRates = captureParameters.getSupportedPreviewFrameRates();
        if (frameRates == null) {
            return -1;
        }

        Iterator<Integer> iterator = frameRates.iterator();

        while (iterator.hasNext()) {
            Integer val = iterator.next();
            if (config_maxFPS == val.intValue()) {
                configFps = config_maxFPS;
                break;
            }

            Integer fpsDiff = Math.abs(config_maxFPS - val.intValue());
            // num starts at 0 and serves as "no candidate yet". Ties keep the earlier rate because
            // the test below is strictly greater: 20 with [15, 25] gives 15.
            if (num == 0) {
                num = fpsDiff;
                configFps = val;
            }

            if (num > fpsDiff) {
                num = fpsDiff;
                configFps = val;
            }
        }

        return configFps;
    }

    /**
     * Leaves pixelFormat filled for the returned format, which startCapture then uses for the
     * frame size. If the given format is unknown, 17 is tried instead, and 0 is returned when that
     * is unknown too.
     */
    private int checkFormatBits(int supportPicFormat) {
        PixelFormat.getPixelFormatInfo(supportPicFormat, this.pixelFormat);
        if (this.pixelFormat.bitsPerPixel == -1) {
            LogUtils.i(TAG, "start capture! not support format:" + supportPicFormat);
            supportPicFormat = 17;
            PixelFormat.getPixelFormatInfo(supportPicFormat, this.pixelFormat);
            if (this.pixelFormat.bitsPerPixel == -1) {
                LogUtils.e(TAG, "start capture! not support format:NV21");
                supportPicFormat = 0;
            }
        }

        return supportPicFormat;
    }

    /**
     * Returns the requested format if the camera lists it, else PIXEL_FORMAT if listed, else the
     * last listed format. Example: list {20, 17} with request 35 finds no 35 but does find 17, so
     * it returns 17.
     */
    private int checkLocalSupportedFormat(int config_PicFormat, List<Integer> lFmFormats) {
        LogUtils.d(TAG, "checkLocalSupportedFormat: support format num:" + lFmFormats.size());
        int supportPicFormat = config_PicFormat;
        boolean isPicformatSupport = false;
        Iterator<Integer> iterator = lFmFormats.iterator();
        int seq_support_fmt = 0;

        while(iterator.hasNext()) {
            // Every entry is read even after a match, so seq_support_fmt always ends on the last
            // listed format.
            seq_support_fmt = iterator.next().intValue();
            LogUtils.d(TAG, "checkLocalSupportedFormat: suport format:" + seq_support_fmt);
            if(seq_support_fmt == config_PicFormat) {
                isPicformatSupport = true;
            }
        }

        if(isPicformatSupport == false) {
            LogUtils.e(TAG, "checkLocalSupportedFormat: not support config format: " + config_PicFormat);
            supportPicFormat = this.PIXEL_FORMAT;
            Iterator<Integer> defaultIterator = lFmFormats.iterator();

            while(defaultIterator.hasNext()) {
                seq_support_fmt = defaultIterator.next().intValue();
                LogUtils.d(TAG, "checkLocalSupportedFormat: suport format:" + seq_support_fmt);
                if(seq_support_fmt == supportPicFormat) {
                    isPicformatSupport = true;
                }
            }

            // fall back to the last format the camera reports
            if(isPicformatSupport == false) {
                LogUtils.e(TAG, "checkLocalSupportedFormat: not support default format: " + supportPicFormat);
                supportPicFormat = seq_support_fmt;
            }
        }

        return supportPicFormat;
    }

    static {
        VERBOSE = LOGLEVEL > 2;
        DEBUG = LOGLEVEL > 1;
    }

    /**
     * Picks the frame-rate range for setPreviewFpsRange. Values are in thousandths of fps, as
     * Camera reports them.
     */
    private static class MatchPreviewFpsRange {
        private int configFps;
        private List<int[]> fpsRange;
        private int minFps;
        private int maxFps;

        public MatchPreviewFpsRange(int configFps, List<int[]> fpsRange) {
            this.configFps = configFps;
            this.fpsRange = fpsRange;
        }

        public int getMinFps() {
            return this.minFps;
        }

        public int getMaxFps() {
            return this.maxFps;
        }

        /**
         * Resets the result to 0 so a range that does not contain configFps is never reported; the
         * caller only applies a range when maxFps > 0. Example: 15000 with [7500,30000],
         * [15000,15000] and [15000,30000] first takes the distance 7500, then 0 for [15000,15000].
         * The third range's distance of 0 is not smaller, so [15000,15000] is kept.
         */
        public VideoCapturePreviewCallbackImpl.MatchPreviewFpsRange invoke() {
            this.minFps = 0;
            this.maxFps = 0;
            int range1 = 30000;

            // pick the range containing configFps whose lower bound is closest to it
            for (int i = 0; i < this.fpsRange.size(); ++i) {
                // Per the Camera API, index 0 is the minimum and index 1 the maximum of the range.
                int[] range = this.fpsRange.get(i);

                if (this.configFps >= range[0]
                        && this.configFps <= range[1]
                        && this.configFps - range[0] < range1) {
                    range1 = this.configFps - range[0];
                    this.minFps = range[0];
                    this.maxFps = range[1];
                }
            }

            return this;
        }
    }
}
