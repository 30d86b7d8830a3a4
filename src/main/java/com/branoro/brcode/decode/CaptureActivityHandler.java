/*
 * Runs on the main looper and owns a "decode" HandlerThread whose handler turns each preview frame
 * into text with a ZBar decoder. The constructor starts the preview and asks for the first frame
 * and an autofocus. After that, each DECODE_FAILED asks for exactly one more frame, so only one
 * frame is ever being decoded. The first DECODE_SUCCEEDED clears running and passes a Result to
 * the fragment. From then on, as after quitSynchronously, every message reaching this handler is
 * dropped.
 */
package com.branoro.brcode.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.branoro.brcode.activity.CaptureFragment;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.view.ViewfinderView;

import java.util.Vector;

/**
 * Runs the scan loop of the scan screen: preview frames go to a decoding thread one at a time;
 * a decoded code goes back to the fragment, a frame without one asks for the next.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * DECODE is handled by the decode thread's handler. DECODE_SUCCEEDED and DECODE_FAILED are
     * posted back to this handler, and AUTO_FOCUS is given to the camera manager along with this
     * handler.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int AUTO_FOCUS = 4;

    private final CaptureFragment fragment;
    private final ViewfinderView viewfinderView;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private int mode;
    /**
     * Cleared on the first success or on quit. While false, handleMessage ignores everything, so
     * the fragment gets at most one result per handler.
     */
    private boolean running = true;

    public CaptureActivityHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
                                  ViewfinderView viewfinderView, int mode) {
        // The main looper makes fragment and view calls in handleMessage run on the UI thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.viewfinderView = viewfinderView;
        this.mode = mode;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            // The decoder lives inside the decode handler, so it is only used on the decode
            // thread.
            private final ZBarDecoder decoder = new ZBarDecoder();

            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    String text = decoder.decodeRaw((byte[]) message.obj, message.arg1, message.arg2);
                    if (text != null) {
                        // Every decoded text is wrapped as a QR_CODE result, with no raw bytes or
                        // points, whatever symbology ZBar found.
                        Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED,
                                new Result(text, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
                    } else {
                        Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
                    }
                }
            }
        };
        // The preview must be running before the first frame request below.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case AUTO_FOCUS:
                // Re-arms autofocus each time it fires, so focusing repeats for as long as running
                // is true.
                CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                break;
            case DECODE_SUCCEEDED:
                running = false;
                fragment.handleDecode((Result) message.obj, (Bitmap) null);
                break;
            case DECODE_FAILED:
                // A frame without a code requests the next one, which keeps the loop going.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        viewfinderView.drawViewfinder();
    }

    /** Switches between the bar-code frame (1) and the normal frame (2). */
    public void toggleDecodeMode() {
        // Mode 1 becomes 2, and any other value becomes 1.
        mode = mode == 1 ? 2 : 1;
        fragment.setMode(mode);
        viewfinderView.initCameraScale();
        viewfinderView.drawViewfinder();
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread. An interrupt is caught, and the thread's
            // interrupt flag is set again.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        // Drops results and focus requests still queued, so nothing from the old loop is handled
        // later.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }
}
