package com.huawei.rtc.internal;

import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.huawei.rtc.utils.HRTCLocSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that listens to the device orientation sensor. It maps the raw sensor
 * angle to one of four terminal orientations and pushes the resulting rotation values to native
 * code through jniSwitchCamera.
 */
public final class HRTCVideoOrientation {

    // the front camera
    public static final int FRONT_CAMERA = 1;

    public static final int WND_TYPE_LOCAL = 1;

    // the layout mode is horizontal
    public static final int LAYOUT_LANDSCAPE = 0;

    // the layout mode is vertical.
    public static final int LAYOUT_PORTRAIT = 1;

    // the layout mode is reverse horizontal
    public static final int LAYOUT_REVERSE_LANDSCAPE = 3;

    // the terminal orientation is the positive direction of displaying up
    private static final int ORIENTATION_PORTRAIT_UP = 0;

    // the terminal orientation is constantly left with landscape
    private static final int ORIENTATION_LANDSCAPE_LEFT = 1;

    // the terminal orientation is constantly landscape to the right
    private static final int ORIENTATION_LANDSCAPE_RIGHT = 2;

    // the terminal orientation is forward direction of displaying down
    private static final int ORIENTATION_PORTRAIT_DOWN = 3;

    private static final int ORIENTATION_UNKNOWN = -1;

    private static HRTCVideoOrientation instance;

    // camera used by the current video
    private int curCameraIndex = 1;

    /**
     * Views currently interested in orientation changes. The sensor listener is enabled only while
     * this list is non-empty, and each view is stored at most once.
     */
    private final List<Object> orientationEventList = new ArrayList<>();
    // angle of the current terminal direction
    private int curOrientation;
    // the last applied terminal orientation, ORIENTATION_UNKNOWN when none
    private int lastDirection = ORIENTATION_UNKNOWN;
    // Layout type, default is portrait layout
    private int layoutDirect = LAYOUT_PORTRAIT;
    // the relative rotation angle of the video data received from the remote end
    private int remoteCaptureRotation;
    // direction inconsistent between local collection and display
    private int localDisplayRotation;
    private OrientationEventListener orientationEventListener;

    private HRTCVideoOrientation() {
        initVideoRotation();
    }

    /**
     * Created lazily on first use. Creation also builds the sensor listener, but it stays disabled
     * until a view is added.
     */
    public static HRTCVideoOrientation getInstance() {
        if (null == instance) {
            instance = new HRTCVideoOrientation();
        }
        return instance;
    }

    public void setLayoutDirect(int direct) {
        layoutDirect = direct;
    }

    public void addOrientationEvent(Object view) {
        // This is checked before adding, so the listener is enabled exactly when the first view
        // arrives. A duplicate add of an existing view never re-enables it.
        if (orientationEventList.isEmpty()) {
            orientationEventListener.enable();
        }
        if (!orientationEventList.contains(view)) {
            orientationEventList.add(view);
        }

    }

    public void removeOrientationEvent(Object view) {
        // Forgetting the last direction means the next sensor reading is treated as a change and
        // reapplied, with no hysteresis from the old state.
        lastDirection = -1;
        orientationEventList.remove(view);
        if (orientationEventList.isEmpty()) {
            orientationEventListener.disable();
        }
    }

    /**
     * When nothing has changed (same direction, no camera switch, no capacity change), this
     * returns the fixed code 90000005 without calling native. Otherwise it recomputes the
     * rotations and returns the native result.
     */
    public int orientationChanged(boolean isSwitchCamera, boolean isChangeCapacity) {
        int orientationInfo = getOrientation(curOrientation);
        if ((!isSwitchCamera) && (orientationInfo == lastDirection) && (!isChangeCapacity)) {
            return 90000005;
        } else {
            setOrientation(orientationInfo);
            return dealOrentation(remoteCaptureRotation, localDisplayRotation);

        }
    }

    /**
     * video terminal direction monitoring content
     */
    private void initVideoRotation() {
        orientationEventListener = new OrientationEventListener(HRTCLocSystem.getContext(),
                SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Readings of ORIENTATION_UNKNOWN (device lying flat) are dropped, so
                // curOrientation keeps the last real angle.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    curOrientation = orientation;
                    // The angle is still recorded when no view is registered, so a later
                    // orientationChanged call uses a fresh value.
                    if (!orientationEventList.isEmpty()) {
                        orientationChanged(false, false);
                    }
                }
            }
        };
    }

    /**
     * Maps a sensor angle in degrees to an ORIENTATION_* value, with hysteresis around the last
     * direction. The new angle must move well past the 45-degree boundary before the result
     * changes. For example, with lastDirection portrait up, an angle of 60 stays portrait up,
     * because only 70 to 290 counts as leaving it.
     */
    private int getOrientation(int orientation) {
        boolean valid = true;
        if (lastDirection == ORIENTATION_PORTRAIT_UP) {
            valid = (orientation >= 70) && (orientation <= 290);
        } else if (lastDirection == ORIENTATION_LANDSCAPE_RIGHT) {
            valid = (orientation <= 20) || (orientation >= 160);
        } else if (lastDirection == ORIENTATION_PORTRAIT_DOWN) {
            valid = (orientation <= 110) || (orientation >= 250);
        } else if (lastDirection == ORIENTATION_LANDSCAPE_LEFT) {
            valid = (orientation >= 340) || (orientation <= 200);
        }
        // Angles inside the dead band keep the previous direction.
        if (!valid) {
            return lastDirection;
        }
        // Angles 45 to 134 map to landscape right, 135 to 224 to portrait down, and 225 to 314 to
        // landscape left. Angles below 45 or from 315 to 360 map to portrait up, and angles above
        // 360 map to ORIENTATION_UNKNOWN.
        if ((orientation >= 45) && ((orientation < 315) || (orientation > 360))) {
            if (orientation < 135) {
                return ORIENTATION_LANDSCAPE_RIGHT;
            } else if (orientation < 225) {
                return ORIENTATION_PORTRAIT_DOWN;
            } else if (orientation < 315) {
                return ORIENTATION_LANDSCAPE_LEFT;
            }
            return ORIENTATION_UNKNOWN;
        }

        return ORIENTATION_PORTRAIT_UP;
    }

    /**
     * video rotation angle when processing the direction changes
     */
    private void setOrientation(int orientationInfo) {
        // For an unknown direction the rotations stay unchanged, but lastDirection is still
        // updated below.
        switch (orientationInfo) {
            case ORIENTATION_PORTRAIT_UP:
                setOrientationPortraitUp();
                break;
            case ORIENTATION_LANDSCAPE_LEFT:
                setOrientationLandscapeLeft();
                break;
            case ORIENTATION_LANDSCAPE_RIGHT:
                setOrientationLandscapeRight();
                break;
            case ORIENTATION_PORTRAIT_DOWN:
                setOrientationPortraitDown();
                break;
            default:
                break;
        }
        // Recorded after the rotations are set, so the next getOrientation applies hysteresis
        // against this value.
        lastDirection = orientationInfo;
    }

    /**
     * set camera direction for constant landscape left side
     * remoteCaptureRotation is the angle of the remote display rotation,
     * localDisplayRotation is the angle of the local camera rotation
     */
    private void setOrientationLandscapeLeft() {
        // In landscape, only the layout affects the result; the camera does not. The remote
        // rotation is the same for both layouts, and only the local display rotation differs.
        if (isLayoutPortrait()) {
            // vertical
            remoteCaptureRotation = 0;
            localDisplayRotation = 1;
        } else {
            // the horizontal screen
            remoteCaptureRotation = 0;
            localDisplayRotation = 0;
        }
    }

    /**
     * set to the camera orientation on the right side of the screen
     * remoteCaptureRotation is the angle of the remote display rotation,
     * localDisplayRotation is the angle of the local camera rotation.
     */
    private void setOrientationLandscapeRight() {
        if (isLayoutPortrait()) {
            // the vertical screen
            remoteCaptureRotation = 2;
            localDisplayRotation = 3;
        } else {
            // the horizontal screen
            remoteCaptureRotation = 2;
            localDisplayRotation = 2;
        }
    }

    /**
     * In portrait up, the camera decides the remote rotation (front 3, back 1), and the layout
     * decides the local rotation (portrait 0, landscape 3).
     */
    private void setOrientationPortraitUp() {
        if (isLayoutPortrait()) {
            if (isFrontCamera()) {
                remoteCaptureRotation = 3;
                localDisplayRotation = 0;
            } else {
                remoteCaptureRotation = 1;
                localDisplayRotation = 0;
            }
        } else {
            if (isFrontCamera()) {
                remoteCaptureRotation = 3;
                localDisplayRotation = 3;
            } else {
                remoteCaptureRotation = 1;
                localDisplayRotation = 3;
            }
        }
    }

    /**
     * set camera direction when the terminal is upside down
     */
    private void setOrientationPortraitDown() {
        // Portrait down uses the reverse of portrait up: the remote rotation is front 1 and back
        // 3, and the local rotation is portrait 2 and landscape 1.
        if (isLayoutPortrait()) {
            if (isFrontCamera()) {
                remoteCaptureRotation = 1;
                localDisplayRotation = 2;
            } else {
                remoteCaptureRotation = 3;
                localDisplayRotation = 2;
            }
        } else {
            if (isFrontCamera()) {
                remoteCaptureRotation = 1;
                localDisplayRotation = 1;
            } else {
                remoteCaptureRotation = 3;
                localDisplayRotation = 1;
            }
        }
    }

    /**
     * Any layout value other than LAYOUT_PORTRAIT, including LAYOUT_REVERSE_LANDSCAPE, takes the
     * landscape branches.
     */
    private boolean isLayoutPortrait() {
        return (layoutDirect == LAYOUT_PORTRAIT);
    }

    /**
     * Only index FRONT_CAMERA counts as the front camera; any other value is treated as the back
     * camera.
     */
    private boolean isFrontCamera() {
        return (FRONT_CAMERA == curCameraIndex);
    }

    private int dealOrentation(int remoteDispRotate, int localDispRotate) {
        return switchCamera(curCameraIndex, remoteDispRotate, WND_TYPE_LOCAL, localDispRotate);
    }

    private native int jniSwitchCamera(int curCameraIndex, int remoteDispRotate, int wndType,
                                       int localDispRotate);

    public int getCurCameraIndex() {
        return curCameraIndex;
    }

    /**
     * Changing the index does not push anything to native by itself. The caller must then call
     * orientationChanged with isSwitchCamera set to true so the rotations are recomputed.
     */
    public void setCurCameraIndex(int curCameraIndex) {
        this.curCameraIndex = curCameraIndex;
    }

    private int switchCamera(int curCameraIndex, int remoteDispRotate, int wndType,
                             int localDispRotate) {
        return jniSwitchCamera(curCameraIndex, remoteDispRotate, wndType, localDispRotate);
    }
}
