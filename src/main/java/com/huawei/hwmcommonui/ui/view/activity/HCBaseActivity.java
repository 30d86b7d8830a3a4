/*
 * Base activity that builds every screen from one shared frame: a base RelativeLayout, an optional
 * title bar built by HCTitleWidget, and the subclass's own layout placed below the bar or below
 * the status bar. Subclasses must supply the layout id, view setup, data setup and a log tag. The
 * many protected hooks have defaults that configure the title bar, status bar and screenshot
 * blocking. onCreate builds the title first, then the content, then runs initData() and
 * initData(Bundle), logging a warning when a step takes over 20 ms. The network receiver is
 * registered in onCreate and released in onDestroy, and the back key and the title's left button
 * both lead to onBackClick.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.view.title.HCTitleWidget;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

public abstract class HCBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = HCBaseActivity.class.getSimpleName();
    /**
     * Stays null until onCreate registers it, so onDestroy only unregisters a receiver that was
     * actually registered.
     */
    private NetStateChangeReceiver mNetChangeReceiver;
    private View subMainView;
    private RelativeLayout baseView;
    protected HCTitleWidget titleWidget;
    protected View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);

        baseView = (RelativeLayout) findViewById(R.id.music_base_layout);
        // The title must be built before the content, because the content's BELOW rule needs
        // titleView and its id to exist already.
        if (isShowTitleBar()) {
            initTitleLayout();
        }

        if (isShowStatusBar()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the transparent status bar, and
            // LIGHT_STATUS_BAR (API 23) makes its icons dark; the content offset below makes up
            // for the overlap.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (isValidLayout(getLayoutResId())) {
            // Inflating with a null parent drops the XML root's layout params, so match-parent
            // params are built by hand on the next lines.
            subMainView = getLayoutInflater().inflate(getLayoutResId(), null);

            RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (titleView != null) {
                // With a title bar, content sits directly under it; the id used here is the one
                // assigned in initTitleLayout.
                mainParams.addRule(RelativeLayout.BELOW, titleView.getId());
            } else if (!isWebViewTop()) {
                // Without a title bar, content is pushed down by the status bar height, unless a
                // web view is meant to run up to the very top.
                mainParams.topMargin = DeviceUtil.getStatusBarHeight(getApplicationContext());
            }
            subMainView.setLayoutParams(mainParams);
            baseView.addView(subMainView);
            initViews(subMainView);
        }
        // The deprecated initData() always runs before initData(Bundle), so subclasses may use
        // either or both; both are timed together against the 20 ms limit.
        long beginTime = System.currentTimeMillis();
        initData();
        initData(savedInstanceState);
        long endTime = System.currentTimeMillis();
        long timeOffset = endTime - beginTime;
        if (timeOffset > 20) {
            HCLog.w(getTAG(), "initData, too long time: " + timeOffset);
        }
        // The null check keeps the receiver from being registered twice on the same instance.
        if (null == mNetChangeReceiver) {
            mNetChangeReceiver = new NetStateChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetChangeReceiver, filter);
        }
    }

    /**
     * FLAG_SECURE stops screenshots and screen recording of this window; a failure is only logged,
     * so the screen stays capturable.
     */
    public void preventScreenShot() {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            HCLog.e(TAG, "preventScreenShot failed: " + e.toString());
        }
    }

    public void enableScreenShot() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            HCLog.e(TAG, "enableScreenShot failed: " + e.toString());
        }
    }

    private boolean isApkDebugAble() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        HCLog.d(TAG, "activity on onResume:" + this);
        // Screenshots are blocked only when the subclass asks for it and the APK is not
        // debuggable, so debug builds can always be captured; it is re-checked on every resume.
        if (isPreventScreenShot() & !isApkDebugAble()) {
            preventScreenShot();
        } else {
            enableScreenShot();
        }
        long beginTime = System.currentTimeMillis();
        // resumeData is timed against the same 20 ms limit as initData.
        resumeData();
        long endTime = System.currentTimeMillis();
        long timeOffset = endTime - beginTime;
        if (timeOffset > 20) {
            HCLog.w(getTAG(), "initData, too long time: " + timeOffset);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        HCLog.d(TAG, "activity on onDestroy:" + this);
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    private class NetStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the broadcast action; the active network info is fetched but nothing
            // further is done with it here.
            HCLog.d(TAG, "onReceive, network changed : intent :" + intent.getAction());
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        }
    }

    private void initTitleLayout() {
        titleWidget = new HCTitleWidget();
        // The widget's three buttons forward to overridable hooks, so subclasses react to clicks
        // without touching the widget.
        titleView = titleWidget.createView(this, new HCTitleWidget.TitleWidgetClickListener() {
            @Override
            public void onRightBtnClick() {
                onRightIconClick();
            }

            @Override
            public void onMenuBtnClick() {
                onMenuClick();
            }

            @Override
            public void onLeftBtnClick() {
                HCLog.d(getTAG(), "onBackClick");
                onBackClick();
            }
        });
        titleView.setId(R.id.widget_titlebar_common_layout);
        titleWidget.showSearchBar(isSearchView());
        titleWidget.setLayoutColor(getTitleLayoutColor());
        titleWidget.setLeftBtnResId(getTitleLeftIconResId());
        titleWidget.setTitleText(getTitleContentText());
        titleWidget.setTitleColor(getTitleContentColor());
        // A color state list from the subclass wins over the single right-text color.
        if (getTitleRightContextColorStateList() != null) {
            titleWidget.setRightTitleColor(getTitleRightContextColorStateList());
        } else {
            titleWidget.setRightTitleColor(getTitleRightContextColor());
        }
        titleWidget.showRightBtnResId(getTitleRightIconResId());
        titleWidget.showRightTextStr(getTitleRightTextStr());
        // The same isSmartProgram flag drives both the smart program button and the title
        // location.
        titleWidget.showSmartProgramBtn(isSmartProgram());
        titleWidget.showTitleLocation(isSmartProgram());
        baseView.addView(titleView);
    }

    private void initViews(View subMainView) {
        long beginTime = System.currentTimeMillis();
        initViewAndEventListeners(subMainView);
        long endTime = System.currentTimeMillis();
        long timeOffset = endTime - beginTime;
        if (timeOffset > 20) {
            HCLog.w(getTAG(), "initViewAndEventListeners, too long time: " + timeOffset);
        }
    }

    private boolean isValidLayout(int layoutID) {
        // A layout id of 0 or below means no content: onCreate then skips inflating and initViews,
        // but initData still runs.
        return layoutID > 0;
    }

    protected boolean isNeedExceptionView() {
        return true;
    }

    /**
     * Default title text comes from a string resource in the permission module.
     */
    protected int getTitleContentTextResId() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_new_app_name;
    }

    protected int getTitleContentColor() {
        return getResources().getColor(R.color.hc_color_c0);
    }

    protected int getTitleRightContextColor() {
        return getResources().getColor(R.color.hc_color_c0);
    }

    protected int getTitleLayoutColor() {
        return getResources().getColor(R.color.hc_color_c4);
    }

    protected String getTitleContentText() {
        return getString(getTitleContentTextResId());
    }

    protected String getTitleRightTextStr() {
        return "";
    }

    /**
     * Goes through titleWidget, which is null when isShowTitleBar returns false; use the String
     * overload in that case.
     */
    protected void refreshTitleContentText() {
        titleWidget.setTitleText(getTitleContentText());
    }

    protected void refreshTitleContentText(String text) {
        // Looks the title view up by id and silently does nothing if it is absent, so it tolerates
        // a missing title bar.
        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        if (null != titleTextView) {
            titleTextView.setText(text);
        }
    }

    protected int getTitleLeftIconResId() {
        return R.drawable.ic_back;
    }

    protected void refreshTitleRightIconResId(int icon) {
        titleWidget.showRightBtnResId(icon);
    }

    protected void refreshTitleRightTextStr(String str) {
        titleWidget.showRightTextStr(str);
    }

    protected void refreshTitleLeftIconResId(int icon) {
        titleWidget.setLeftBtnResId(icon);
    }

    protected void refreshTitleLeftIconResId() {
    }

    protected int getTitleRightIconResId() {
        // The default -1 is handed to the widget's showRightBtnResId as is.
        return -1;
    }

    protected int getTitleTipIconResId() {
        return 0;
    }

    protected ColorStateList getTitleRightContextColorStateList() {
        return null;
    }

    protected boolean isShowTitleTipView() {
        return false;
    }

    protected boolean isSmartProgram() {
        return false;
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isShowStatusBar() {
        return true;
    }

    protected boolean isSearchView() {
        return false;
    }

    protected boolean isPreventScreenShot() {
        return false;
    }
    protected boolean isWebViewTop() {
        return false;
    }

    protected int getInstructionResId() {
        return 0;
    }

    /**
     * Return a positive layout id to get a content view; see isValidLayout.
     */
    protected abstract int getLayoutResId();

    /**
     * Receives the inflated content view; called only when getLayoutResId is valid, before
     * initData.
     */
    protected abstract void initViewAndEventListeners(View v);

    @Deprecated
    protected abstract void initData();

    /**
     * savedInstanceState is null on a fresh start, as usual on Android.
     */
    protected void initData(Bundle state) {
    }

    protected void resumeData() {
    }

    /**
     * Used as the tag for the timing warnings and the back-click log.
     */
    protected abstract String getTAG();

    protected void onRightIconClick() {

    }

    protected void onMenuClick() {

    }

    /**
     * Default back handling closes the activity; the back key and the title's left button both
     * come here.
     */
    protected void onBackClick() { //返回
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only the first back-key press (no repeats) is taken over; every other key event goes to
        // the normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            onBackClick();
            // super.dispatchKeyEvent is skipped for this press, so onBackClick alone decides what
            // back does.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

}
