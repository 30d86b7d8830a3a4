/*
 * Hosts a phone-number verification screen built from two components, a verification page and a
 * country-code page, and forwards most view calls from its presenter to the component that owns
 * the widget. The presenter is created in setPresenter with this activity as its view and is
 * registered as listener on both components, so input flows from a component to the presenter and
 * back into the setters here. Leaving the screen means finishing and opening a routing URL, to
 * anonymous conference join or to a slider captcha. Lifecycle callbacks are wrapped in tracing
 * hooks and relayed to the presenter.
 */
package com.huawei.hwmconf.presentation.view.activity;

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
import com.huawei.hwmconf.presentation.interactor.PhoneVerificationInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.PhoneVerificationPresenter;
import com.huawei.hwmconf.presentation.view.PhoneVerificationView;
import com.huawei.hwmconf.presentation.view.component.CountryCode;
import com.huawei.hwmconf.presentation.view.component.PhoneVerification;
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
 * The router annotation binds this URL to the activity, so other screens reach it by opening the
 * URL rather than by naming the class.
 */
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=phoneverification")
@NBSInstrumented
public class PhoneVerificationActivity extends ConfBaseActivity implements PhoneVerificationView {

    private static final String TAG = "PhoneVerificationActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays null until showLoadingDialog first runs, which is why hideLoadingDialog checks it.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    /**
     * Looked up in initView; every delegating method null-checks it because it is unset before
     * that call.
     */
    private PhoneVerification mPhoneVerificationPage;

    private CountryCode mCountryCodePage;

    /**
     * Built in setPresenter; null before then, so lifecycle relays check it.
     */
    private PhoneVerificationPresenter mPhoneVerificationPresenter;


    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        mPhoneVerificationPage = findViewById(R.id.conf_vertify_phone_page);
        mCountryCodePage = findViewById(R.id.conf_country_code_page);
    }

    /**
     * Depends on initView having already found both pages; if it has not, the listeners are
     * skipped without error and component events never reach the presenter.
     */
    @Override
    public void setPresenter() {
        mPhoneVerificationPresenter = new PhoneVerificationPresenter(this, new PhoneVerificationInteractorImpl());
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setListener(mPhoneVerificationPresenter);
        }
        if (mCountryCodePage != null) {
            mCountryCodePage.setListener(mPhoneVerificationPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_vertify_phone_layout;
    }

    /**
     * Takes the bar title from the verification page's helper and shows that page; returns early
     * with no bar when the page was not found.
     */
    @Override
    public void initNavigation() {
        if (mPhoneVerificationPage == null) {
            return;
        }
        NavigationBar navigationBar = initNavigationBar(mPhoneVerificationPage.getComponentHelper().getTitle(), null);
        ConfUI.getInstance();
        ConfUI.getiThmeHandle().setThemeFont(navigationBar.getBackTextView());
        ComponentUtil.setComponentVisibility(this, mPhoneVerificationPage.getComponentHelper(), View.VISIBLE);
    }

    @Override
    public void initData() {
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.initDataWithIntent(getIntent());
        }
    }

    /**
     * The presenter is resumed after super.onResume, inside the tracing bracket, so its work
     * counts toward the measured resume time.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onStop();
        }
    }

    /**
     * Only the presenter is torn down here; the log text names onDestroy even though this is the
     * base class's destroy hook.
     */
    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());

        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onDestroy();
        }
    }

    /**
     * super is not called, so the default back behaviour never runs; the presenter alone decides,
     * for example by calling justFinish.
     */
    @Override
    public void onBackPressed() {
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onBackPressed();
        }
    }


    @Override
    public void setPhoneNumberUnderlineBackground(boolean selected) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setPhoneNumberUnderlineBackground(selected);
        }
    }


    @Override
    public void setPhoneVerifyUnderlineBackground(boolean selected) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setPhoneVerifyUnderlineBackground(selected);
        }
    }

    @Override
    public void setNextBtnEnable(boolean enable) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setNextBtnEnable(enable);
        }
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void setCountryCode(String countryCode) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setCountryCode(countryCode);
        }

    }

    /**
     * Unlike the other delegates, these two visibility setters dereference the pages directly, so
     * they must not be called before initView.
     */
    @Override
    public void setCountryCodePageVisibility(int visibility) {
        ComponentUtil.setComponentVisibility(this, mCountryCodePage.getComponentHelper(), visibility);
    }

    @Override
    public void setPhoneVerificationPageVisibility(int visibility) {
        ComponentUtil.setComponentVisibility(this, mPhoneVerificationPage.getComponentHelper(), visibility);
    }

    /**
     * Posted to the UI thread so finishing and routing happen there whichever thread calls; the
     * code is appended unencoded, so "123" gives the URL ending in confId=123.
     */
    @Override
    public void goRouteAnonymousJoinConfActivity(String confCode) {
        HCLog.i(TAG, " goRouteAnonymousJoinConfActivity ");
        runOnUiThread(() -> {
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=anonymousjoinconf&confId=" + confCode);
        });
    }

    @Override
    public void justFinish() {
        runOnUiThread(() -> finish());
    }

    @Override
    public void getCountryList() {
        if (mCountryCodePage != null) {
            mCountryCodePage.getCountryList();
        }
    }

    @Override
    public void setSendVerifyText(String text) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setSendVerifyText(text);
        }
    }

    /**
     * This and the next two getters return an empty string when the page is absent, so the
     * presenter always receives a non-null value.
     */
    @Override
    public String getPhoneVerifyCode() {
        if (mPhoneVerificationPage != null) {
            return mPhoneVerificationPage.getPhoneVerifyCode();
        }
        return "";
    }

    @Override
    public String getCountryCode() {
        if (mPhoneVerificationPage != null) {
            return mPhoneVerificationPage.getCountryCode();
        }
        return "";
    }

    @Override
    public String getPhoneNumber() {
        if (mPhoneVerificationPage != null) {
            return mPhoneVerificationPage.getPhoneNumber();
        }
        return "";
    }

    @Override
    public void setTextClickable(boolean clickable) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setTextClickable(clickable);
        }
    }

    @Override
    public void setSendVerifyTextColor(int color) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setSendVerifyTextColor(color);
        }
    }

    @Override
    public void setVerifySendRemindVisibility(int visibility) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setVerifySendRemindVisibility(visibility);
        }
    }

    @Override
    public void setVerifySendPhoneText(String countryCode, String phoneNumber) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setVerifySendPhoneText(countryCode, phoneNumber);
        }
    }

    /**
     * Finishes this screen, then opens the captcha route; with pointY 40 and names a and b the
     * query suffix is &pointY=40&sliderImageName=a&shadowImageName=b. The transition override
     * follows the launch so the custom animations apply to it.
     */
    @Override
    public void goRouteSliderCaptchaActivity(int pointY, String sliderImageName, String shadowImageName) {
        HCLog.i(TAG, " goRouteSliderCaptchaActivity ");
        runOnUiThread(() -> {
            finish();
            String params = "&pointY=" + pointY + "&sliderImageName=" + sliderImageName + "&shadowImageName=" + shadowImageName;
            Router.openUrl("cloudlink://hwmeeting/conf?action=slidercaptcha" + params);
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    /**
     * Each call builds a fresh dialog and overwrites the field, so hideLoadingDialog reaches only
     * the most recently shown one; touches outside do not cancel it.
     */
    @Override
    public void showLoadingDialog() {
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(PhoneVerificationActivity.this);
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mGlobalLoadingBuilder != null) {
            mGlobalLoadingBuilder.dismiss();
        }
    }

    /**
     * Delegates to the base class's confirmation dialog, passing the presenter's click handler
     * through unchanged.
     */
    @Override
    public void showAlertDialog(String content, ButtonParams.OnDialogButtonClick buttonClick) {
        confirmAlertDialog(content, buttonClick);
    }

    /**
     * The toast uses the application context rather than this activity, so it does not depend on
     * the activity still being alive.
     */
    @Override
    public void showToast(String msg, int duration, int gravity) {
        // the requested gravity is ignored; -1 leaves the toast at its default position
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(msg).setmDuration(duration).setmGravity(-1).showToast();
    }

    /**
     * Tracing starts before super.onCreate so the whole creation, including the base class's
     * setup, is measured.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Key events are only recorded for tracing; handling is left entirely to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The app-state monitor is told of the start before super.onStart, mirroring the stop notice
     * sent first in onStop.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
