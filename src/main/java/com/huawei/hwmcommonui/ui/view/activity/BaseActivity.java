/*
 * Base for the app's screens that fixes one start-up order and shared window behaviour. onCreate
 * sets orientation (tablets follow the system auto-rotate setting through a settings observer,
 * other devices are locked to portrait), hides the action bar and configures the status bar. It
 * then calls the subclass hooks in a fixed sequence: restoreView, initParamsFromIntent,
 * setContentView(bindLayout), initView, initNavigation, setPresenter, initData. Navigation bars
 * built here are stacked over the content FrameLayout, and the layout is pushed down by their
 * height. onResume reapplies the screenshot flag and the status-bar font, and onDestroy
 * unregisters the observer and runs the destroy hook before ReflectUtil.setFieldsNull.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationCallback;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationUtil;
import com.huawei.hwmcommonui.utils.FlymeOSStatusBarFontUtils;
import com.huawei.hwmcommonui.utils.OSUtils;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Subclasses supply the layout and the init hooks, and may override the boolean hooks near the end
 * to change status-bar and blank-click behaviour.
 */
@NBSInstrumented
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ImmersionBarAction {

    private static final String TAG = BaseActivity.class.getSimpleName();
    protected NavigationBar navigationBar;
    protected View emptyNavigationBar;
    /**
     * Created only on tablets and left null elsewhere, which is why onDestroy checks it.
     */
    private RotationObserver mRotationObserver;

    /**
     * Shared by every navigation bar built here. Back hides the keyboard before onBackClicked, so
     * the keyboard closes even when a subclass overrides onBackClicked.
     */
    private NavigationCallback mNavigationCallback = new NavigationCallback() {
        @Override
        public void onBackClick() {
            hideSoftInput();
            BaseActivity.this.onBackClicked();
        }

        @Override
        public void onSureClick() {
            BaseActivity.this.onSureClicked();
        }
    };

    /**
     * Remembered so that onResume can apply or clear FLAG_SECURE again each time the screen
     * returns.
     */
    protected boolean isPreventScreenShot;

    /**
     * 禁止截屏
     */
    public void preventScreenShot() {
        try {
            // The flag is set before touching the window, so a failure here is still retried by
            // onResume.
            isPreventScreenShot = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            HCLog.e(TAG, "preventScreenShot failed: " + e.toString());
        }
    }

    /**
     * 启用截屏
     */
    public void enableScreenShot() {
        try {
            // Resetting the flag here also means onResume will stop applying FLAG_SECURE.
            isPreventScreenShot = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            HCLog.e(TAG, "enableScreenShot failed: " + e.toString());
        }
    }

    @LayoutRes
    public abstract int bindLayout();

    public abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything after super runs inside one try. An exception from any subclass hook is only
        // logged, and the remaining steps are skipped, so the screen can end up without content or
        // navigation.
        super.onCreate(savedInstanceState);
        try {
            if (LayoutUtil.isTablet(getApplication())) {
                // On tablets the requested orientation follows ACCELEROMETER_ROTATION and is
                // recomputed whenever that setting changes.
                mRotationObserver = new RotationObserver(new Handler());
                setTabletScreenOrientation();
                if (mRotationObserver != null) {
                    mRotationObserver.startObserver();
                }
            } else {
                setScreenOrientation();
            }

            // The action bar is hidden because the navigation bar built by initNavigationBar takes
            // its place.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            // On API 28 and above the window may draw into the short-edge display cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getWindow() != null) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            // Immersion mode makes the status bar transparent and lays the content out beneath it.
            // On M and above it also asks for dark status-bar icons; addNavigationBar later adds
            // the top margin that keeps content clear of the bar.
            if (isShowStatusBar()){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (isImmersionBar()){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }else {
                // With the status bar off, the window is made fullscreen.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            Bundle bundle = null;
            Intent intent = getIntent();
            if (intent != null) {
                bundle = intent.getExtras();
            }
            // Saved state is restored first, then intent extras are passed in. Both run before the
            // layout is inflated, so fields they set are ready for initView. On a fresh start
            // savedInstanceState is null.
            restoreView(savedInstanceState);
            if (bundle != null) {
                initParamsFromIntent(bundle);
            }
            // The order matters: initView needs the inflated layout, and initNavigation must
            // follow it because addNavigationBar treats child 0 of the content frame as that
            // layout.
            setContentView(bindLayout());
            initView();
            initNavigation();
            setPresenter();
            initData();
            // Runs after initNavigation; addView appends the navigation view, so child 0 of the
            // content frame is still the subclass layout.
            if (shouldClearOnClickBlank()) {
                clearOnClickBlank();
            }
        } catch (Exception e) {
            HCLog.e(TAG, "[onCreate]: " + e.toString());
        }
    }

    /**
     * Hook with an empty default.
     */
    public void restoreView(Bundle savedInstanceState) {
    }

    public abstract void initNavigation();

    public abstract void initParamsFromIntent(Bundle bundle);

    public abstract void setPresenter();

    public abstract void initData();

    /**
     * Shows the title as the navigation bar's back text. It does nothing until a bar exists, and
     * title must be non-null.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (navigationBar != null) {
            navigationBar.setBackTextView(title.toString());
        }
    }


    /**
     * This setter and the next three forward to the navigation bar and are silently ignored before
     * initNavigationBar has run.
     */
    public void setSureTextBgImg(int bgImgResId) {
        if (navigationBar != null) {
            navigationBar.setSureTextBgImg(bgImgResId);
        }
    }

    public void setSureText(String sureText) {
        if (navigationBar != null) {
            navigationBar.setSureTextView(sureText);
        }
    }

    public void setSureTextVisibility(int visibility) {
        if (navigationBar != null) {
            navigationBar.setSureTextVisibility(visibility);
        }
    }

    public void setMenuList(List<NavigationMenu> menuList) {
        if (navigationBar != null) {
            navigationBar.setMenuList(menuList);
        }
    }

    /**
     * resId is a colour resource. The navigation bar receives the raw id, while the empty
     * placeholder gets the colour it resolves to. The placeholder is used only when no navigation
     * bar exists.
     */
    public void setNavigationBackgroundColor(int resId) {
        if (navigationBar != null) {
            navigationBar.setBackgroundColor(resId);
        } else if (emptyNavigationBar != null) {
            emptyNavigationBar.setBackgroundColor(getResources().getColor(resId));
        }
    }

    /**
     * Uses the focused view's window token and falls back to the decor view, so the keyboard is
     * hidden even when nothing has focus.
     */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (getWindow().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            } else {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * 清除EditText焦点
     */
    public void clearEditTextFocus() {
        View focusedView = this.getCurrentFocus();
        // Only EditText focus is cleared; focus on other views is left alone.
        if (focusedView instanceof EditText) {
            focusedView.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows or hides a view by id; an id not found in the layout is ignored.
     */
    public void setMenuVisiable(int btnId, int visiable) {
        View view = findViewById(btnId);
        if (view != null) {
            view.setVisibility(visiable);
        }
    }

    /**
     * Final so extras from a reused activity always reach initParamsFromIntent. Views are not
     * inflated or initialised again here.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            initParamsFromIntent(bundle);
        }
    }

    /**
     * Final to fix the teardown order. The observer is unregistered first, destroy() runs after
     * the keyboard is hidden, and the reflective field reset comes last so destroy() still sees
     * the fields.
     */
    @Override
    protected final void onDestroy() {
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
        super.onDestroy();
        hideSoftInput();
        destroy();
        ReflectUtil.setFieldsNull(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is passed through LanguageUtil.onAttach before the activity attaches
        // it, so the activity resolves its resources from the returned context.
        super.attachBaseContext(LanguageUtil.onAttach(base));
    }

    /**
     * Hook for subclasses to release resources when the activity is destroyed.
     */
    public void destroy() {
    }

    /**
     * Watches the system auto-rotate setting and recomputes the tablet orientation on every
     * change. Callbacks arrive on the Handler created in onCreate.
     */
    private class RotationObserver extends ContentObserver {
        private ContentResolver mContentResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mContentResolver = BaseActivity.this.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            BaseActivity.this.setTabletScreenOrientation();
        }

        public void startObserver() {
            // notifyForDescendants is false, so only this exact settings URI triggers onChange.
            mContentResolver.registerContentObserver(Settings.System.getUriFor(
                    Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mContentResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Auto-rotate on (value 1) lets the sensor decide. Otherwise the screen is locked to the
     * current rotation: ROTATION_90 gives landscape, or portrait when a magic window is in use;
     * ROTATION_270 gives reverse landscape; 0 and 180 give portrait. For example, auto-rotate off
     * and the device at 270 degrees requests REVERSE_LANDSCAPE.
     */
    private void setTabletScreenOrientation() {
        if (LayoutUtil.isTablet(getApplication())) {
            try {
                int screenchange = Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION);
                HCLog.i(TAG, "setTabletScreenOrientation screenchange: " + screenchange);
                // 1 means auto-rotation is enabled
                if (screenchange == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    HCLog.i(TAG, "setTabletScreenOrientation rotation: " + rotation);
                    int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    if (rotation == Surface.ROTATION_90) {
                        orientation = (LayoutUtil.isUseMagicWindow(this.getApplication())) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else if (rotation == Surface.ROTATION_270) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    setRequestedOrientation(orientation);
                }
            } catch (Settings.SettingNotFoundException e) {
                // If the setting cannot be read, the requested orientation is left unchanged.
                HCLog.i(TAG, " setTabletScreenOrientation: error ");
            }
        }
    }

    /**
     * Builds and adds a new bar on every call and replaces the navigationBar reference; unlike the
     * image overload it does not return an existing bar.
     */
    protected NavigationBar initNavigationBar(@Nullable String backText, @Nullable String sureText) {
        HCLog.i(TAG, "initNavigationBar");
        navigationBar = new NavigationUtil.Builder(this)
                .setBackStr(backText)
                .setNavigationCallBack(mNavigationCallback)
                .setSureStr(sureText)
                .setSureTextSize(16)
                .builder()
                .getNavigationBar();
        addNavigationBar(navigationBar);
        return navigationBar;
    }

    protected NavigationBar initNavigationBar(@Nullable String backText, @Nullable int sureImgResId) {
        HCLog.i(TAG, "initNavigationBar");
        // Returns the existing bar, so repeated calls add no second view.
        if (navigationBar != null) {
            return navigationBar;
        }
        navigationBar = new NavigationUtil.Builder(this)
                .setBackStr(backText)
                .setNavigationCallBack(mNavigationCallback)
                .setSureImgResp(sureImgResId)
                .builder()
                .getNavigationBar();
        addNavigationBar(navigationBar);
        return navigationBar;
    }

    /**
     * Places either the navigation view or a status-bar-high placeholder over the content, then
     * gives the subclass layout a matching top margin. Example: a 24px status bar and a 48px back
     * container give 24px of top padding, a 72px container and a 72px content margin. The cast to
     * MarginLayoutParams relies on the FrameLayout.LayoutParams given to children of the content
     * frame.
     */
    private void addNavigationBar(@Nullable NavigationBar navigationBar) {
        FrameLayout rootView = (FrameLayout) this.getWindow().getDecorView().findViewById(android.R.id.content);
        int statusBarHeight = LayoutUtil.getStatusBarHeight(this);
        if (navigationBar != null) {
            View container = navigationBar.getmNavigationView().findViewById(R.id.navigation_back_container);
            container.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height += statusBarHeight;
            statusBarHeight = layoutParams.height;
            container.setLayoutParams(layoutParams);
            rootView.addView(navigationBar.getmNavigationView());
        } else {
            View emptyView = new View(this);
            // The view is added before its params are read, because addView assigns the default
            // params; before that getLayoutParams returns null.
            rootView.addView(emptyView);
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            emptyView.setLayoutParams(layoutParams);
            emptyNavigationBar = emptyView;
        }
        // Assumes child 0 is the layout from setContentView, so this must run after
        // setContentView.
        View contentView = rootView.getChildAt(0);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        marginLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        contentView.setLayoutParams(marginLayoutParams);
    }

    /**
     * For screens without a title bar; it still reserves the status-bar height above the content.
     */
    protected void addEmptyNavigationBar() {
        addNavigationBar(null);
    }

    private void setScreenOrientation() {
        // Non-tablet screens are fixed to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only the five listed constants are applied; any other value is ignored apart from the log
     * line.
     */
    public void setScreenOrientation(int orientation) {
        HCLog.i(TAG, "setScreenOrientation orientation: " + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Default back action performs a normal back press.
     */
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void onSureClicked() {
    }

    public int getMyColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Starts from LAYOUT_FULLSCREEN and adds LIGHT_STATUS_BAR (dark icons) only on M and above
     * when dark is requested and the system is not EMUI 3.1. KitKat and Lollipop otherwise keep
     * plain LAYOUT_FULLSCREEN, and below KitKat nothing is set. The call replaces the whole
     * visibility mask. MIUI 6 and later, and Flyme 4 and later below M, also get their
     * vendor-specific call.
     */
    @Override
    public void setFontDark(boolean dark) {
        int systemUIStatus = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!OSUtils.isEMUI3_1()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dark) {
                        systemUIStatus = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    }
                }
            } else {
                systemUIStatus = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (getWindow() != null) {
                getWindow().getDecorView().setSystemUiVisibility(systemUIStatus);
            }
        }
        if (OSUtils.isMIUI6Later()) {
            setMIUIStatusBarDarkFont(dark);
        } else if (OSUtils.isFlymeOS4Later()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (getWindow() != null) {
                    FlymeOSStatusBarFontUtils.setStatusBarFontDark(getWindow(), dark);
                }
            }
        } else {
            HCLog.d(TAG, "other OS");
        }
    }

    /**
     * Reads the MIUI dark-mode flag by reflection and calls setExtraFlags(value, mask) with that
     * flag as the mask. Passing the flag sets it and passing 0 clears it. On other systems the
     * lookup fails and the error is only logged.
     */
    private void setMIUIStatusBarDarkFont(boolean isFontColorDark) {
        if (getWindow() == null) {
            return;
        }
        Class<?> clazz = getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), isFontColorDark ? darkModeFlag : 0, darkModeFlag);
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | NoSuchMethodException | SecurityException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont ClassNotFoundException: " + e.toString());
        }
    }

    /**
     * Showing the bar makes it white with dark font through the Flyme helper whatever the system
     * is, and leaves fullscreen mode. Hiding it only adds FLAG_FULLSCREEN.
     */
    @Override
    public void setStatusBarVisible(boolean visible) {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        if (visible) {
            window.setStatusBarColor(Color.WHITE);
            FlymeOSStatusBarFontUtils.setStatusBarFontDark(window, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    public void setBackgroundDark(boolean isDarkTheme) {
        // The view is found on the calling thread, but the colour change is posted to the UI
        // thread. Without an R.id.container view nothing happens.
        final View container = findViewById(R.id.container);
        if (container != null) {
            runOnUiThread(() -> {
                container.setBackgroundColor(isDarkTheme ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
            });
        }
    }

    /**
     * 检查是否为debug apk
     *
     * @return true为debug apk
     */
    private boolean isApkDebugAble() {
        // True when the application is built with FLAG_DEBUGGABLE.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    protected void onResume() {
        // FLAG_SECURE is applied only in non-debuggable builds. In a debuggable build
        // enableScreenShot runs instead and resets isPreventScreenShot to false, so the earlier
        // request is dropped.
        if (isPreventScreenShot & !isApkDebugAble()) {
            preventScreenShot();
        } else {
            enableScreenShot();
        }
        super.onResume();
        // In immersion mode the status-bar font is applied again on each resume, in case another
        // screen changed it.
        boolean isImmersionBar = isImmersionBar();
        if (isImmersionBar){
            setFontDark(isStatusBarFontDark());
        }
    }

    /**
     * Hook for the font passed to setFontDark in onResume; dark by default.
     */
    protected boolean isStatusBarFontDark() {
        return true;
    }

    /**
     * Read in onCreate before setContentView, so overrides cannot depend on views.
     */
    protected boolean isShowStatusBar(){
        return true;
    }

    /**
     * Also read before the layout exists; false skips the transparent status bar and the font
     * update in onResume.
     */
    protected boolean isImmersionBar(){
        return true;
    }

    /**
     * Taps on the root layout that no child view consumes hide the keyboard and clear EditText
     * focus. This replaces any click listener that initView set on that root view.
     */
    private void clearOnClickBlank() {
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            View rootContentView = ((ViewGroup) content).getChildAt(0);
            if (rootContentView != null) {
                rootContentView.setOnClickListener(v -> {
                    hideSoftInput();
                    clearEditTextFocus();
                });
            }
        }
    }

    /**
     * Override to return false when the root layout needs its own click listener.
     */
    protected boolean shouldClearOnClickBlank() {
        return true;
    }
}
