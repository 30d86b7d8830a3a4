/*
 * Hosts a live camera preview that decodes barcodes with ZXing, and also decodes images picked
 * from the gallery. onResume either starts the camera at once or registers this fragment as a
 * SurfaceHolder callback so that surfaceCreated starts it. initCamera opens the shared
 * CameraManager driver and creates a CaptureActivityHandler, which later calls handleDecode;
 * handleDecode beeps or vibrates and then forwards the result to the AnalyzeCallback. onPause
 * stops the handler and closes the driver, so every resume reopens the camera. The frame size in
 * CameraManager and lastFragmentHashCode are static, so all instances share them.
 */
package com.branoro.brcode.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.log.MLog;
import com.drarezo.matisse.Matisse;
import com.drarezo.matisse.MatisseFrom;
import com.drarezo.matisse.MimeType;
import com.drarezo.util.ToastUtils;
import com.branoro.brcode.DisplayUtil;
import com.branoro.brcode.R;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.decode.CaptureActivityHandler;
import com.branoro.brcode.decode.InactivityTimer;
import com.branoro.brcode.result.AnalyzeCallback;
import com.branoro.brcode.util.ImageUtil;
import com.branoro.brcode.view.ViewfinderView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Instrumented
@NBSInstrumented
@SuppressWarnings("deprecation")
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
    /**
     * Request codes routed by onActivityResult: REQUEST_IMAGE expects a URI in data.getData(), and
     * REQUEST_CODE_ALBUM expects an image-picker result.
     */
    public static final int REQUEST_IMAGE = 112;
    public static final int REQUEST_CODE_ALBUM = 113;

    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * MediaPlayer volume scale from 0 to 1, applied to both the left and right channels.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Hash code of the most recently created instance. surfaceDestroyed ignores callbacks on any
     * other instance, so an older fragment's surface teardown leaves the shared CameraManager
     * state alone.
     */
    private static int lastFragmentHashCode = -1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Non-null only from a successful initCamera until onPause; while it is null no decoding runs,
     * and getHandler returns null.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Tells onResume whether the surface still exists or whether it must wait for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private CheckBox flashBtn;
    private ImageView albumBtn;
    private CheckBox modeBtn;
    private TextView modeLabel;
    private Camera camera;
    /**
     * 默认为扫码模式
     */
    private int mode = 1;
    /**
     * Reset to null on every resume, and passed as null to the handler that initCamera creates.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer mediaPlayer;
    /**
     * playBeep is recomputed from the ringer mode on each resume; vibrate is set true on each
     * resume.
     */
    private boolean playBeep;
    private boolean vibrate;
    private AnalyzeCallback analyzeCallback;
    private ImageView manualInputBtn;
    /**
     * When true, the manual-input button is shown no matter what the resource flag or launch
     * source say; it must be set before onCreateView runs.
     */
    boolean showManualInputButton = false;

    /**
     * 每次扫码 1. 声音 2. 震动
     */
    private int voice = 1;
    /**
     * Only the value 1 enables vibration (and sound for voice); 2 and any other value disable it.
     */
    private int vibrator = 1;

    /**
     * Join-point descriptor for onDestroy, built once in the static block and passed with every
     * onDestroy call to the UiHook around-advice.
     */
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    static {
        Factory factory = new Factory("CaptureFragment.java", CaptureFragment.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.branoro.brcode.activity.CaptureFragment", "", "", "", "void"), 188);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(CaptureFragment.this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Marks this instance as the latest one, which surfaceDestroyed checks.
        lastFragmentHashCode = this.hashCode();
        // Must run before any CameraManager.get() call in initCamera, onPause or surfaceDestroyed.
        CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        // The timer is reset by handleDecode and shut down in onDestroyBody.
        inactivityTimer = new InactivityTimer(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * @param voice    1 播放声音 2静音
     * @param vibrator 1 震动 2 无震动
     */
    public void setParam(int voice, int vibrator) {
        // Takes effect at the next decode, because playBeepSoundAndVibrate reads both fields each
        // time.
        this.voice = voice;
        this.vibrator = vibrator;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CaptureFragment.this.getClass().getName(), "com.branoro.brcode.activity.CaptureFragment");
        // A layout_id argument lets the caller supply a layout; a missing argument or -1 falls
        // back to fragment_capture. Any layout must contain viewfinder_view, preview_view and
        // mode_label, since these are used without null checks; the buttons are optional.
        Bundle arguments = getArguments();
        int layoutId = -1;
        View root = null;
        if (arguments != null) {
            layoutId = arguments.getInt("layout_id", -1);//指定页面布局
            if (layoutId != -1) {
                root = inflater.inflate(layoutId, null);
            }
        }
        if (root == null) {
            root = inflater.inflate(com.branoro.brcode.R.layout.fragment_capture, null);
        }
        viewfinderView = (ViewfinderView) root.findViewById(com.branoro.brcode.R.id.viewfinder_view);
        surfaceView = (SurfaceView) root.findViewById(com.branoro.brcode.R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        flashBtn = (CheckBox) root.findViewById(com.branoro.brcode.R.id.btn_flash);
        albumBtn = (ImageView) root.findViewById(com.branoro.brcode.R.id.btn_album);
        modeBtn = (CheckBox) root.findViewById(com.branoro.brcode.R.id.btn_mode);
        modeLabel = (TextView) root.findViewById(R.id.mode_label);
        manualInputBtn = (ImageView) root.findViewById(com.branoro.brcode.R.id.btn_input);
        // The flash checkbox switches the torch through CodeUtils.isLightEnable.
        if (null != flashBtn) {
            flashBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
                CodeUtils.isLightEnable(getContext(), isChecked);
            });
        }
        if (null != albumBtn) {
            albumBtn.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                openGallery();
            });
        }
        // ll_mode is only forced visible when the resource flag is true; otherwise it keeps its
        // layout visibility. It is looked up without a null check, so the layout needs it whenever
        // the flag is set.
        boolean showMode = getResources().getBoolean(R.bool.show_barcode_button);
        if (showMode) {
            View ll_mode = root.findViewById(com.branoro.brcode.R.id.ll_mode);
            ll_mode.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_mode, View.VISIBLE);
        }

        if (manualInputBtn != null) {
            View p = (View) manualInputBtn.getParent();
            // The button is visible if showManualInputButton is true, or if the resource flag is
            // true and the host CaptureActivity was launched from H5. Short-circuiting means the
            // cast to CaptureActivity only runs when the first operand is false and the flag is
            // true.
            int visibility = showManualInputButton || (getResources().getBoolean(com.branoro.brcode.R.bool.show_manual_input_button) && ((CaptureActivity) getActivity()).mFromType == CaptureActivity.FromType.H5) ? View.VISIBLE : View.GONE;
            p.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(p, visibility);

            manualInputBtn.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Opens ResultActivity with mode 1. Request code 0 falls to the default branch of
                // onActivityResult.
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("mode", 1);
                startActivityForResult(intent, 0);
            });
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(CaptureFragment.this.getClass().getName(), container, "com.branoro.brcode.activity.CaptureFragment");
        return root;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(CaptureFragment.this.getClass().getName(), "com.branoro.brcode.activity.CaptureFragment");
        super.onResume();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Older platforms need push buffers for a camera preview surface; newer ones ignore
            // this setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        // The beep is disabled for this resume whenever the ringer is silent or on vibrate.
        // initBeepSound builds the player only when playBeep is true.
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        NBSFragmentSession.fragmentSessionResumeEnd(CaptureFragment.this.getClass().getName(), "com.branoro.brcode.activity.CaptureFragment");
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        NBSFragmentSession.getInstance().fragmentSessionPause(CaptureFragment.this.getClass().getName(), isVisible());
        super.onPause();
        // Stops decoding before the driver closes. Clearing the field makes initCamera build a
        // fresh handler on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        // The camera is released on every pause and reopened through initCamera on resume.
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        // Teardown runs through the UiHook around-advice. The closure carries the fragment and the
        // join point, and when the advice proceeds, DestroyClosure.run calls onDestroyBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] state = new Object[]{this, joinPoint};
            hook.aroundJoinPageClosePoint((new DestroyClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, is rethrown unchanged even
            // though onDestroy declares none.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressLint("CheckResult")
    private void openGallery() {
        // RxPermissions emits true only when both storage permissions are granted; otherwise a
        // toast is shown and no picker opens.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.showShort(getActivity(), R.string.permission_denied);
                    } else {
                        // A single-image, portrait-only picker whose result returns to
                        // onActivityResult under REQUEST_CODE_ALBUM.
                        Matisse.from(CaptureFragment.this)
                                .choose(MimeType.ofImage(), false)
                                .countable(true)
                                .maxSelectable(1)
                                .thumbnailScale(0.85f)
                                .showSingleMediaType(true)
                                .from(MatisseFrom.Scan)
                                .countable(false)
                                .checkOrigin(true)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .forResult(REQUEST_CODE_ALBUM);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // Each picked item's URI is resolved to a file path, and analyzeBitmap runs on
                    // an IO thread, not the main thread. Errors are only logged and never reach
                    // analyzeCallback.
                    Flowable.fromIterable(Matisse.obtainItemResult(data))
                            .subscribeOn(Schedulers.io())
                            .subscribe(item -> CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(getContext(), item.uri), analyzeCallback), throwable -> {
                                MLog.e(throwable);
                            });
                }
                break;
            case REQUEST_IMAGE:
                // This branch runs on the calling thread. Exceptions from path resolution or
                // decoding are printed and swallowed, and the callback is not notified.
                if (null != data) {
                    Uri uri = data.getData();
                    try {
                        String path = ImageUtil.getImageAbsolutePath(getContext(), uri);
                        CodeUtils.analyzeBitmap(path, analyzeCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // super is called for every request code, handled ones included.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handler scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Beep and vibration happen before the result check, so they fire on failures too. A null
        // result or empty text calls onAnalyzeFailed, otherwise onAnalyzeSuccess gets the bitmap.
        // With no callback set, the result is dropped.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (result == null || TextUtils.isEmpty(result.getText())) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(barcode, result);
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Any exception while opening the camera shows a non-cancelable dialog whose OK finishes
        // the activity, built only while the fragment is still added. The early return leaves
        // handler null.
        try {
            CameraManager.get().openDriver(surfaceHolder);
            camera = CameraManager.get().getCamera();
            viewfinderView.initCameraScale();
        } catch (Exception ioe) {
            if (isAdded()) {
                new AlertDialog.Builder(getContext())
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.camera_permission_denied)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            VdsAgent.lambdaOnDialogClick(dialog, which);
                            getActivity().finish();
                        })
                        .setCancelable(false)
                        .show();
            }
            return;
        }
        // A handler is created only once per resume cycle, since onPause clears it.
        if (handler == null) {
            // 此处设置扫描区域的宽高
            if (DisplayUtil.maxWith) {
                int w = DisplayUtil.screenWidthPx;
                CameraManager.FRAME_WIDTH = w;
                CameraManager.FRAME_HEIGHT = w / 2;
                mode = 2;
            }
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView, mode);
        }
        // The label and checkbox follow the mode field at this point. Later toggles through the
        // handler don't update the label; only setMode does.
        if (mode == 2) {
            modeLabel.setText("正常模式");
        } else {
            modeLabel.setText("条码模式");
        }
        if (modeBtn != null) {
            modeBtn.setChecked(mode == 2);
            modeBtn.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                handler.toggleDecodeMode();
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against reopening the camera if surfaceCreated arrives while the surface is
        // already tracked.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.hashCode() != lastFragmentHashCode) {
            return;
        }
        hasSurface = false;
        if (camera != null) {
            if (camera != null && CameraManager.get().isPreviewing()) {
                // With one-shot preview callbacks, preview is not stopped here. In both cases the
                // preview and autofocus callbacks are detached from any handler, and CameraManager
                // is marked as not previewing.
                if (!CameraManager.get().isUseOneShotPreviewCallback()) {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                }
                CameraManager.get().getPreviewCallback().setHandler(null, 0);
                CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.get().setPreviewing(false);
            }
        }
    }

    /**
     * Null whenever decoding isn't running, so callers must check.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is created once per fragment and reused across resumes. If setup throws
        // IOException, it is dropped and beeps are skipped; a later resume tries again.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (voice == 1) {
            if (playBeep && mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        if (vibrator == 1) {
            if (vibrate) {
                // The VIBRATE permission is checked on every decode, and vibration is skipped
                // silently if it is not granted.
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (null != vibrator) {
                        vibrator.vibrate(VIBRATE_DURATION);
                    }
                }
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = mediaPlayer -> mediaPlayer.seekTo(0);

    public AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    /**
     * Must be set before decoding to receive results, whether from the camera or from a picked
     * image.
     */
    public void setAnalyzeCallback(AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * Stores the mode, then updates the label and the static frame size on the UI thread. Mode 1
     * gives a square of half the width (1080 px gives 540x540); mode 2 gives full width by half
     * (1080x540). Other values only change the field. If no activity is attached, only the field
     * changes, and the next initCamera passes it to a new handler.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                switch (mode) {
                    case 1:
                        modeLabel.setText("条码模式");
                        CameraManager.FRAME_WIDTH = (DisplayUtil.screenWidthPx / 2);
                        CameraManager.FRAME_HEIGHT = (DisplayUtil.screenWidthPx / 2);
                        break;
                    case 2:
                        modeLabel.setText("正常模式");
                        CameraManager.FRAME_WIDTH = (DisplayUtil.screenWidthPx);
                        CameraManager.FRAME_HEIGHT = (DisplayUtil.screenWidthPx / 2);
                        break;
                }
            });
        }
    }

    /**
     * Teardown body reached from DestroyClosure.run. It shuts down the inactivity timer created in
     * onCreate.
     */
    static final void onDestroyBody(CaptureFragment fragment, JoinPoint joinPoint) {
        fragment.callSuperOnDestroy();
        fragment.inactivityTimer.shutdown();
        fragment.callSuperOnDestroy();
    }

    /**
     * Lets the static onDestroyBody reach Fragment.onDestroy, which it can't call through super
     * itself.
     */
    private void callSuperOnDestroy() {
        super.onDestroy();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type lets callers write throw sneakyThrow(t) for flow analysis; the method
        // never returns normally.
        throw (T) thrown;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each visibility and start callback runs the framework method and forwards the event to
        // the instrumentation hooks.
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean h) {
        super.onHiddenChanged(h);
        VdsAgent.onFragmentHiddenChanged(this, h);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(CaptureFragment.this.getClass().getName(), "com.branoro.brcode.activity.CaptureFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CaptureFragment.this.getClass().getName(), "com.branoro.brcode.activity.CaptureFragment");
    }
}
