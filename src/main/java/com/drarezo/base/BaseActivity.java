package com.drarezo.base;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.branoro.connect.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The base of the app's screens. A layout with a Toolbar of id "toolbar" gets it as action bar
 * with a back button (when {@link #hasBackButton()}) and a centred title
 * ({@link #getActionBarTitle()} or {@link #setToolbarTitle}). It shows loading and tips through
 * its {@link TipsDialogDelegate}, hands back presses to fragments that want them first, and is
 * registered on the default EventBus from its creation until it is destroyed.
 *
 * @param <A> the application class of the app
 */
public abstract class BaseActivity<A extends Application> extends LifecycleActivity implements ITipsDialog, McActionMode {

    /** A fragment that may consume the back press before the activity. */
    public interface BackPressedListener {
        boolean onBackPressed();
    }

    private TipsDialogDelegate dialogDelegate;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView navigationButton;
    private boolean resumedState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogDelegate = getTipsDialogDelegate();
        // registered from its creation, so an answer to a load started in onCreate is not lost
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (RuntimeException noSubscriberMethods) {
                // a screen with no @Subscribe method is not registered
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (dialogDelegate != null) dialogDelegate.hideTipsDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedState = true;
    }

    @Override
    protected void onPause() {
        resumedState = false;
        super.onPause();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View view = findViewById(getToolbarId());
        if (toolbar == null && view instanceof Toolbar) {
            toolbar = (Toolbar) view;
            if (hasActionbar()) {
                initActionbar(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
        initStatusBar();
    }

    /** Sets up the status bar once the layout is set: by default in this screen's colour. */
    protected void initStatusBar() {
        setStatusBarColor(getStatusBarColor());
    }

    /**
     * Whether the window stays translucent (a screen over which the one below shows through, e.g.
     * a picture viewer) rather than being made opaque again once it is shown.
     */
    public boolean disableConvertActivityFromTranslucent() {
        return false;
    }

    /** Whether the layout's toolbar is shown as this screen's action bar (else it is hidden). */
    public boolean hasActionbar() {
        return true;
    }

    /** The id of the layout's toolbar. */
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /** The id of the toolbar's title view. */
    public int getToolbarTitleId() {
        return R.id.toolbar_title;
    }

    /** The drawable of the back button; 0 for the theme's up indicator. */
    public int getNavigationIconRes() {
        return 0;
    }

    /** The drawable of the back button. */
    public Drawable getNavigationIconDrawable() {
        return getNavigationIconRes() != 0 ? ContextCompat.getDrawable(this, getNavigationIconRes())
                : ResUtils.getAttrDrawable(this, R.attr.homeAsUpIndicator);
    }

    /** What a tap on the back button does (by default: back). */
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (navigationButton != null) navigationButton.setOnClickListener(listener);
    }

    /** The status bar colour of this screen: the theme's colorPrimaryDark. */
    public int getStatusBarColor() {
        return ResUtils.getAttrColor(this, R.attr.colorPrimaryDark);
    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, compactWhiteBackgroundTxtColor(color));
    }

    /**
     * The status bar colour to use for the colour: on a light colour the bar gets dark icons so
     * they stay readable, on a dark one light icons.
     */
    public int compactWhiteBackgroundTxtColor(int color) {
        setWindowLightStatusBar(ColorUtils.calculateLuminance(color) > 0.5);
        return color;
    }

    public BaseActivity<A> getActivity() {
        return this;
    }

    /** The toolbar without its shadow, for screens whose header goes on under it. */
    public void disableToolbarElevation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setElevation(0);
        if (toolbar != null) {
            ViewCompat.setElevation(toolbar, 0);
            if (toolbar.getParent() instanceof View) ViewCompat.setElevation((View) toolbar.getParent(), 0);
        }
    }

    public void setToolbarSubtitle(CharSequence subtitle) {
        if (toolbar != null) toolbar.setSubtitle(subtitle);
    }

    @SuppressWarnings("unchecked")
    public A getAppContext() {
        return (A) getApplication();
    }

    public BaseActivity<A> getContext() {
        return this;
    }

    public boolean isResumedState() {
        return resumedState;
    }

    /** The string resource of the title; 0 for the activity's label. */
    public int getActionBarTitle() {
        return 0;
    }

    public boolean hasBackButton() {
        return true;
    }

    /** Whether the screen may be closed by swiping from the edge. */
    public boolean isSupportSwipeBack() {
        return true;
    }

    protected void initActionbar(@NonNull Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        if (hasBackButton()) {
            LinearLayout navigationLayout = new LinearLayout(this);
            navigationLayout.setId(R.id.toolbar_navigation_layout);
            toolbar.addView(navigationLayout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            navigationButton = new AppCompatTextView(this);
            navigationButton.setId(R.id.toolbar_navigation_button);
            navigationButton.setCompoundDrawablesWithIntrinsicBounds(getNavigationIconDrawable(), null, null, null);
            navigationButton.setGravity(Gravity.CENTER);
            navigationButton.setPadding(SizeUtils.dp2px(this, 16f), 0, SizeUtils.dp2px(this, 8f), 0);
            navigationButton.setOnClickListener(v -> onBackPressed());
            navigationLayout.addView(navigationButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        titleView = toolbar.findViewById(getToolbarTitleId());
        if (titleView == null) {
            titleView = new AppCompatTextView(this);
            titleView.setId(getToolbarTitleId());
            titleView.setSingleLine();
            titleView.setTextSize(17);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            toolbar.addView(titleView, params);
        }
        titleView.setText(getActionBarTitle() != 0 ? getString(getActionBarTitle()) : getTitle());
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    /** The back button of the toolbar; null without toolbar or back button. */
    @Nullable
    public TextView getNavigationButton() {
        return navigationButton;
    }

    public void setToolbarTitle(CharSequence title) {
        setTitle(title);
        if (titleView != null) titleView.setText(title);
    }

    public void setToolbarTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    /** Dark status-bar icons on a light bar (true), or light icons (false). */
    public void setWindowLightStatusBar(boolean light) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackPressedListener && fragment.isVisible()
                    && ((BackPressedListener) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public TipsDialogDelegate getDialogDelegate() {
        if (dialogDelegate == null) dialogDelegate = getTipsDialogDelegate();
        return dialogDelegate;
    }

    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        return new TipsDialogDelegate(this);
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> getDialogDelegate().showLoading());
    }

    @Override
    public void showLoading(boolean cancelable) {
        runOnUiThread(() -> getDialogDelegate().showLoading(cancelable));
    }

    @Override
    public void showLoading(String message, boolean cancelable) {
        runOnUiThread(() -> getDialogDelegate().showLoading(message, cancelable));
    }

    @Override
    public void showTips(int drawableId, String tips) {
        runOnUiThread(() -> getDialogDelegate().showTips(drawableId, tips));
    }

    @Override
    public void showTips(int drawableId, String tips, long delay) {
        runOnUiThread(() -> getDialogDelegate().showTips(drawableId, tips, delay));
    }

    @Override
    public void showTips(int drawableId, String tips, boolean delayDismiss) {
        runOnUiThread(() -> getDialogDelegate().showTips(drawableId, tips, delayDismiss));
    }

    @Override
    public void hideTipsDialog() {
        runOnUiThread(() -> getDialogDelegate().hideTipsDialog());
    }

    @Override
    public boolean isShowing() {
        return getDialogDelegate().isShowing();
    }

    /** This screen has no action bar of its own. */
    @Nullable
    @Override
    public View startActionMode(int menuId) {
        return null;
    }

    @Override
    public void exitActionMode() {
    }

    @Override
    public boolean onActionModeItemClick(@NonNull View view) {
        return false;
    }
}
