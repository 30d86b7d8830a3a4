/*
 * Robolectric tests of CameraActivity's take, record and close flow. open() starts the screen with
 * an output folder, fires the preview's surfaceCreated callbacks by hand, then sleeps and idles
 * the main looper so that the camera work has run and posted back. The tests press the shutter
 * with raw touch events: a down followed at once by an up takes a picture, and a hold starts a
 * clip. Confirm returns the picture with RESULT_PICTURE, cancel brings the shutter back, and close
 * finishes with RESULT_CANCELED. The last test swaps in a Camera shadow whose open throws, to
 * check the error toast.
 */
package com.branoro.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import com.branoro.videorecord.camera.CameraInterface;
import com.branoro.videorecord.record.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Take a photo with the device camera and hand its file back. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private CameraActivity open() throws Exception {
        // Creates a "clips" folder in the cache directory and passes its path as DATA_FILE_OUT.
        // mkdirs makes sure the folder exists before the screen writes to it.
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clips");
        out.mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra(CameraActivity.DATA_FILE_OUT, out.getAbsolutePath());
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // the preview surface comes up: the screen opens the camera on a worker thread
        VideoView preview = activity.findViewById(R.id.video_view);
        // Under Robolectric no real surface appears. The SurfaceView shadow hands out a fake
        // holder, and calling its registered callbacks is what lets the screen start the camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The sleep gives the worker thread time to open the camera. Idling the main looper then
        // runs whatever that thread posted back.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void touch(View view, int action) {
        // Down time and event time are the same moment, at point (10,10) with no meta state.
        // dispatchTouchEvent sends the event through the view's own touch handling, just as a
        // finger would.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void takePictureAndUseIt() throws Exception {
        CameraActivity activity = open();
        View shutter = activity.findViewById(R.id.record_button);
        // Down and up with no clock advance between them count as a tap, which takes a picture
        // rather than a clip.
        touch(shutter, MotionEvent.ACTION_DOWN);
        touch(shutter, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, shutter.getVisibility());
        // Advancing the looper 300 ms lets delayed work after the capture run before confirm is
        // pressed.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(CameraActivity.RESULT_PICTURE, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(CameraActivity.DATA_PICTURE);
        // The result path must name a file that was actually written with data.
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void discardShortClipAndClose() throws Exception {
        CameraActivity activity = open();
        View shutter = activity.findViewById(R.id.record_button);

        // a picture that is discarded brings the shutter back
        touch(shutter, MotionEvent.ACTION_DOWN);
        touch(shutter, MotionEvent.ACTION_UP);
        // The same tap as above. After 300 ms of looper time, cancel discards the picture.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.cancel_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.photo).getVisibility());
        assertEquals(View.VISIBLE, shutter.getVisibility());
        // The shutter comes back at once, but the camera needs time to restart before the next
        // press.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        // holding for less than 1.5 s records a clip that is too short
        touch(shutter, MotionEvent.ACTION_DOWN);
        // The clock advances 600 ms while the shutter is held. Releasing it then counts as a clip
        // held too briefly.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(shutter, MotionEvent.ACTION_UP);
        // The short-clip toast is shown as soon as the finger lifts, before any further looper
        // time passes.
        assertEquals(activity.getString(R.string.video_record_short_tips), ShadowToast.getTextOfLatestToast());
        // After another 1000 ms the close button and the tips are visible again, and the screen
        // stays open.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_close).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_tips).getVisibility());
        assertFalse(activity.isFinishing());

        // close leaves with no result
        activity.findViewById(R.id.video_close).performClick();
        // Closing sets no result, so the code stays at RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    @Config(shadows = CameraActivityTest.BusyCamera.class)
    public void aCameraHeldByAnotherAppIsToldToTheUser() throws Exception {
        // an earlier test's screen leaves the camera open
        CameraInterface.getInstance().doStopCamera();
        CameraActivity activity = open();
        // The error toast is shown while the screen opens, so it is checked straight after open()
        // returns.
        assertEquals(activity.getString(R.string.video_record_camera_error), ShadowToast.getTextOfLatestToast());
    }

    /** The device's camera service while another app holds the camera. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Replaces the static Camera.open(int) for this test only. It throws the kind of exception
         * the platform gives when the camera service cannot be reached.
         */
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }
}
