/*
 * Full-screen capture screen that takes a photo or records a video through the shared
 * CameraInterface, shows the result, and returns file paths to the caller through setResult.
 * RecordButton callbacks (takePictures, recordStart, recordShort, recordEnd) move CAMERA_STATE
 * between STATE_IDLE, STATE_RUNNING and STATE_WAIT. From STATE_WAIT, confirm returns the result
 * and finishes, while cancel discards it and goes back to idle. The camera is opened on worker
 * threads from surfaceCreated, from onResume after a pause, and from switchCamera, and results
 * come back through the CamOpenOverCallback methods. onCreate and onDestroy run their bodies
 * through UiHook closures, and lifecycle methods are bracketed by NBS instrumentation calls.
 */
package com.branoro.videorecord.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.videorecord.BaseActivity;
import com.branoro.videorecord.R;
import com.branoro.videorecord.camera.CameraInterface;
import com.branoro.videorecord.camera.FileUtil;
import com.branoro.videorecord.camera.FirstFocusListener;
import com.branoro.videorecord.util.DeviceUtils;
import com.branoro.videorecord.widget.RecordButton;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
@SuppressWarnings("deprecation")
public class CameraActivity extends BaseActivity implements RecordButton.CaptureLisenter, SurfaceHolder.Callback, CameraInterface.CamOpenOverCallback {

    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * IDLE accepts a new photo or recording, RUNNING marks one in progress, and WAIT means a
     * result is shown awaiting confirm or cancel.
     */
    private static final int STATE_IDLE = 0x10;
    private static final int STATE_RUNNING = 0x20;
    private static final int STATE_WAIT = 0x30;

    /**
     * Kind of result held in the type field, which decides the branch in handlerPictureOrVideo.
     */
    private static final int TYPE_PICTURE = 0x01;
    private static final int TYPE_VIDEO = 0x02;

    /**
     * Stays -1 until initDatas sets STATE_IDLE, so until then takePictures, confirm and cancel all
     * return early.
     */
    private int CAMERA_STATE = -1;

    /**
     * Intent extras a caller can pass; initDatas defaults OPERATION_TYPE to TYPE_BOTH and
     * RECORD_TIME_LIMIT to 10.
     */
    public static final String OPERATION_TYPE = "operation_type";
    public static final int TYPE_ONLY_CAPTURE = 0x101;//只支持拍照
    public static final int TYPE_ONLY_RECORDER = 0x102;//只支持录制
    public static final int TYPE_BOTH = 0x103;//同时支持拍照录制

    public static final String RECORD_TIME_LIMIT = "record_time_limit";
    public static final String DATA_FILE_OUT = "data_file_out";

    public static final int REQUEST_RECORD = 0x4738;

    /**
     * RESULT_RECORD carries DATA_VIDEO, DATA_PICTURE (the saved first frame) and DATA_DURATION,
     * while RESULT_PICTURE carries only DATA_PICTURE.
     */
    public static final int RESULT_RECORD = 0x65;
    public static final String DATA_VIDEO = "data_video";

    public static final int RESULT_PICTURE = 0x66;
    public static final String DATA_PICTURE = "data_picture";

    public static final String DATA_DURATION = "data_duration";

    /**
     * Static join-point descriptions built once in the static initializer and reused on every
     * onCreate and onDestroy.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    public NBSTraceUnit _nbs_trace;

    private int mWindowHeight;
    private int mWindowWidth;
    /**
     * Focus indicator size in pixels, computed from 64 dp in initDatas and used to keep the
     * indicator inside the window.
     */
    private int mFocusWidth;


    private boolean forbiddenSwitch;
    /**
     * Set by takePictures and cleared in its capture callback, so a second tap while a capture is
     * pending is ignored.
     */
    private boolean takePictureing;

    private VideoView mVideoView;//声明一个VideoView对象

    private View mSwitchCamera;

    private View mClose;

    private RecordButton mRecordButton;

    private TextView mRecordTips;

    private ImageView mPhoto;

    private ImageView mImgRecordFocusing;
    private Animation mFocusAnimation;

    private ImageView mConfirm, mCancel;
    private String videoUrl;

    private int type;

    private MediaPlayer mMediaPlayer;

    private Bitmap captureBitmap;

    private Bitmap firstFrame;

    /**
     * True while a capture runs or its result is on screen; switchCamera refuses to act while it
     * is set.
     */
    private boolean isBorrow;

    /**
     * Set when a switch thread starts and cleared in cameraSwitchSuccess, so switch threads do not
     * overlap.
     */
    private boolean switching;

    /**
     * Set by recordShort until its delayed stopRecord callback reports back; recordShort and
     * recordStart check it.
     */
    private boolean stopping;

    /**
     * Becomes true on the first onPause, so later onResume calls reopen the camera; the first open
     * comes from surfaceCreated instead.
     */
    private boolean onlyPause = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory $pointFactory = new Factory("CameraActivity.java", CameraActivity.class);
        onCreateJoinPoint = $pointFactory.makeSJP("method-execution", $pointFactory.makeMethodSig("4", "onCreate", "com.branoro.videorecord.record.CameraActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 117);
        onDestroyJoinPoint = $pointFactory.makeSJP("method-execution", $pointFactory.makeMethodSig("4", "onDestroy", "com.branoro.videorecord.record.CameraActivity", "", "", "", "void"), 171);
    }

    /**
     * initViews must run before initDatas, because initDatas configures mRecordButton, which
     * initViews looks up.
     */
    static final void onCreateBody(CameraActivity activity, Bundle savedInstanceState, JoinPoint thisJoinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        activity.setContentView(R.layout.video_record_activity_camera);
        activity.initViews();
        activity.initDatas();
    }

    /**
     * <pre>
     * Intent中选择边录视频模式
     * type为一个int数据，代表三种模式：
     *
     * </pre>
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts first, then UiHook's page-open advice receives the closure that runs
        // onCreateBody, and activityCreateEndIns runs once that returns.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint onCreateJoinPoint = Factory.makeJP(CameraActivity.onCreateJoinPoint, this, this, savedInstanceState);
            UiHook.aspectOf().aroundJoinPageOpenPoint(new CameraActivity$OnCreateClosure(new Object[]{this, savedInstanceState, onCreateJoinPoint}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        // Resumes a looping preview of a recorded video that onPause or onStop paused.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }

        CameraInterface.getInstance().registerSensorManager(this);

        // Reopening runs on a worker thread and only after an earlier pause; cameraHasOpened then
        // restarts the preview.
        if (onlyPause) {
            new Thread() {
                @Override
                public void run() {
                    CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
                }
            }.start();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }

        onlyPause = true;

        CameraInterface.getInstance().unregisterSensorManager(this);
        // The camera is stopped on every pause, which is why onResume has to reopen it.
        CameraInterface.getInstance().doStopCamera();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Runs inside CameraActivity$OnDestroyClosure; it releases the preview player after
     * super.onDestroy but leaves the field set.
     */
    static final void onDestroyBody(CameraActivity activity, JoinPoint thisJoinPoint) {
        activity.superOnDestroy();
        if (activity.mMediaPlayer != null) {
            activity.mMediaPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint onDestroyJoinPoint = Factory.makeJP(CameraActivity.onDestroyJoinPoint, this, this);
            // UiHook's page-close advice receives the closure that runs onDestroyBody.
            UiHook.aspectOf().aroundJoinPageClosePoint(new CameraActivity$OnDestroyClosure(new Object[]{this, onDestroyJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads the caller's limits and output location. An existing DATA_FILE_OUT path is used as is;
     * otherwise videos go to a fixed subfolder of the public DCIM directory, and when
     * DeviceUtils.isZte() is true and DCIM is missing, /sdcard/ in that path becomes /sdcard-ext/.
     */
    private void initDatas() {
        Intent intent = getIntent();
        // Both values go straight to mRecordButton, which decides the allowed modes and the
        // recording length.
        int limit = intent.getIntExtra(RECORD_TIME_LIMIT, 10);
        int type = intent.getIntExtra(OPERATION_TYPE, TYPE_BOTH);
        String path = intent.getStringExtra(DATA_FILE_OUT);

        mRecordButton.setDuration(limit);
        mRecordButton.setButtonState(type);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWindowWidth = dm.widthPixels;
        mWindowHeight = dm.heightPixels;
        // For example, 64 dp becomes 128 px at a density of 2.0.
        mFocusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

        // TextUtils.isEmpty keeps a missing extra from reaching File's constructor as null.
        File saveFile = new File(TextUtils.isEmpty(path) ? "" : path);
        if (saveFile.exists()) {
            CameraInterface.getInstance().setSaveVideoPath(saveFile.getPath());
        } else {
            saveFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (DeviceUtils.isZte()) {
                if (saveFile.exists()) {
                    CameraInterface.getInstance().setSaveVideoPath(saveFile.getPath() + File.separator + "midea");
                } else {
                    CameraInterface.getInstance().setSaveVideoPath(saveFile.getPath().replace("/sdcard/", "/sdcard-ext/") + File.separator + "midea");
                }
            } else {
                CameraInterface.getInstance().setSaveVideoPath(saveFile + File.separator + "midea");
            }
        }

        // Only from here can takePictures start a capture.
        CAMERA_STATE = STATE_IDLE;
    }

    /**
     * Binds views and listeners. Adding this as the holder callback triggers the first camera open
     * in surfaceCreated, and touches on the video view focus the camera.
     */
    private void initViews() {
        mClose = findViewById(R.id.video_close);
        mRecordButton = findViewById(R.id.record_button);
        mRecordTips = findViewById(R.id.record_tips);
        mSwitchCamera = findViewById(R.id.record_camera_switcher);
        mConfirm = findViewById(R.id.confirm_button);
        mCancel = findViewById(R.id.cancel_button);
        mVideoView = findViewById(R.id.video_view);
        mPhoto = findViewById(R.id.photo);
        mImgRecordFocusing = findViewById(R.id.img_record_focusing);

        mRecordButton.setCaptureLisenter(this);
        mVideoView.setOnTouchListener(onVideoViewTouchListener);
        mVideoView.getHolder().addCallback(this);

        // Without a second camera the switch control is hidden and gets no listener, so
        // switchCamera is never reached from it.
        if (isSupportFrontCamera()) {
            mSwitchCamera.setOnClickListener(new CameraActivity$2(this));
        } else {
            mSwitchCamera.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwitchCamera, View.GONE);
        }

        mConfirm.setOnClickListener(new CameraActivity$3(this));

        mCancel.setOnClickListener(new CameraActivity$4(this));

        mClose.setOnClickListener(new CameraActivity$5(this));
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean isSupportFrontCamera() {
        if (!DeviceUtils.hasGingerbread()) {
            return false;
        }
        int cameraNum = Camera.getNumberOfCameras();
        return 2 == cameraNum;
    }

    /**
     * Called by CameraActivity$2. It is ignored while a capture is busy, during a switch in
     * progress, or when forbiddenSwitch is set; the switch itself runs on a worker thread.
     */
    final void switchCamera() {

        if (isBorrow || switching || forbiddenSwitch) {
            return;
        }
        switching = true;
        new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().switchCamera(CameraActivity.this);
            }
        }.start();
    }


    /**
     * Called by CameraActivity$4 and only acts in STATE_WAIT. The player is stopped and released
     * only if it is playing.
     */
    final void cancel() {
        if (CAMERA_STATE != STATE_WAIT) {
            return;
        }

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        handlerPictureOrVideo(type, false, 0);

    }

    /**
     * Called by CameraActivity$3 and only acts in STATE_WAIT. duration comes from the player only
     * while it is playing; otherwise DATA_DURATION is 0.
     */
    final void confirm() {
        if (CAMERA_STATE != STATE_WAIT) {
            return;
        }

        int duration = 0;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            duration = mMediaPlayer.getDuration();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        handlerPictureOrVideo(type, true, duration);
    }

    /**
     * Confirming returns early because captureSuccess and recordSuccess finish the activity.
     * Discarding falls through to restore the idle controls, go back to STATE_IDLE and refocus at
     * the screen centre. A type matching neither constant takes the default branch and still
     * resets the UI.
     */
    private void handlerPictureOrVideo(int type, boolean isConfirm, int duration) {
        if (type == -1) {
            return;
        }
        switch (type) {
            case TYPE_PICTURE:
                mPhoto.setVisibility(View.GONE);
                // A confirm without a bitmap is treated like a cancel: the photo is dropped.
                if (isConfirm && captureBitmap != null) {
                    captureSuccess(captureBitmap);
                    return;
                } else {
                    if (captureBitmap != null) {
                        captureBitmap.recycle();
                    }
                    captureBitmap = null;
                }
                break;
            case TYPE_VIDEO:
                if (isConfirm) {
                    recordSuccess(videoUrl, firstFrame, duration);
                    return;
                } else {
                    // Discarding a video deletes its file, restores the full-window layout that
                    // updateVideoViewSize may have changed, and reopens the camera on the calling
                    // thread.
                    File file = new File(videoUrl);
                    if (file.exists()) {
                        file.delete();
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mVideoView.setLayoutParams(params);
                    CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
                }
                break;
            default:
                break;
        }
        isBorrow = false;
        CAMERA_STATE = STATE_IDLE;
        mSwitchCamera.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mSwitchCamera, View.VISIBLE);
        mClose.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mClose, View.VISIBLE);
        mRecordTips.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mRecordTips, View.VISIBLE);
        mConfirm.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        mRecordButton.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mRecordButton, View.VISIBLE);
        // For example, on a 1080x1920 screen this focuses at (540, 960).
        handleFocus(mWindowWidth / 2, mWindowHeight / 2);
    }

    /**
     * The success callback is empty, so the outcome of focusing is not observed here.
     */
    private void handleFocus(final float x, final float y) {
        CameraInterface.getInstance().handleFocus(CameraActivity.this, x, y, new CameraInterface.FocusCallback() {
            @Override
            public void focusSuccess() {
            }
        });
    }

    /**
     * Saves the first frame as an image through FileUtil, then returns its path, the video path
     * and the duration with RESULT_RECORD and closes.
     */
    private void recordSuccess(String url, Bitmap firstFrame, int duration) {
        String picturePath = FileUtil.saveBitmap("midea", firstFrame);
        Intent intent = new Intent();
        intent.putExtra(DATA_DURATION, duration);
        intent.putExtra(DATA_PICTURE, picturePath);
        intent.putExtra(DATA_VIDEO, url);
        setResult(RESULT_RECORD, intent);
        finish();
    }

    /**
     * Saves the photo through FileUtil and returns its path with RESULT_PICTURE before closing.
     */
    private void captureSuccess(Bitmap bitmap) {
        String picturePath = FileUtil.saveBitmap("midea", bitmap);
        Intent intent = new Intent();
        intent.putExtra(DATA_PICTURE, picturePath);
        setResult(RESULT_PICTURE, intent);
        finish();
    }

    /**
     * Opens the camera on a worker thread once the surface exists; cameraHasOpened then starts the
     * preview on this holder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void cameraHasOpened() {
        // Passes the screen's height-to-width ratio, for example 1920/1080 ≈ 1.78; the float cast
        // avoids integer division, which would give 1.
        CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), (float) mWindowHeight / mWindowWidth, new FirstFocusListener() {
            @Override
            public void onFocus() {

            }
        });
    }

    /**
     * Re-enables switchCamera after CameraInterface reports the switch done.
     */
    @Override
    public void cameraSwitchSuccess() {
        switching = false;
    }

    @Override
    public void cameraOpenFailed() {
        Toast toast = Toast.makeText(this, R.string.video_record_camera_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * Only sources wider than tall resize the view: the height scales to the window width, so a
     * 1920x1080 video on a 1080-pixel-wide window gets 607 px, centred. Other sizes leave the
     * layout unchanged.
     */
    public void updateVideoViewSize(float videoWidth, float videoHeight) {
        if (videoWidth > videoHeight) {
            FrameLayout.LayoutParams videoViewParam;
            int height = (int) (videoHeight / videoWidth * mWindowWidth);
            videoViewParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            videoViewParam.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(videoViewParam);
        }
    }

    /**
     * Swaps the record button for cancel and confirm, sliding them a quarter of the window width
     * apart (±270 px on a 1080 px window) over 200 ms. Both stay unclickable until the confirm
     * animation ends, so a tap cannot land mid-slide.
     */
    public void startTypeBtnAnimator() {
        mRecordButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mRecordButton, View.GONE);
        mCancel.setVisibility(View.VISIBLE);
        mConfirm.setVisibility(View.VISIBLE);
        mCancel.setClickable(false);
        mConfirm.setClickable(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCancel, "translationX", 0, -mWindowWidth / 4);
        animator.setDuration(200);
        animator.start();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mConfirm, "translationX", 0, mWindowWidth / 4);
        animator1.setDuration(200);
        animator1.start();
        // Adding the listener after start still catches the end, because the animation ends on a
        // later frame.
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCancel.setClickable(true);
                mConfirm.setClickable(true);
            }
        });
    }

    @Override
    public void takePictures() {

        if (CAMERA_STATE != STATE_IDLE || takePictureing)
            return;

        CAMERA_STATE = STATE_RUNNING;
        takePictureing = true;

        mRecordTips.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mRecordTips, View.INVISIBLE);
        mSwitchCamera.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSwitchCamera, View.GONE);
        mClose.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mClose, View.GONE);

        CameraInterface.getInstance().takePicture(new CameraInterface.TakePictureCallback() {
            @Override
            public void captureResult(Bitmap bitmap, boolean isVertical) {
                captureBitmap = bitmap;
                // The camera is stopped here and reopened at the end of the callback, while the
                // photo stays on top.
                CameraInterface.getInstance().doStopCamera();

                type = TYPE_PICTURE;
                isBorrow = true;
                CAMERA_STATE = STATE_WAIT;
                // Vertical captures are stretched to fill the view, while others keep their aspect
                // ratio.
                if (isVertical) {
                    mPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    mPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                mPhoto.setImageBitmap(bitmap);
                mPhoto.setVisibility(View.VISIBLE);
                startTypeBtnAnimator();
                takePictureing = false;
                CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
            }
        });
    }

    @Override
    public void recordShort(long time) {
        if (CAMERA_STATE != STATE_RUNNING && stopping) {
            return;
        }

        stopping = true;
        mSwitchCamera.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mSwitchCamera, View.VISIBLE);
        mClose.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mClose, View.VISIBLE);
        mRecordTips.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mRecordTips, View.VISIBLE);
        Toast toast = Toast.makeText(this, R.string.video_record_short_tips, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                CameraInterface.getInstance().stopRecord(true, new CameraInterface.StopRecordCallback() {
                    @Override
                    public void recordResult(String url, Bitmap firstFrame) {
                        CAMERA_STATE = STATE_IDLE;
                        stopping = false;
                        isBorrow = false;
                    }
                });

            }
        }, 1500 - time);
    }

    @Override
    public void recordStart() {
        if (CAMERA_STATE != STATE_IDLE && stopping) {
            return;
        }

        mSwitchCamera.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSwitchCamera, View.GONE);
        mClose.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mClose, View.GONE);
        isBorrow = true;
        CAMERA_STATE = STATE_RUNNING;
        CameraInterface.getInstance().startRecord(mVideoView.getHolder().getSurface(), new CameraInterface.ErrorCallback() {
            @Override
            public void onError() {
                mRecordTips.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mRecordTips, View.INVISIBLE);
                CAMERA_STATE = STATE_WAIT;
                stopping = false;
                isBorrow = false;
            }
        });
    }

    @Override
    public void recordEnd(long time) {

        CameraInterface.getInstance().stopRecord(false, new CameraInterface.StopRecordCallback() {
            @Override
            public void recordResult(final String url, final Bitmap firstFrame) {
                CAMERA_STATE = STATE_WAIT;
                videoUrl = url;
                type = TYPE_VIDEO;
                CameraActivity.this.firstFrame = firstFrame;
                new Thread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        try {
                            // Reuses the player from an earlier preview after reset; otherwise
                            // creates one.
                            if (mMediaPlayer == null) {
                                mMediaPlayer = new MediaPlayer();
                            } else {
                                mMediaPlayer.reset();
                            }
                            mMediaPlayer.setDataSource(url);
                            mMediaPlayer.setSurface(mVideoView.getHolder().getSurface());
                            mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                                @Override
                                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                }
                            });
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mMediaPlayer.start();
                                }
                            });
                            mMediaPlayer.setLooping(true);
                            // An IOException from setDataSource or prepare is only printed, and
                            // then no preview plays.
                            mMediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        mRecordTips.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mRecordTips, View.INVISIBLE);
        mSwitchCamera.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSwitchCamera, View.GONE);
        mClose.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mClose, View.GONE);

        startTypeBtnAnimator();
    }

    @Override
    public void recordZoom(float zoom) {

    }

    @Override
    public void recordError() {

    }

    /**
     * Builds a touch rectangle clamped to the window size, shows the focus indicator and focuses at the
     * touch point. Returns false if the rectangle is empty. For example, x=300, y=500 with the 5x4
     * fallback gives (297,498,302,502).
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean checkCameraFocus(MotionEvent event) {
        mImgRecordFocusing.setVisibility(View.GONE);
        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();
        if (touchMajor == 0 && touchMinor == 0) {
            touchMajor = 5;
            touchMinor = 4;
        }
        Rect touchRect = new Rect((int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));

        if (touchRect.right > mWindowWidth)
            touchRect.right = mWindowWidth;
        if (touchRect.bottom > mWindowHeight)
            touchRect.bottom = mWindowHeight;
        if (touchRect.left < 0)
            touchRect.left = 0;
        if (touchRect.right < 0)
            touchRect.right = 0;
        // A rectangle left empty by the clamping above means no focus happens.
        if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
            return false;
        }

        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        focusAreas.add(new Camera.Area(touchRect, 1000));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgRecordFocusing.getLayoutParams();
        // Places the indicator up and left of the rectangle's corner by half its size, for example
        // left 297 with a 128 px indicator gives 233, then keeps it inside the window
        // horizontally.
        int layoutMarginStart = touchRect.left - mFocusWidth / 2;
        int layoutMarginTop = touchRect.top - mFocusWidth / 2;
        if (layoutMarginStart < 0) {
            layoutMarginStart = 0;
        } else if (layoutMarginStart + mFocusWidth > mWindowWidth) {
            layoutMarginStart = mWindowWidth - mFocusWidth;
        }
        if (layoutMarginTop + mFocusWidth > mWindowWidth) {
            layoutMarginTop = mWindowWidth - mFocusWidth;
        }

        layoutParams.leftMargin = layoutMarginStart;
        layoutParams.topMargin = layoutMarginTop;
        mImgRecordFocusing.setLayoutParams(layoutParams);
        mImgRecordFocusing.setVisibility(View.VISIBLE);
        // The animation is loaded once and reused; when it ends, the indicator is hidden again.
        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils.loadAnimation(this, R.anim.video_record_focus);
            mFocusAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mImgRecordFocusing.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mImgRecordFocusing.startAnimation(mFocusAnimation);
        handleFocus(x, y);
        return true;
    }

    /**
     * Consumes every touch on the video view; only ACTION_DOWN triggers focusing, and
     * checkCameraFocus's result changes nothing.
     */
    private View.OnTouchListener onVideoViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN &&
                    checkCameraFocus(event)) {

            }
            return true;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS before the normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // NBS timing brackets the normal restart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Bridges for the static onCreateBody and onDestroyBody, which cannot call super themselves.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is erased, so the original throwable is thrown unchanged; the RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) throwable;
    }
}
