/*
 * Holds an android.hardware.Camera with state for subclasses and callers in the package, and
 * applies preview settings and torch changes to it. setParam sets the preview format, size,
 * continuous-video focus when offered, and a frame-rate range chosen from the device's supported
 * ranges. controlFlashLight switches the torch while holding a static lock shared by every
 * instance; setParam does not take that lock. Both methods read the camera field, which must be
 * set first, and return 0 on success or -1 on failure.
 */
package com.huawei.videoengine.capture;

import android.hardware.Camera;
import android.util.Log;

import com.huawei.videoengine.LogUtils;
import com.huawei.videoengine.VideoCaptureDeviceInfo;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class VideoCaptureBase {
    private static final String TAG = "hme_engine_java[CamB]";

    protected static final String model = android.os.Build.MODEL;

    /**
     * Static, so one lock is shared by all instances of this class and its subclasses.
     */
    static final ReentrantLock captureSysLock = new ReentrantLock();

    protected boolean isRunning = false;

    protected int captureID = 0;

    protected Camera camera = null;

    protected long nativeContext = 0;

    VideoCaptureDeviceInfo.AndroidVideoCaptureDevice currentDevice = null;

    VideoCaptureBase() {
    }

    /**
     * A null camera makes getParameters throw NullPointerException, which the catch turns into -1;
     * setParameters at the end is outside the try, so its exceptions reach the caller.
     */
    int setParam(int imageFormat, int width, int height, int fps) {

        Camera.Parameters parameters = null;

        try {
            parameters = camera.getParameters();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "getCameraParameters: android.hardware.Camera.getParameters: "+e);
            return -1;
        }

        parameters.setPreviewFormat(imageFormat);
        parameters.setPreviewSize(width, height);
        if (parameters.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // Starting at 30000 means a range is picked only if its upper bound is less than 30000
        // above the expected fps; if none matches, the range stays 0..0 and -1 is returned.
        int maxFpsSelect   = 30000;
        int minFpsThis     = 0;
        int maxFpsThis     = 0;
        // Camera fps ranges are scaled by 1000. For example, fps 15 gives 15000; with ranges
        // [7000,15000] and [15000,30000], the first has gap 0 and is kept, and the second's gap of
        // 15000 is not below 0.
        int expectedFps    = fps*1000;
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        if (fpsRanges != null) {
            // pick the supported range containing the expected fps with the closest upper bound
            for (int i = 0; i < fpsRanges.size(); i++) {
                int[] range = fpsRanges.get(i);
                if (expectedFps >= range[0] && expectedFps <= range[1]
                    && range[1]-expectedFps < maxFpsSelect) {
                    minFpsThis     = range[0];
                    maxFpsThis     = range[1];
                    maxFpsSelect   = range[1]-expectedFps;
                }
            }
            if (maxFpsThis == 0) {
                LogUtils.e(TAG, "no supported preview fps range contains " + expectedFps);
                return -1;
            }
            parameters.setPreviewFpsRange(minFpsThis, maxFpsThis);
        } else {
            // Without range support the rate is fixed at 30 whatever fps was requested.
            parameters.setPreviewFrameRate(30);
        }
        // Logs the range actually stored, read back from the parameters.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            int[] fpsRange = new int[2];
            parameters.getPreviewFpsRange(fpsRange);
            LogUtils.d(TAG, "minFps:" + fpsRange[0] + " maxFps:" + fpsRange[1] + " model:" + model);

            //adjust range for XT910/XT928
            if (model.equals("XT910") || model.equals("XT928")) {
                // Replaces the chosen range for these models whatever fps was requested.
                parameters.setPreviewFpsRange(5000, 20000);
            }
        }

        camera.setParameters(parameters);

        return 0;
    }

    int controlFlashLight(boolean isOpen){
        LogUtils.d(TAG, "OpenFlashLight:"+isOpen);

        // The finally block releases the lock on every exit, including the early return when
        // camera is null.
        captureSysLock.lock();
        try{
            if(camera == null){
                LogUtils.e(TAG, "Camera not initialized!!!"
                        + "captureID: "
                        + captureID);
                return -1;
            }
            Camera.Parameters paras = camera.getParameters();
            if( true == isOpen ){
                /*Turn on the flash*/
                paras.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                LogUtils.i(TAG, "open device FlashLight!");
            }else{
				/*Turn off the flash*/
                paras.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                LogUtils.i(TAG, "close device FlashLight!");
            }
            camera.setParameters(paras);
        }catch(Exception ex) {
            /*Open device flash light failed*/
            LogUtils.e(TAG, "Failed to OpenFlashLight");
            Log.e(TAG, "Message" + ex.getMessage());
            // Any failure, including setParameters rejecting torch mode, ends here with -1.
            return -1;
        }finally{
            captureSysLock.unlock();
        }
        return 0;
    }
}
