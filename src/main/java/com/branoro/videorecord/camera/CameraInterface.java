/*
 * Holds one shared camera session for the recorder screens. The fields camera, cameraId,
 * previewing, holder, screenProp and recorder are shared across calls, and most mutating methods
 * hold the instance lock. The usual order is doOpenCamera, then doStartPreview with the surface
 * holder, then handleFocus, takePicture or startRecord/stopRecord. switchCamera reuses the stored
 * holder to restart the preview on the other side. An accelerometer listener, active between
 * registerSensorManager and unregisterSensorManager, keeps angle current, and takePicture uses it
 * to turn the still upright. Open, switch and picture results are posted to the main thread.
 * Record callbacks run on the thread that called startRecord or stopRecord.
 */
package com.branoro.videorecord.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Collections;

/**
 * The device camera of the recorder (android.hardware.Camera and MediaRecorder): open, preview,
 * focus, switch front/back, take a picture and record a clip into the save folder. Callbacks to
 * the screen run on the main thread.
 */
@SuppressWarnings("deprecation")
public class CameraInterface {

    public interface CamOpenOverCallback {
        void cameraHasOpened();

        void cameraSwitchSuccess();

        void cameraOpenFailed();
    }

    public interface FocusCallback {
        void focusSuccess();
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    public interface ErrorCallback {
        void onError();
    }

    /**
     * Created eagerly, so every caller shares one camera state.
     */
    private static final CameraInterface INSTANCE = new CameraInterface();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Camera camera;
    /**
     * Starts on the back camera. switchCamera toggles it, and doStopCamera leaves it unchanged, so
     * the next doOpenCamera reopens the last chosen side.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean previewing;
    private SurfaceHolder holder;
    /**
     * Kept together with holder so switchCamera can restart the preview with the same values.
     */
    private float screenProp;
    private MediaRecorder recorder;
    private String saveVideoPath;
    /**
     * Absolute path of the current clip. startRecord sets it, and stopRecord deletes it or hands
     * it to the callback.
     */
    private String videoFile;
    /** Device turn from the accelerometer: 0, 90, 180 or 270. */
    private int angle;
    private SensorManager sensorManager;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1];
            // The axis with the stronger gravity reading decides the turn. Held upright, y is
            // about 9.8, giving 0; upside down, y is negative, giving 180; lying on a side,
            // positive x gives 270 and negative x gives 90.
            if (Math.abs(x) > Math.abs(y)) {
                angle = x > 0 ? 270 : 90;
            } else {
                angle = y > 0 ? 0 : 180;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public void registerSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensorManager(Context context) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /**
     * An already open camera is reported as opened without being reopened. Camera.open throws
     * RuntimeException when the camera is busy or unavailable.
     */
    public synchronized void doOpenCamera(CamOpenOverCallback callback) {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                main.post(callback::cameraOpenFailed);
                return;
            }
        }
        main.post(callback::cameraHasOpened);
    }

    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp, FirstFocusListener listener) {
        // Holder and ratio are stored before the early return, so a later switchCamera can start
        // the preview even if this call found no camera.
        this.holder = holder;
        this.screenProp = screenProp;
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            previewing = true;
            // The first autofocus completion notifies the listener whether or not focus succeeded.
            camera.autoFocus((success, c) -> listener.onFocus());
        } catch (Exception e) {
            // previewing stays false, so a later call tries again.
            previewing = false;
        }
    }

    public synchronized void doStopCamera() {
        if (camera != null) {
            try {
                // A failed stopPreview is ignored so that release still runs.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    public void switchCamera(CamOpenOverCallback callback) {
        synchronized (this) {
            cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // The old camera is released first. This also clears previewing, so the doStartPreview
            // below is not skipped.
            doStopCamera();
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                camera = null;
                main.post(callback::cameraOpenFailed);
            }
            if (holder != null) {
                // After a switch, the first-focus notice goes nowhere.
                doStartPreview(holder, screenProp, () -> {
                });
            }
        }
        main.post(callback::cameraSwitchSuccess);
    }

    /** Focuses on the touch point (x, y) of the screen. */
    public void handleFocus(Context context, float x, float y, FocusCallback callback) {
        // The field is read once into a local because this method is not synchronized.
        Camera c = camera;
        if (c == null) {
            return;
        }
        try {
            int w = context.getResources().getDisplayMetrics().widthPixels, h = context.getResources().getDisplayMetrics().heightPixels;
            // Maps screen pixels to the camera's -1000..1000 area space. For example, with w=1080
            // a tap at x=540 gives vx=0 and a tap at x=1080 gives 1000.
            int vx = (int) (x / w * 2000 - 1000), vy = (int) (y / h * 2000 - 1000);
            // The axes are swapped because the preview is turned 90 degrees, and front-facing
            // reverses x. On the back camera, a tap at top-center gives vx=0, vy=-1000, so
            // cx=-1000 and cy=0.
            int cx = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? -vy : vy, cy = -vx;
            // Makes a 200-unit square around the point, clamped to the valid range, so it shrinks
            // at edges. The example above gives left -1000, right -900, top -100, bottom 100.
            Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
            Camera.Parameters params = c.getParameters();
            // Focus areas are set only when the device supports them; autofocus runs either way.
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                c.setParameters(params);
            }
            c.autoFocus((success, cam) -> callback.focusSuccess());
        } catch (RuntimeException ignored) {
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    /** The picture is turned upright; isVertical tells whether the phone was held upright. */
    public void takePicture(TakePictureCallback callback) {
        Camera c = camera;
        if (c == null) {
            return;
        }
        // The turn is captured at the shutter, so a later rotation does not change this shot.
        final int shotAngle = angle;
        final boolean front = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        c.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                Matrix m = new Matrix();
                // The back camera turns by 90 plus the device angle. The front camera turns by 270
                // plus the angle and is then mirrored. Held upright, that is 90 for the back
                // camera and 270 plus a flip for the front.
                m.postRotate(front ? (270 + shotAngle) % 360 : (90 + shotAngle) % 360);
                if (front) {
                    m.postScale(-1, 1);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            Bitmap result = bitmap;
            // An angle of 0 or 180 counts as upright.
            main.post(() -> callback.captureResult(result, shotAngle == 0 || shotAngle == 180));
        });
    }

    public synchronized void startRecord(Surface surface, ErrorCallback callback) {
        // No camera, or a recording already running, reports the error at once on the calling
        // thread.
        if (camera == null || recorder != null) {
            callback.onError();
            return;
        }
        try {
            File folder = new File(saveVideoPath == null ? "" : saveVideoPath);
            folder.mkdirs();
            // A timestamp name gives each recording its own file.
            videoFile = new File(folder, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            // The camera must be unlocked before MediaRecorder.setCamera can take it.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder requires sources, then output format, then encoders; any other order
            // throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // 2 * 1024 * 1024 = 2,097,152 bits per second.
            recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            // Matches the still rotation for an upright phone: 270 for the front camera, 90 for
            // the back.
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setPreviewDisplay(surface);
            recorder.setOutputFile(videoFile);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Clears recorder and relocks the camera, so the recorder != null guard does not block
            // the next startRecord.
            releaseRecorder();
            callback.onError();
        }
    }

    /** Stops the recording; a short one is deleted and reported with no file. */
    public synchronized void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (recorder == null) {
            callback.recordResult(null, null);
            return;
        }
        boolean ok = true;
        try {
            // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
            // example when it stops right after starting.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        if (isShort || !ok) {
            new File(videoFile).delete();
            callback.recordResult(null, null);
            return;
        }
        // A kept clip closes the camera, so the screen must reopen it before previewing again.
        doStopCamera();
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            // frame stays null if the file cannot be read.
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        callback.recordResult(videoFile, frame);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Takes the camera back from MediaRecorder so preview and picture calls work
                // again.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
