/*
 * Conference settings screen, opened through the router URL action "confsetting". It hosts the
 * ConfSetting component from its layout and builds a ConfSettingPresenter that listens to the
 * component and calls back through the ConfSettingView methods. initView must run before
 * setPresenter and initNavigation, because both read mConfSettingPage and initNavigation does not
 * check it for null. When leaving, it returns to InMeetingActivity if a conference or call still
 * exists, and it sends network detection and feedback routes through Router.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.view.ComponentUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.interactor.ConfSettingInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.ConfSettingView;
import com.huawei.hwmconf.presentation.view.component.ConfSetting;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=confsetting")
@NBSInstrumented
public class ConfSettingActivity extends ConfBaseActivity implements ConfSettingView {
    private static final String TAG = ConfSettingActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    private ConfSetting mConfSettingPage;

    private ConfSettingPresenter mConfSettingPresenter;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        // Keeps the screen on while settings are open.
        LayoutUtil.setKeepScreenOn(this);

        // 会议设置公共界面
        mConfSettingPage = findViewById(R.id.conf_setting_page);
    }

    @Override
    public void setPresenter() {
        // The presenter gets this activity as its view together with a new interactor.
        mConfSettingPresenter = new ConfSettingPresenter(this, new ConfSettingInteractorImpl());
        if (mConfSettingPage != null) {
            // Without the page, the presenter exists but receives no UI events.
            mConfSettingPage.setListener(mConfSettingPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_setting_layout;
    }

    @Override
    public void initNavigation() {
        // The title comes from the component's helper, so the page must already be found.
        NavigationBar navigationBar =
                initNavigationBar(mConfSettingPage.getComponentHelper().getTitle(), null);

        ConfUI.getInstance().getiThmeHandle().setThemeFont(navigationBar.getBackTextView());

        ComponentUtil.setComponentVisibility(this, mConfSettingPage.getComponentHelper(), View.VISIBLE);
    }

    @Override
    public void initData() {
        // Depends on setPresenter having run; otherwise the intent data is skipped without notice.
        if (mConfSettingPresenter != null) {
            mConfSettingPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        // Forwards resume to the presenter after the superclass resume.
        if (mConfSettingPresenter != null) {
            mConfSettingPresenter.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mConfSettingPresenter != null) {
            // The presenter is released and nulled, so later back presses and resumes become
            // no-ops.
            mConfSettingPresenter.onDestroy();
            mConfSettingPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key acts only through the presenter and does nothing
        // once it is gone.
        if (mConfSettingPresenter != null) {
            mConfSettingPresenter.onBackPressed();
        }
    }

    @Override
    public void leaveConfSettingActivity(boolean isWatch, String groupUri) {
        // Finishes first, and then reopens the meeting screen only if a conference or call still
        // exists.
        finish();
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()
                || HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist()) {
            Intent intent = new Intent(ConfSettingActivity.this, InMeetingActivity.class);
            intent.putExtra("isWatch", isWatch);
            intent.putExtra("groupUri", groupUri);
            intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            // setFlags replaces every flag with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
    }

    @Override
    public void finishConfSettingActivity() {
        this.finish();
    }

    @Override
    public void goRouteNetworkDetectionActivity(final String route) {
        // Posted to the UI thread so the presenter may call it from any thread.
        this.runOnUiThread(() -> {
            ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
            // Stays empty when there is no conference or it has no info.
            String conFId = "";
            if (confApi.isConfExist() && confApi.getConfInfo() != null) {
                conFId = confApi.getConfInfo().getConfId();
            }
            // The entrance value is the enum's ordinal, with InCalling used whenever no conference
            // exists; for example, route "r" in a meeting with confId "c1" gives
            // "r?entrance=<InMeeting ordinal>&confId=c1", and confId is not encoded.
            String urlPath = route + "?entrance=" +
                    (confApi.isConfExist() ? NetworkDetectionActivity.Entrance.InMeeting
                            : NetworkDetectionActivity.Entrance.InCalling).ordinal() +
                    "&confId=" + conFId;
            Router.openUrl(urlPath);
        });
    }

    @Override
    public void goRouteFeedBackActivity(final String router) {
        this.runOnUiThread(() -> {
            // Opens the feedback route as given, on the UI thread.
            Router.openUrl(router);
        });
    }

    @Override
    public void setSelfRoleChanged() {
        // No null check, so this needs the page found in initView.
        mConfSettingPage.setSelfRoleChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass onCreate so that the setup it runs is covered.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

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

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
