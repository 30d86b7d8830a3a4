/*
 * Base class for conference screens built on BaseActivity. finish() hides the soft keyboard and
 * plays the close animation. Orientation requests also switch the status bar and display cutout
 * mode to match. Dialogs go to the dialog handle from the ConfUI singleton with this activity as
 * the host, and toasts are built with ToastBuilder on the application context. The BaseActivity
 * setup hooks default to doing nothing and bindLayout returns 0, so subclasses override only the
 * steps they need.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public abstract class ConfBaseActivity extends BaseActivity {

    private static final String TAG = ConfBaseActivity.class.getSimpleName();

    /**
     * 隐藏输入法
     */
    @Override
    public void finish() {
        // Hides the keyboard while the window still exists, before the activity starts finishing.
        hideSoftInput();
        super.finish();
        // Android requires overridePendingTransition to follow finish() in order to replace the
        // default exit animation.
        overridePendingTransition(R.anim.close_enter_anim, R.anim.close_exit_anim);
    }

    /**
     * 设置statusbar是否显示，并适配刘海屏
     *
     * @param visible  是否显示
     */
    public void setStatusBarVisibility(boolean visible) {
        HCLog.i(TAG, "setStatusBarVisibility: " + visible);
        // With no window there is nothing to change, so the call only logs.
        if (getWindow() != null) {
            if (visible) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 适配刘海屏全面屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // SHORT_EDGES lets content extend into the cutout along the short edges while
                    // the status bar is shown; this attribute only exists from Android P.
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 适配刘海屏全面屏
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // NEVER keeps fullscreen content out of the cutout area.
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                }
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * 设置屏幕朝向
     *
     * @param orientation 屏幕朝向
     */
    @Override
    public void setScreenOrientation(int orientation) {
        HCLog.i(TAG, "setScreenOrientation orientation: " + orientation);

        // For example, LANDSCAPE hides the status bar and PORTRAIT shows it, while values such as
        // SENSOR leave the status bar as it is.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                setStatusBarVisibility(false);
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                setStatusBarVisibility(true);
                break;

            default:
                break;
        }

        // The orientation request is applied for every value, including those the switch ignores.
        setRequestedOrientation(orientation);
    }

    public Activity getActivity() {
        return this;
    }

    public void showBaseDialog(String content, String btnText, OnDialogButtonClick onDialogButtonClick) {
        // Single-button form: the ok text is empty and the ok listener is null, so the given text
        // and listener fill the cancel slot.
        twoButtonAlertDialog(content, "", null, btnText, onDialogButtonClick);
    }

    public void showBaseDialog(String content, String okBtnText, OnDialogButtonClick okClick, String cancelBtnText,
        OnDialogButtonClick cancelClick) {
        twoButtonAlertDialog(content, okBtnText, okClick, cancelBtnText, cancelClick);
    }

    public void twoButtonAlertDialog(String content, String okBtnText, OnDialogButtonClick okClick,
        String cancelBtnText, OnDialogButtonClick cancelClick) {
        // Passes null as the first argument and this activity as the host of the dialog.
        ConfUI.getInstance().getiBaseDailogHandle().twoButtonAlertDialog(null, content, okBtnText, okClick,
            cancelBtnText, cancelClick,
            this);
    }

    public void confirmAlertDialog(String content, OnDialogButtonClick okClick) {
        ConfUI.getInstance().getiBaseDailogHandle().confirmAlertDialog(content, okClick, this);
    }

    public void confirmAlertDialog(String content, boolean isTwoLine, final OnDialogButtonClick okClick) {
        ConfUI.getInstance().getiBaseDailogHandle().confirmAlertDialog(content, isTwoLine, okClick, this);
    }

    public void showToast(String toast, int duration, int gravity) {
        // Runs on the calling thread, unlike the overload below, and always uses multi-line text
        // with no truncation and a maximum width of 0.
        ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(toast)
                .setSingleLine(false).setTruncateAt(null).setMaxTextWidth(0)
                .setmDuration(duration).setmGravity(gravity).showToast();
    }

    public void showToast(final String toast, final int duration, final int gravity, final int maxTextWidth,
        final boolean singleLine, final TextUtils.TruncateAt truncateAt) {
        // runOnUiThread runs the toast at once on the UI thread, or posts it there from any other
        // thread.
        this.runOnUiThread(() -> ToastBuilder.getInstance().setmContextReference(Utils.getApp())
            .setMaxTextWidth(maxTextWidth)
            .setSingleLine(singleLine).setTruncateAt(truncateAt).setmText(toast).setmDuration(duration)
            .setmGravity(gravity)
            .showToast());
    }

    /**
     * Empty default, like the other setup hooks below.
     */
    @Override
    public void setPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initParamsFromIntent(Bundle intent) {

    }

    @Override
    public void initNavigation() {

    }

    @Override
    public int bindLayout() {
        return 0;
    }
}
