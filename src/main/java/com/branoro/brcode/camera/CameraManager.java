/*
 * Wraps the old android.hardware.Camera as one instance for the whole process. init creates it,
 * openDriver opens the camera onto the scan surface and startPreview starts frames.
 * requestPreviewFrame and requestAutoFocus each arm a callback that posts one message to the
 * decoding handler. stopPreview disarms both callbacks and closeDriver releases the camera.
 * Requests made while no camera is open or no preview runs are ignored.
 */
package com.branoro.brcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.branoro.brcode.DisplayUtil;

import java.io.IOException;

/**
 * The back camera for the scanner: preview on the scan surface, frames and auto-focus handed to
 * the decoding handler, the torch, and the scan frame in the middle of the screen.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    /** Size of the scan frame in screen pixels; the scan screen sets it. */
    public static int FRAME_WIDTH = -1;
    /**
     * A value of zero or less means unset, so getFramingRect uses its default.
     */
    public static int FRAME_HEIGHT = -1;
    /**
     * The auto-focus result is posted to the handler this long after focusing ends.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private boolean previewing;
    private Point cameraResolution;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Only the first call creates the manager; it keeps the application context, so no
        // activity is held.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null if there is none,
            // which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Uses the preview size from the camera's current parameters, falling back to the
            // screen size only if the camera reports none.
            cameraResolution = size == null ? new Point(DisplayUtil.screenWidthPx, DisplayUtil.screenHeightPx) : new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // previewing is cleared together with the camera, so a later startPreview on a
            // reopened camera starts it again.
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing the handlers drops any frame or focus result still on its way, so no
            // message arrives after preview stops.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    /** Frames are asked for one at a time, so a slow decode never queues frames. */
    public boolean isUseOneShotPreviewCallback() {
        return true;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    /** The next preview frame goes to the handler as message what (arg1 width, arg2 height). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            // One-shot: the camera delivers a single frame and must be asked again for the next
            // one.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException ignored) {
                // Some cameras have no auto-focus.
            }
        }
    }

    public void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** The scan frame, centred on the screen; square half the screen wide unless set otherwise. */
    public Rect getFramingRect() {
        // For example, a 1080x1920 screen with no frame set gives a 540x540 square at left 270,
        // top 690, right 810, bottom 1230.
        int width = FRAME_WIDTH > 0 ? FRAME_WIDTH : DisplayUtil.screenWidthPx / 2;
        // If only the width is set, the height copies it, so the frame stays square.
        int height = FRAME_HEIGHT > 0 ? FRAME_HEIGHT : width;
        int left = (DisplayUtil.screenWidthPx - width) / 2;
        int top = (DisplayUtil.screenHeightPx - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public static final class PreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int what;

        public void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The frame size is read at delivery so the receiver can interpret the raw bytes.
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (handler != null) {
                Message.obtain(handler, what, size.width, size.height, data).sendToTarget();
                // The handler is cleared after one delivery, so a frame arriving without a new
                // request is dropped.
                handler = null;
            }
        }
    }

    public static final class AutoFocusCallback implements Camera.AutoFocusCallback {
        private Handler handler;
        private int what;

        public void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (handler != null) {
                // success travels boxed as the message's obj. The handler is cleared after one
                // use, as in PreviewCallback.
                handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
                handler = null;
            }
        }
    }
}
