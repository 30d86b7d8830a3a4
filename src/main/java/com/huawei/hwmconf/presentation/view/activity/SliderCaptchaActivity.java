/*
 * Hosts the slider-captcha page and acts as the view half of a presenter pattern: the presenter
 * drives the page through the SliderCaptchaView setters here, and each setter forwards to the
 * SliderCaptcha component. initView must find the page before setPresenter runs, or the presenter
 * is never wired as the page's listener. Lifecycle callbacks and the back key are handed to the
 * presenter until destroy clears it. Screen changes finish this activity and open the next one by
 * route URL. Network-monitoring trace calls bracket the lifecycle methods.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.ComponentUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.interactor.SliderCaptchaInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.SliderCaptchaPresenter;
import com.huawei.hwmconf.presentation.view.SliderCaptchaView;
import com.huawei.hwmconf.presentation.view.component.SliderCaptcha;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * The activity is reached through this route URL, the same URL scheme the goRoute methods below
 * pass to Router.openUrl.
 */
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=slidercaptcha")
@NBSInstrumented
public class SliderCaptchaActivity extends ConfBaseActivity implements SliderCaptchaView {

    private static final String TAG = SliderCaptchaActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in setPresenter and set to null in destroy, after which every forwarded lifecycle
     * and back-key call is skipped.
     */
    private SliderCaptchaPresenter mSliderCaptchaPresenter;
    /**
     * Stays null if the layout lacks the page id, in which case every view setter below does
     * nothing and getPhoneVerifyCode returns an empty string.
     */
    private SliderCaptcha mSliderCaptchaPage;
    /**
     * Holds only the most recently shown loading dialog, because showLoadingDialog builds a new
     * one on every call.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    @Override
    public void initView() {
        HCLog.i(TAG," enter initView ");
        // findViewById returns null when the id is absent from the bound layout, which is why each
        // caller of this field checks it first.
        mSliderCaptchaPage = findViewById(R.id.conf_slider_captcha_page);
    }

    @Override
    public void setPresenter() {
        // The presenter receives this activity as its view and a new interactor; the page listener
        // is attached only if initView has already set the page.
        mSliderCaptchaPresenter = new SliderCaptchaPresenter(this, new SliderCaptchaInteractorImpl());
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setListener(mSliderCaptchaPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_slider_verify_layout;
    }

    @Override
    public void initNavigation() {
        if (mSliderCaptchaPage != null) {
            // The bar title comes from the page's component helper, so the page needs to exist
            // before navigation can be built.
            NavigationBar navigationBar = initNavigationBar(mSliderCaptchaPage.getComponentHelper().getTitle(), null);
            // Applies the theme font to the bar's back text.
            ConfUI.getInstance().getiThmeHandle().setThemeFont(navigationBar.getBackTextView());
            // Makes the helper's components visible once the bar is set up.
            ComponentUtil.setComponentVisibility(this, mSliderCaptchaPage.getComponentHelper(), View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        if (mSliderCaptchaPresenter != null) {
            // Passes the launching intent to the presenter, which must already exist.
            mSliderCaptchaPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        // The resume trace begins before super.onResume and ends only after the presenter has
        // resumed, so the presenter's work is counted in the measured time.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        HCLog.i(TAG," start onResume  task no: " + getTaskId());
        super.onResume();
        if (mSliderCaptchaPresenter != null) {
            mSliderCaptchaPresenter.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG," start onPause  task no: " + getTaskId());
        super.onPause();
        if (mSliderCaptchaPresenter != null) {
            mSliderCaptchaPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before the base class and presenter handle it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        HCLog.i(TAG," start onStop  task no: " + getTaskId());
        super.onStop();
        if(mSliderCaptchaPresenter != null) {
            mSliderCaptchaPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG," start onDestroy  task no: " + getTaskId());
        // Ends the presenter and drops the reference so that later lifecycle or back-key callbacks
        // become no-ops.
        if (mSliderCaptchaPresenter != null) {
            mSliderCaptchaPresenter.onDestroy();
            mSliderCaptchaPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mSliderCaptchaPresenter != null) {
            mSliderCaptchaPresenter.onBackPressed();
        }
    }

    @Override
    public void setPhoneVerifyUnderlineBackground(boolean isBackground) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setPhoneVerifyUnderlineBackground(isBackground);
        }
    }

    @Override
    public void setSureBtnEnable(boolean isEnable) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSureBtnEnable(isEnable);
        }
    }

    @Override
    public void setSliderVerifyResultImage(Drawable drawable) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSliderVerifyResultImage(drawable);
        }
    }

    @Override
    public void setSliderVerifyResultText(String text) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSliderVerifyResultText(text);
        }
    }

    @Override
    public void setPhoneVerifyHintText(String text) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setPhoneVerifyHintText(text);
        }
    }

    @Override
    public void setConfDivideLineVisibility(int visibility) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setConfDivideLineVisibility(visibility);
        }
    }

    @Override
    public void setVerifyTimeVisibility(int visibility) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setVerifyTimeVisibility(visibility);
        }
    }

    @Override
    public void setTextClickable(boolean isClick) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setTextClickable(isClick);
        }
    }

    @Override
    public void setVerifyTimeText(String time) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setVerifyTimeText(time);
        }
    }

    @Override
    public void setSendVerifyTextColor(int color) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSendVerifyTextColor(color);
        }
    }

    @Override
    public void setVerifySendRemindVisibility(int visibility) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setVerifySendRemindVisibility(visibility);
        }
    }

    @Override
    public void setVerifySendPhoneText(String countryCode, String phoneNumber) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setVerifySendPhoneText(countryCode, phoneNumber);
        }
    }

    @Override
    public void setShadowImage(Bitmap shadowImageBitmap) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setShadowImage(shadowImageBitmap);
        }
    }

    @Override
    public void setSliderImage(Bitmap sliderImageBitmap, float scale) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSliderImage(sliderImageBitmap, scale);
        }
    }

    @Override
    public void setPointY(int y) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setPointY(y);
        }
    }

    @Override
    public void setSeekbarThumb(Drawable drawable) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSeekbarThumb(drawable);
        }
    }

    @Override
    public void setSeekbarThumbEnable(boolean isEnable) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSeekbarThumbEnable(isEnable);
        }
    }

    @Override
    public void setPhoneVerifyTextEnabled(boolean isEnable) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setPhoneVerifyTextEnabled(isEnable);
        }
    }

    @Override
    public void setSliderSeekbarContentVisibility(int visibility) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSliderSeekbarContentVisibility(visibility);
        }
    }

    @Override
    public String getPhoneVerifyCode() {
        if (mSliderCaptchaPage != null) {
            return mSliderCaptchaPage.getPhoneVerifyCode();
        }
        // An empty string rather than null is returned when the page is missing, so callers can
        // read the code without a null check.
        return "";
    }

    /**
     * Restores the seekbar with the given thumb resource and enabled state, if the page exists.
     */
    @Override
    public void resetSeekbar(int thumbResId, boolean enable) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.resetSeekbar(thumbResId, enable);
        }
    }

    @Override
    public void setSliderVerifyResultImageVisibility(int visibility) {
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSliderVerifyResultImageVisibility(visibility);
        }
    }

    @Override
    public void goRoutePhoneVerificationActivity() {
        // runOnUiThread lets the presenter call this from any thread. finish runs before the new
        // route opens, so this screen is not left behind the verification screen.
        this.runOnUiThread(() -> {
            HCLog.i(TAG," goRoutePhoneVerificationActivity ");
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
        });
    }

    @Override
    public void goRouteAnonymousJoinConfActivity() {
        // Same ordering as the phone route: this screen is finished before the anonymous-join
        // route opens.
        this.runOnUiThread(() -> {
            HCLog.i(TAG," goRouteAnonymousJoinConfActivity ");
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=anonymousjoinconf");
            // The custom enter and exit animations replace the default transition for this screen
            // change, and are set right after the route opens.
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    @Override
    public void showLoadingDialog() {
        // A fresh builder is made each time, and any earlier reference is overwritten.
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        // Touching outside the loading dialog does not dismiss it; only hideLoadingDialog does.
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when no loading dialog has been shown yet.
        if (mGlobalLoadingBuilder != null) {
            mGlobalLoadingBuilder.dismiss();
        }
    }

    @Override
    public void showAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // The message is passed as the dialog text to the base class confirm dialog.
        confirmAlertDialog(message, onDialogButtonClick);
    }

    @Override
    public void showToast(String content, int duration, int gravity) {
        // The toast is built on the application context from Utils.getApp rather than on this
        // activity.
        ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(content)
                .setmDuration(duration).setmGravity(-1).showToast();
    }

    @Override
    public void setSliderWidth(int width) {
        // Forwards the slider width to the page, if it exists.
        if (mSliderCaptchaPage != null) {
            mSliderCaptchaPage.setSliderWidth(width);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create trace ends after it, so the base
        // class setup is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key action is recorded first, then the default key handling decides the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end marks wrap super.onRestart so that the restart is timed.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before the base class runs, and the start
        // trace ends after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
