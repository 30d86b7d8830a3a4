/*
 * Answers questions about the device and screen (tablet, TV, model checks, sizes in pixels,
 * rotation) and sets or clears window flags for the meeting activity. Every method is static and
 * reads the current Configuration, DisplayMetrics or Display on each call, so results follow
 * rotation and window changes. The keep-screen-on and lock-screen methods come in set and release
 * pairs that callers should balance.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen and window metrics, and the window flags of the meeting screen.
 */
public class LayoutUtil {
    private LayoutUtil() {
    }

    /**
     * Moves the view into the container (out of its old parent), filling it.
     */
    public static void addViewToContain(View view, ViewGroup container) {
        // Null input is ignored, so callers may pass a view that was not created yet.
        if (view == null || container == null) {
            return;
        }
        // Already in place, so the view is not detached and reattached for nothing.
        if (view.getParent() == container) {
            return;
        }
        // A view can have only one parent; addView throws IllegalStateException if it is still
        // attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The container ends up holding only this view.
        container.removeAllViews();
        // Places this SurfaceView's surface above other SurfaceViews in the window while keeping
        // it below the window itself.
        if (view instanceof SurfaceView) {
            ((SurfaceView) view).setZOrderMediaOverlay(true);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static boolean isTablet(Context context) {
        // The size bits of screenLayout are ordered small < normal < large < xlarge, so both large
        // and xlarge count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTVScreen(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A null service is treated as not a TV.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Foldable phone of the vendor ("Mate X" models).
     */
    public static boolean isMatex() {
        // True only for that manufacturer together with one of the two model-number prefixes;
        // Build.MODEL is checked for null first.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && (Build.MODEL.startsWith("TAH-") || Build.MODEL.startsWith("TET-"));
    }

    /**
     * The foldable unfolded: a near-square screen.
     */
    public static boolean isMatexLargeScreen(Context context) {
        if (!isMatex()) {
            return false;
        }
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        // Compares the sides in integers: the short side must be more than 0.8 of the long side.
        // For example, 2200x2480 gives 22000 > 19840 and is true, while 1148x2480 gives 11480 >
        // 19840 and is false.
        return Math.min(width, height) * 10 > Math.max(width, height) * 8;
    }

    public static boolean isMatePad() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.contains("MatePad");
    }

    /**
     * The app runs in a split "magic window" of a large screen.
     */
    public static boolean isUseMagicWindow(Context context) {
        // Matches a marker in the text form of the Configuration, so the result depends on how the
        // platform's toString prints it.
        return context.getResources().getConfiguration().toString().contains("hw-magic-windows");
    }

    /**
     * The app runs in a free-form window of a desktop mode.
     */
    public static boolean isUsePcfreeform(Context context) {
        return context.getResources().getConfiguration().toString().contains("hwMultiwindow-freeform");
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension by name; id 0 means it does not exist, and then 0
        // is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (convertDpToPixel(context, dp) + 0.5f);
    }

    /**
     * Size from the resources' DisplayMetrics, which follows this context's configuration.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Size from the default Display's metrics, which leave out some system decoration; use
     * getRealWindowWidth for the full panel.
     */
    public static int getDisplayWindowWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getDisplay(context).getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getDisplayWindowHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getDisplay(context).getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * getRealSize includes the system bars, so this is the full physical width in the current
     * rotation.
     */
    public static int getRealWindowWidth(Context context) {
        Point point = new Point();
        getDisplay(context).getRealSize(point);
        return point.x;
    }

    public static int getRealWindowHeight(Context context) {
        Point point = new Point();
        getDisplay(context).getRealSize(point);
        return point.y;
    }

    /**
     * @return Surface.ROTATION_0/90/180/270 of the activity's display
     */
    public static int getRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * @return the display rotation in degrees (0, 90, 180, 270)
     */
    public static int getCurrDispalyRotation(Activity activity) {
        // The rotation constants run 0 to 3, so multiplying by 90 gives degrees; for example,
        // ROTATION_90 (1) becomes 90.
        return getRotation(activity) * 90;
    }

    public static int getFloatWinLayoutParamsType() {
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for floating windows; older
        // versions use TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static void setKeepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Lets the meeting screen show above the lock screen and turn the screen on.
     */
    public static void setFrontToLock(Context context, Activity activity) {
        // From O_MR1 the Activity methods replace the older window flags, which the else branch
        // still uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // requestDismissKeyguard exists from O only; the empty callback uses the default no-op
        // methods.
        if (keyguardManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            });
        }
    }

    /**
     * Undoes only the show-when-locked and turn-screen-on settings; a keyguard dismissal that was
     * already requested is not reversed.
     */
    public static void releaseFrontToLock(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(false);
            activity.setTurnScreenOn(false);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }
}
