/*
 * Manages the overlay windows shown during a meeting or call: a small audio window, a small video
 * window, a screen-share window, a 1×1 host for a hidden local surface and an annotation toolbar
 * helper, all held by one lazily created shared instance. showFloatWindow checks overlay
 * permission, then picks the audio or video form from conference or call state and calls the
 * matching create method. Each create method builds its LayoutParams if absent, adds the view
 * through WindowManager and keeps the screen on. The remove methods null both the view and its
 * params, so the next create rebuilds them. While the video window is shown, an orientation
 * listener reports quarter-turn changes to the SDK.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.rom.HuaweiUtils;
import com.huawei.hwmfoundation.utils.rom.MeizuUtils;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.OppoUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.rom.VivoUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public class FloatWindowsManager  {
    private static final String TAG = FloatWindowsManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile FloatWindowsManager mInstance;
    /**
     * Cached by getWindowManager from the first context passed in; later contexts do not replace
     * it.
     */
    private WindowManager mWindowManager;
    /**
     * Non-null exactly while the audio window is added; isAudioFloatMode and the create guard rely
     * on this.
     */
    private AudioFloatWindowView audioFloatWindow;
    private VideoFloatWindowView videoFloatWindow;
    private ScreenShareFloatWindowView screenShareFloatWindow;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Last quarter-turn index (0 to 3) reported to the SDK, or -1 after
     * initOrientationEventListener resets it so the next valid reading is always reported.
     */
    private int lastOrientation = -1;
    /**
     * Holds the SDK's hidden local SurfaceView inside a 1×1 overlay window; paired with wmParams.
     */
    private ViewGroup localHideViewGroup;
    private AnnotationWinManager annotToolbarManager;
    private WindowManager.LayoutParams audioFloatWindowParams;
    private WindowManager.LayoutParams videoFloatWindowParams;
    private WindowManager.LayoutParams screenShareFloatWindowParams;
    /**
     * Params for localHideViewGroup only; built once and cleared by removeLocalHideView.
     */
    private WindowManager.LayoutParams wmParams;
    /**
     * Set by openOrCloseFloatingWindowPrompt even when no audio window exists, so callers can read
     * the last requested prompt state through hadAddVideoPrompt.
     */
    private boolean haveAddVideoPrompt = false;
    private ScreenShareApi mScreenShareApi;
    private CallApi mCallApi;

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static FloatWindowsManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatWindowsManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatWindowsManager();
                }
            }
        }
        return mInstance;
    }

    private void commonROMPermissionApplyInternal(Activity activity, int requestCode)
            throws NoSuchFieldException, IllegalAccessException {
        // The package URI makes the system overlay settings screen open on this app's entry; the
        // result returns to the activity's onActivityResult under requestCode.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * 创建小窗模式
     */
    public void createAudioFloatWindow(Context context, long durationTime) {
        HCLog.i(TAG, "create AudioFloatWindow start");
        // The screen-size and dimension lookups run before the duplicate check, so a second call
        // while the window exists only costs those reads.
        WindowManager mWindowManager = getWindowManager(context);
        int windowWight = LayoutUtil.getScreenWidth(Utils.getApp());
        int hidePartWight = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_10);
        int startLocation = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_84);
        int startLocation2=LayoutUtil.getStatusBarHeight(Utils.getApp());
        // Only one audio window at a time; repeated calls while it is shown return without
        // touching it.
        if (audioFloatWindow != null) {
            return;
        }
        // durationTime is elapsed seconds computed by the caller, which the view presumably keeps
        // counting from.
        audioFloatWindow = new AudioFloatWindowView(context,durationTime);
        // Params survive only while the window exists; removeAudioFloatWindow nulls them, so a
        // recreated window gets fresh size and position.
        if (audioFloatWindowParams == null) {
            audioFloatWindowParams = new WindowManager.LayoutParams();
            audioFloatWindowParams.packageName = context.getPackageName();
            // 按系统版本选择悬浮窗类型
            if (Build.VERSION.SDK_INT >= 26) {
                audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > 23) {
                audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            // Override: when checkIsMiuiRom() is false and the API is below 25, TYPE_TOAST is
            // used, so with checkIsMiuiRom() false TYPE_PHONE applies only on API 25.
            if (!RomUtils.checkIsMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            audioFloatWindowParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input stays with the app beneath and
            // touches outside the small window pass through to other windows.
            audioFloatWindowParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            audioFloatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            audioFloatWindowParams.width = audioFloatWindow.getmViewWidth();
            audioFloatWindowParams.height = audioFloatWindow.getmViewHeight();
            // Right-aligns the window with an inset; for example, a 1080 px screen, a 30 px inset
            // and a 300 px wide view give x = 1080 − 30 − 300 = 750.
            audioFloatWindowParams.x = windowWight - hidePartWight - audioFloatWindowParams.width;
            // Offset from the top minus the status bar height; for example, 252 px minus a 72 px
            // status bar gives y = 180.
            audioFloatWindowParams.y = startLocation-startLocation2;
        }

        // The view gets the same params object that WindowManager holds, so later moves it makes
        // can update that shared instance.
        audioFloatWindow.setParams(audioFloatWindowParams);
        mWindowManager.addView(audioFloatWindow,audioFloatWindowParams);
        audioFloatWindow.setKeepScreenOn(true);
        HCLog.i(TAG, "create AudioFloatWindow end");
    }

    /**
     * 创建共享悬浮窗
     */
    public void createScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "create ScreenShareFloatWindow start");
        // Removing first means any earlier share window is detached and its params nulled, so the
        // null checks below always find fresh state and params are rebuilt on every call.
        removeScreenShareFloatWindow(context);
        int windowHeight = LayoutUtil.getScreenHeight(Utils.getApp());
        int hidePartWight = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_15);
        int startLocation = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_162);
        if (screenShareFloatWindow != null) {
            return;
        }
        screenShareFloatWindow = new ScreenShareFloatWindowView(context);
        if (screenShareFloatWindowParams == null) {
            screenShareFloatWindowParams = new WindowManager.LayoutParams();
            screenShareFloatWindowParams.packageName = context.getPackageName();
            // Unlike the audio and video windows, the overlay type comes from LayoutUtil rather
            // than the inline version check.
            screenShareFloatWindowParams.type = LayoutUtil.getFloatWinLayoutParamsType();
            screenShareFloatWindowParams.format = PixelFormat.RGBA_8888;
            screenShareFloatWindowParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            screenShareFloatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            screenShareFloatWindowParams.width = screenShareFloatWindow.getmViewWidth();
            screenShareFloatWindowParams.height = screenShareFloatWindow.getmViewHeight();
            // Placed near the bottom-left corner: x is the small inset, and y is the screen height
            // minus a fixed offset, e.g. 2340 − 486 = 1854 px.
            screenShareFloatWindowParams.x = hidePartWight;
            screenShareFloatWindowParams.y = windowHeight - startLocation;
        }

        screenShareFloatWindow.setParams(screenShareFloatWindowParams);
        screenShareFloatWindow.setKeepScreenOn(true);
        // Uses the application context's WindowManager rather than the cached one;
        // removeScreenShareFloatWindow does the same.
        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().
            getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(screenShareFloatWindow,screenShareFloatWindowParams);
        HCLog.i(TAG, "create ScreenShareFloatWindow end");
    }

    /**
     * Package-private; called from createVideoFloatWindow. The listener object is created once and
     * reused, and only enabled or disabled on later calls.
     */
    void initOrientationEventListener(final Context context) {
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int orientation) {
                    int presentOrientation = context.getResources().getConfiguration().orientation;
                    int newOrientation;
                    // Only readings within narrow bands around each quarter turn count: 351–359 or
                    // 0–9 degrees give 0, 86–94 give 1, 171–189 give 2, 266–274 give 3, and all
                    // others are dropped as in-between angles.
                    if (orientation > 350 || orientation < 10) {
                        newOrientation = 0;
                    } else if (orientation > 85 && orientation < 95) {
                        newOrientation = 1;
                    } else if (orientation > 170 && orientation < 190) {
                        newOrientation = 2;
                    } else if (orientation > 265 && orientation < 275) {
                        newOrientation = 3;
                    } else {
                        return;
                    }

                    // On tablets a repeated index is not re-reported; on phones every reading in a
                    // band is passed on, even if unchanged.
                    if (LayoutUtil.isTablet(context)) {
                        if (newOrientation == lastOrientation) {
                            return;
                        }
                    }

                    // OrientationEventListener reports -1 when the device lies flat; -1 falls into
                    // the first band above as index 0, so this is the check that discards it.
                    if (-1 == orientation) {
                        return;
                    }
                    // On a phone in landscape, an upside-down reading (index 2) is ignored and
                    // lastOrientation is left unchanged.
                    if (presentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (newOrientation == 2 && !LayoutUtil.isTablet(context)) {
                            return;
                        }
                    }
                    lastOrientation = newOrientation;
                    // The index goes to the SDK's device API, which is the only consumer of these
                    // readings here.
                    HWMConf.getInstance().getConfSdkApi().getDeviceApi().mobileOrientationChanged(newOrientation);
                }
            };
        }

        // Reset so that, on a tablet, the first reading after re-enabling is reported even if it
        // matches the value from an earlier session.
        lastOrientation = -1;
        if (mOrientationEventListener.canDetectOrientation()) {
            HCLog.i(TAG, "Can detect orientation");
            mOrientationEventListener.enable();
        } else {
            HCLog.i(TAG, "Cannot detect orientation");
            mOrientationEventListener.disable();
        }
    }

    /**
     * 创建悬浮工具栏，只是创建出对象，没有绘制任何控件
     */
    public void createAnnotToolbarManager() {
        HCLog.i(TAG, " enter createAnnotToolbarManager");
        // Any existing toolbar manager is destroyed first, so at most one exists at a time.
        removeAnnotToolbarManager();
        annotToolbarManager = new AnnotationWinManager();
        HCLog.i(TAG, " leave createAnnotToolbarManager");
    }

    /**
     * 绘制悬浮工具栏控件
     */
    public void showAnnotationToolbar() {
        HCLog.i(TAG, " enter showAnnotationToolbar ");
        // Does nothing unless createAnnotToolbarManager has run since the last removal.
        if (null != annotToolbarManager) {
            annotToolbarManager.showAnnotationToolbar();
        }
        HCLog.i(TAG, " leave showAnnotationToolbar ");
    }

    public void removeAnnotToolbarManager() {
        HCLog.i(TAG, " enter removeAnnotToolbarManager ");
        // destroy is called before the field is cleared, so the manager can release what it drew
        // before it is dropped.
        if (null != annotToolbarManager) {
            annotToolbarManager.destroy();
            annotToolbarManager = null;
        }
        HCLog.i(TAG, " leave removeAnnotToolbarManager ");
    }

    public void refreshVideoFloatWinView() {
        if (null != videoFloatWindow) {
            videoFloatWindow.refreshView();
        }
    }

    public void updateAnnotDrawingView() {
        if (null != annotToolbarManager) {
            annotToolbarManager.updateAnnotationDrawingView();
        }
    }

    /**
     * 移除共享悬浮窗
     *
     */
    public void removeScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "remove ScreenShareFloatWindow start " + screenShareFloatWindow);
        // A no-op when no share window exists; safe to call before creating one, as
        // createScreenShareFloatWindow does.
        if (screenShareFloatWindow != null) {
            try {
                // Clears the view's data before detaching it from the window.
                screenShareFloatWindow.clearData();
                WindowManager mWindowManager = (WindowManager) context.getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
                // removeViewImmediate detaches synchronously, so a window recreated right after
                // does not overlap the old one.
                mWindowManager.removeViewImmediate(screenShareFloatWindow);
            } catch (Exception e) {
                HCLog.e(TAG, "removeScreenShareFloatWindow e: " + e.toString());
            } finally {
                // The finally block clears both fields whether or not removal threw, so a failed
                // detach never blocks the next create.
                screenShareFloatWindow = null;
                screenShareFloatWindowParams = null;
                HCLog.i(TAG, "remove ScreenShareFloatWindow end");
            }
        }
    }

    /**
     * Tears down the share window and the annotation toolbar together, in that order.
     */
    public void removeAllScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "enter removeAllScreenShareFloatWindow ");
        removeScreenShareFloatWindow(context);
        removeAnnotToolbarManager();
        HCLog.i(TAG, "leave removeAllScreenShareFloatWindow ");
    }

    private WindowManager getWindowManager(Context mContext) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * If the view was never attached, removeView throws IllegalArgumentException; both paths clear
     * the view and params so the next create starts over.
     */
    public void removeAudioFloatWindow(Context context) {
        HCLog.i(TAG, "remove AudioFloatWindow start " + audioFloatWindow);
        if (audioFloatWindow != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                // Clears the view's data before detaching it from the window.
                audioFloatWindow.clearData();
                windowManager.removeView(audioFloatWindow);
                audioFloatWindow = null;
                audioFloatWindowParams = null;
                HCLog.i(TAG, "remove AudioFloatWindow end ");
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, "catch not attached to window manager");
                audioFloatWindow = null;
                audioFloatWindowParams = null;
            }
        }
    }

    /**
     * 创建小窗模式
     */
    public void createVideoFloatWindow(Context context, boolean hasVideo,
                                       boolean isSvcConf, int presentType) {
        HCLog.i(TAG, "create VideoFloatWindow start");
        WindowManager mWindowManager = getWindowManager(context);
        int windowWight = LayoutUtil.getScreenWidth(Utils.getApp());
        int hidePartWight = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_10);
        int startLocation = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_78);
        int startLocation2 = LayoutUtil.getStatusBarHeight(Utils.getApp());

        // Only one video window at a time; a second call returns before adding listeners or
        // enabling orientation tracking again.
        if (videoFloatWindow != null) {
            return;
        }

        videoFloatWindow = new VideoFloatWindowView(context,hasVideo,isSvcConf,presentType);
        if (videoFloatWindowParams == null) {
            videoFloatWindowParams = new WindowManager.LayoutParams();
            videoFloatWindowParams.packageName = context.getPackageName();
            // 按系统版本选择悬浮窗类型
            if (Build.VERSION.SDK_INT >= 26) {
                videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > 23) {
                videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            if (!RomUtils.checkIsMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            videoFloatWindowParams.format = PixelFormat.RGBA_8888;
            videoFloatWindowParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            videoFloatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            videoFloatWindowParams.width = videoFloatWindow.getmViewWidth();
            videoFloatWindowParams.height = videoFloatWindow.getmViewHeight();
            // Same right-aligned placement as the audio window, but the top offset uses a
            // different dimension before the status bar height is subtracted.
            videoFloatWindowParams.x = windowWight - hidePartWight - videoFloatWindowParams.width;
            videoFloatWindowParams.y = startLocation-startLocation2;
        }

        videoFloatWindow.setParams(videoFloatWindowParams);
        mWindowManager.addView(videoFloatWindow,videoFloatWindowParams);
        videoFloatWindow.setKeepScreenOn(true);
        // Listeners are added only after the view is in the window; removeVideoFloatWindow removes
        // them before detaching.
        videoFloatWindow.addListener();
        HCLog.i(TAG, "create VideoFloatWindow end");
        // Orientation tracking starts only once the video window exists, and is disabled again
        // when it is removed.
        initOrientationEventListener(context);
        // Must run after videoFloatWindow is assigned, since startMultiStreamScanRequest does
        // nothing when it is null.
        startMultiStreamScanRequest();
    }

    /**
     * 移除小窗模式
     */
    public void removeVideoFloatWindow(final Context context) {
        // A no-op when no video window exists.
        HCLog.i(TAG, "remove VideoFloatWindow start " + videoFloatWindow);
        if (null != videoFloatWindow) {
            try {
                WindowManager windowManager = getWindowManager(context);
                videoFloatWindow.clearData();
                // Listeners are removed before the view leaves the window, reversing the setup
                // order in createVideoFloatWindow.
                videoFloatWindow.removeListener();
                windowManager.removeView(videoFloatWindow);
                videoFloatWindow = null;
                videoFloatWindowParams = null;
                HCLog.i(TAG, "remove VideoFloatWindow end ");
                // The listener is only disabled, not released, so initOrientationEventListener can
                // re-enable the same object.
                if (null != mOrientationEventListener) {
                    mOrientationEventListener.disable();
                }
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, "catch not attached to window manager");
                videoFloatWindow = null;
                videoFloatWindowParams = null;
                if (null != mOrientationEventListener) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    /**
     * Removes the audio window, then the video window; each is a no-op if absent. The share window
     * and local hide view are not touched.
     */
    public void removeAllFloatWindow(final Context context) {
        removeAudioFloatWindow(context);
        removeVideoFloatWindow(context);
    }

    /**
     *是否是小视频窗模式
     * @return true  是
     */
    public boolean isVideoFloatMode() {
        return (null != videoFloatWindow);
    }

    /**
     * False when there is no video window; otherwise the view decides whether it is showing shared
     * data.
     */
    public boolean isShowDataInFloatWindow() {
        return (null != videoFloatWindow) && videoFloatWindow.isShowDataInFloatWindow();
    }

    /**
     *是否是小语音窗口模式
     *  true  是
     */
    public boolean isAudioFloatMode() {
        return (null != audioFloatWindow);
    }

    /**
     * Re-hosts the SDK's hidden local SurfaceView in a 1×1 overlay window, apparently so the
     * surface stays attached while no full-screen view shows it; calling again moves the surface
     * back into the same group.
     */
    public void addLocalHideView(Context context) {
        HCLog.i(TAG, "addLocalHideView begin");
        WindowManager windowManager = getWindowManager(context);
        // The group and its params are created once and reused until removeLocalHideView clears
        // them.
        if (localHideViewGroup == null) {
            localHideViewGroup = new LinearLayout(context);
            if (wmParams == null) {
                wmParams = new WindowManager.LayoutParams();
                wmParams.packageName = context.getPackageName();
                if (Build.VERSION.SDK_INT >= 26) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > 23) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                // Unlike the float windows, this override uses API 26: when checkIsMiuiRom() is
                // false, both API 24 and 25 fall back to TYPE_TOAST.
                if (!RomUtils.checkIsMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                wmParams.gravity = Gravity.LEFT | Gravity.TOP;
                // FLAG_LAYOUT_NO_LIMITS lets the window sit at (-1, -1), partly beyond the screen
                // edge.
                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                wmParams.format = PixelFormat.RGBA_8888;
                wmParams.width = 1;
                wmParams.height = 1;
                wmParams.x = -1;
                wmParams.y = -1;
            }

        }
        SurfaceView localHideVV = HWMConf.getInstance().getConfSdkApi()
                .getRenderApi().getLocalHideView();
        // If the SDK has no surface, the group may already be built but is not added to the
        // window.
        if (localHideVV == null) {
            HCLog.e(TAG, "localHideVV is null ");
            return;
        }

        // A view can have only one parent, so the surface is first detached from wherever it was,
        // or addView below would throw.
        ViewParent preParent = localHideVV.getParent();
        if (preParent != null && preParent instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) preParent;
            v.removeView(localHideVV);
        }

        // The group is emptied and, if already in the window, removed, so it can be added again
        // without an already-added error.
        localHideViewGroup.removeAllViews();
        if (localHideViewGroup.getParent() != null) {
            windowManager.removeViewImmediate(localHideViewGroup);
        }
        localHideViewGroup.addView(localHideVV);
        windowManager.addView(localHideViewGroup, wmParams);
        localHideViewGroup.setKeepScreenOn(true);
        HCLog.i(TAG, "addLocalHideView end");
    }

    /**
     * The group is removed from the window only if it is attached; both fields are cleared either
     * way.
     */
    public void removeLocalHideView(Context context) {
        HCLog.i(TAG, "removeLocalHideView begin");
        if (localHideViewGroup != null) {
            WindowManager windowManager = getWindowManager(context);
            if (localHideViewGroup.getParent() != null) {
                windowManager.removeViewImmediate(localHideViewGroup);
            }
            localHideViewGroup = null;
            wmParams = null;
        }
        HCLog.i(TAG, "removeLocalHideView begin");
    }

    /**
     * Below API 23, a ROM-specific helper answers when one of the four ROM checks matches, tested
     * in order; otherwise, and on API 23 or later, commonROMPermissionCheck decides.
     */
    public boolean checkPermission(final Context context) {
        boolean result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsMiuiRom()) {
            result = checkMiuiPermission(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsMeizuRom()) {
            result = checkMeizuPermission(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsHuaweiRom()) {
            result = checkHuaweiPermission(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsOppoRom()) {
            result = oppoROMPermissionCheck(context);
        } else {
            result = commonROMPermissionCheck(context);
        }

        HCLog.i(TAG, "checkFloatWindowPermission: " + result);
        return result;
    }

    private boolean commonROMPermissionCheck(final Context context) {
        // The ROM check comes first, so on that ROM the vendor helper answers even at API 23 or
        // later.
        if (RomUtils.checkIsMeizuRom()) {
            return checkMeizuPermission(context);
        }
        // The vendor check is tried first; on API 23 or later a false result falls back to the
        // platform overlay setting, so either one granting gives true.
        if (RomUtils.checkIsVivoRomLowerThanV4()) {
            boolean ret = vivoPermissionCheck(context);
            if (!ret && Build.VERSION.SDK_INT >= 23) {
                return Settings.canDrawOverlays(context);
            }
            return ret;
        }
        // Starts as true, so below API 23, or when the reflective lookup throws a checked
        // exception, the check reports permission as granted.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //23.0以上
            try {
                // Settings.canDrawOverlays is called through reflection; runtime exceptions are
                // rethrown, while checked reflection failures are logged and leave the true
                // default.
                result = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class)
                        .invoke(null, context);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                HCLog.e(TAG, "commonROMPermissionCheck error ");
            }
        }
        return result;
    }

    private boolean checkHuaweiPermission(final Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMiuiPermission(final Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMeizuPermission(final Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean vivoPermissionCheck(final Context context) {
        return VivoUtils.checkFloatWindowPermission(context);
    }

    private boolean oppoROMPermissionCheck(final Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    /**
     * Opens a settings screen for the user to grant overlay permission; the grant is not checked
     * here, so callers must call checkPermission again afterwards.
     */
    public void applyPermission(Activity ac, int requestCode) {
        HCLog.i(TAG, "enter apply floatwindow permission ");
        if (ac == null) {
            HCLog.e(TAG, "applyPermission activity is null ");
            return;
        }

        // Below API 23 only the four listed ROMs get a request, tested in order, and requestCode
        // is unused; on other ROMs nothing happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.checkIsMiuiRom()) {
                miuiROMPermissionApply(ac);
            } else if (RomUtils.checkIsMeizuRom()) {
                meizuROMPermissionApply(ac);
            } else if (RomUtils.checkIsHuaweiRom()) {
                huaweiROMPermissionApply(ac);
            } else if (RomUtils.checkIsOppoRom()) {
                oppoROMPermissionApply(ac);
            }
        } else {
            commonROMPermissionApply(ac, requestCode);
        }
    }

    private void huaweiROMPermissionApply(final Context context) {
        HuaweiUtils.applyPermission(context);
    }

    private void meizuROMPermissionApply(final Context context) {
        MeizuUtils.applyPermission(context);
    }

    private void miuiROMPermissionApply(final Context context) {
        MiuiUtils.applyMiuiPermission(context);
    }

    private void oppoROMPermissionApply(final Context context) {
        OppoUtils.applyOppoPermission(context);
    }

    private void commonROMPermissionApply(Activity ac, int requestCode) {
        // The ROM check comes first, so on that ROM its helper is used at any API level and
        // requestCode is ignored.
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(ac);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Failures while starting the settings activity are logged and swallowed, so the
            // caller gets no sign that nothing opened.
            try {
                commonROMPermissionApplyInternal(ac, requestCode);
            } catch (Exception e) {
                HCLog.e(TAG, " commonROMPermissionApply Exception");
            }

        }
    }

    /**
     * 打开或者自动小语音窗和小视频窗显示权限提示tips
     * @param control 1:显示 其他:隐藏
     */
    public void openOrCloseFloatingWindowPrompt(int control) {
        HCLog.i(TAG, " enter openOrCloseFloatWindowPrompt: " + control + ". (0 is close, 1 is open)");
        // 1 means show and any other value means hide, e.g. 0 or 2 both set the flag to false.
        if (control == 1) {
            haveAddVideoPrompt = true;
        } else {
            haveAddVideoPrompt = false;
        }
        // Without an audio window only the flag is stored; the control value reaches the view only
        // when the window exists.
        if (null == audioFloatWindow) {
            return;
        }
        audioFloatWindow.setWindowPromptVisibility(control);

    }

    public boolean hadAddVideoPrompt() {
        return haveAddVideoPrompt;
    }

    /**
     * Permission is checked against the application context; without it no window is created and
     * nothing is logged here.
     */
    public void showFloatWindow() {
        if (!checkPermission(Utils.getApp())) {
            return;
        }

        // A conference takes precedence over a call; when neither exists nothing is shown.
        if (getConfApi().isConfExist()) {
            showFloatWindowConf();
        } else if (getCallApi().isCallExist()) {
            showFloatWindowCall();
        }
    }

    private void showFloatWindowConf() {
        HCLog.i(TAG, " showFloatWindowConf ");
        // Nothing is shown while the conference is still connecting or this device is sharing its
        // screen.
        if (!getConfApi().isConfConnected() || getScreenShareApi().isScreenSharing()) {
            return;
        } else if (!getConfApi().isVideoConf()) {
            if (isAudioFloatMode()) {
                HCLog.i(TAG, " createAudioFloatWindow now is already in audio float window mode ");
            } else {
                // Elapsed seconds by integer division, e.g. a start of 1,000,000 ms and a current
                // time of 1,090,500 ms give 90.
                long time = (System.currentTimeMillis() - getConfApi().getConfStartTime()) / 1000;
                createAudioFloatWindow(Utils.getApp(), time);
            }
        } else {
            if (isVideoFloatMode()) {
                HCLog.i(TAG, " createVideoFloatWindow now is already in video float window mode ");
                return;
            }

            // The UI config's view type is read for every video case but used only for the SVC and
            // non-SVC branches; the audience branch derives its own present type.
            int viewType = ConfUIConfig.getInstance().getViewType();
            // Audience role is checked before conference type, so an audience member in a non-SVC
            // conference still gets the SVC-style window.
            if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE) {
                audienceCreateFloatWindow();
            } else if (getConfApi().isSvcConf()) {
                svcCreateViewFloatWindow(viewType);
            } else {
                avcCreateViewFloatWindow(viewType);
            }
        }
    }

    private void showFloatWindowCall() {
        if (!getCallApi().isCallConnected()) {
            return;
        } else if (!getCallApi().isVideoCall()) {
            if (isAudioFloatMode()) {
                HCLog.i(TAG, " createAudioFloatWindow now is already in audio float window mode ");
            } else {
                // Elapsed seconds since the call started, computed the same way as for
                // conferences.
                long time = (System.currentTimeMillis() - getCallApi().getCallInfo().getStartTime()) / 1000;
                createAudioFloatWindow(Utils.getApp(), time);
            }
        } else {
            if (isVideoFloatMode()) {
                HCLog.i(TAG, " createVideoFloatWindow now is already in video float window mode ");
                return;
            }
            // A video call window is created with no video, no SVC and present type 0.
            createVideoFloatWindow(Utils.getApp(), false, false, 0);
        }
    }

    /**
     * 旁听者
     */
    private void audienceCreateFloatWindow() {
        HCLog.i(TAG, " enter audienceCreateFloatWindow ");
        // Present type is 1 while another participant is sharing and 0 otherwise.
        int sharingPresentType = HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing() ? 1 : 0;
        createVideoFloatWindow(Utils.getApp(), true, true, sharingPresentType);
    }

    /**
     * SVC会议
     */
    private void svcCreateViewFloatWindow(int viewMode) {
        HCLog.i(TAG, " enter svcCreateViewFloatWindow ");
        createVideoFloatWindow(Utils.getApp(), true, true, viewMode);
    }

    private void avcCreateViewFloatWindow(int viewMode) {
        HCLog.i(TAG, " avcCreateViewFloatWindow ");
        createVideoFloatWindow(Utils.getApp(), true, false, viewMode);
    }

    /**
     * Forwards to the video window only when one exists; safe to call at any time.
     */
    public void startMultiStreamScanRequest() {
        if (isVideoFloatMode()) {
            videoFloatWindow.startMultiStreamScanRequest();
        }
    }

    /**
     * Looked up once and cached for the manager's lifetime, as is the call API below; the
     * conference API is looked up on every call.
     */
    private ScreenShareApi getScreenShareApi() {
        if (mScreenShareApi == null) {
            mScreenShareApi = HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
        }
        return mScreenShareApi;
    }

    public ConfApi getConfApi() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    public CallApi getCallApi() {
        if (mCallApi == null) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }
}
