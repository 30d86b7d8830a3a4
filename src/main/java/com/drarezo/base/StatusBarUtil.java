/*
 * Static helpers that change an activity window's system-bar flags and colours. The setColor
 * variants give the status bar an opaque colour, optionally darkened, while the transparent
 * variants let content lay out under the status or navigation bar. Where a helper changes system
 * UI visibility it ORs new flags into the current value, so flags set earlier are kept.
 * getStatusBarHeight and createStatusBarView give a spacer of the bar's height for layouts drawn
 * under a transparent bar.
 */
package com.drarezo.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/** Colours and transparency of the status and navigation bars. */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension resource by name; an id of 0 means the platform
        // has none, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A view as tall as the status bar, of the colour, to put above content drawn under the bar. */
    public static View createStatusBarView(Activity activity, int color) {
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        view.setBackgroundColor(color);
        return view;
    }

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /** The status bar in the colour, darkened by alpha (0..255). */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds and must not be translucent for the status
        // bar colour set below to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void setColorForSwipeBack(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color) {
        setColor(activity, color, 0);
        // The drawer draws its own status bar background, so it gets the undarkened colour too; a
        // null drawer only skips this step.
        if (drawerLayout != null) drawerLayout.setStatusBarBackgroundColor(color);
    }

    /** Dark icons on a light status bar. */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Content drawn under a transparent status bar. */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar while keeping
        // the insets stable as bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void transparentFullscreenStatusBar(Activity activity) {
        transparentStatusBar(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void transparentNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    private static int darken(int color, int alpha) {
        // Scales each RGB channel by 1 - alpha/255 and rounds; e.g. alpha 51 gives factor 0.8, so
        // red 200 becomes (int) 160.5 = 160. The result is fully opaque, while alpha 0 returns the
        // colour unchanged, its own alpha included.
        if (alpha == 0) return color;
        float a = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * a + .5), (int) (Color.green(color) * a + .5), (int) (Color.blue(color) * a + .5));
    }
}
