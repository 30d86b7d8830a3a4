/*
 * Hosts a web page in an activity whose look and behaviour come from a GHConfigModel, either
 * deserialized from the launching intent or assembled from separate string extras. The base
 * activity's title bar, status bar, screenshot and colour hooks all read that model and fall back
 * to the base class while it is null. A WebLoaderControl wraps the GHWebView, loads the page and
 * carries every javascript: call pushed into it, for keyboard changes, TUP notifications and back
 * presses. When the model has a smart program ID, the web view comes from a factory keyed by that
 * ID and a TUP callback is registered under it. Back presses are then put to the page through
 * EventBus with a 3-second timeout, and onDestroy removes the subscriber, callback and controller.
 */
package com.huawei.hwmclink.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.manager.EventBusSubcriberManager;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewFactory;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity;
import com.huawei.hwmcommonui.utils.KeyboardListener;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CloudlinkRouter("cloudlink://hwmeeting/galaxy")
@NBSInstrumented
public class GalaxyHybridActivity extends HCBaseActivity implements GalaxyHybridViewController {
    /**
     * Message code that onBackClick posts with a 3000 ms delay; MyHandle finishes the page on it
     * when the script side gives no back-button answer in time.
     */
    static final int HANDLE_MSG_JS_FINISH_ACTIVITY = 10;

    private static final String TAG = GalaxyHybridActivity.class.getSimpleName();

    /**
     * Either created fresh or taken from GHWebViewFactory by smart program ID, so it may already
     * have a parent when the layout is built.
     */
    private GHWebView webView;

    /**
     * Assigned only in isShowTitleBar from the intent, or through setGHConfigModel; every
     * configuration hook below falls back to the base class while it is null.
     */
    private GHConfigModel ghConfigModel;

    private ProgressBar progressBar;

    private TextView loading;

    /**
     * Created in loadPage, or lazily in callJsMethod; set to null in onDestroy, on a confirmed
     * back-button close and by the timeout handler, so readers check it for null.
     */
    WebLoaderControl webLoaderControl;

    MyHandle handle;

    /**
     * Set by initData so that the first resumeData after creation skips reloading the page that
     * initData just loaded.
     */
    private boolean isFirstStart = false;

    /**
     * When true, the next resumeData clears it and reloads the page.
     */
    private boolean isNeedLoginStart = false;

    private LinearLayout webviewContainer;

    /**
     * Holds the anonymous EventBus subscriber of the current back-press round, so a new press or
     * onDestroy can unregister it.
     */
    private Object backClickSubscriber;

    /**
     * Relays TUP notifications to the page as window.notifyJsTupCallback(notifyId, json). The json
     * text is spliced in unquoted, so it lands in the script as a literal: notifyId 5 with json
     * {"a":1} gives javascript:window.notifyJsTupCallback(5,{"a":1});. The hop to the UI thread is
     * needed because WebView calls must be made there.
     */
    TupCallback mTupCallback = new TupCallback() {
        @Override
        public void onCallback(int notifyId, String json) {
            runOnUiThread(() -> {
                if (webLoaderControl != null) {
                    webLoaderControl.callJsMethod("javascript:window.notifyJsTupCallback(" + notifyId + "," + json + ");");
                }
            });
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the selected language before any resources are read through
        // it.
        super.attachBaseContext(LanguageUtil.onAttach(newBase));
    }

    @Override
    protected String getTAG() {
        return GalaxyHybridActivity.class.getSimpleName();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.galaxy_hybrid_activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds only a weak reference, so a pending timeout message does not keep a
        // closed activity reachable.
        handle = new MyHandle(this);
        // Registered under the smart program ID; onDestroy removes it with the same ID.
        if (isSmartProgram()) {
            if (ghConfigModel != null) {
                TupCallbackManager.getInstance().addJsCallback(ghConfigModel.getSmartProgramID(), mTupCallback);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume installs a new listener, which reports the keyboard state and height to the
        // page as window.isSoftKeyboardOpen(shown, height).
        KeyboardListener.setListener(this, new KeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                callJsMethod("javascript:window.isSoftKeyboardOpen(true, " + height + ");");
            }

            @Override
            public void keyBoardHide(int height) {
                callJsMethod("javascript:window.isSoftKeyboardOpen(false, " + height + ");");
            }
        });
    }

    /**
     * Posts the script to the UI thread. If no controller exists yet, it first builds one and
     * loads the page, so the script then runs against a freshly loaded page.
     */
    public void callJsMethod(String method) {
        runOnUiThread(() -> {
            if (webLoaderControl == null) {
                HCLog.e(TAG, "webLoaderControl is null when callJsMethod");
                webLoaderControl = new WebLoaderControl(GalaxyHybridActivity.this, ghConfigModel, webView);
                webLoaderControl.loadPage();
            }
            webLoaderControl.callJsMethod(method);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps a late back-button reply from acting on a destroyed activity.
        unregisterBackClickSubscriber();
        if (isSmartProgram()) {
            if (ghConfigModel != null) {
                TupCallbackManager.getInstance().removeJsCallback(ghConfigModel.getSmartProgramID());
                EventBusSubcriberManager.removeSubcriber(ghConfigModel.getSmartProgramID());
            }
        }
        if (webLoaderControl != null) {
            webLoaderControl.onDestroy();
            webLoaderControl = null;
        }
        ReflectUtil.setFieldsNull(this);
    }

    /**
     * Builds the configuration model as well as answering the title question. A serialized
     * config_model extra wins; otherwise, when requestUrl is present, a model is assembled from
     * separate string extras. With neither extra the model stays as it was and the base default is
     * returned.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected boolean isShowTitleBar() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        if (intent.hasExtra("config_model")) {
            ghConfigModel = (GHConfigModel) intent.getSerializableExtra("config_model");
        } else if (intent.hasExtra("requestUrl")) {
            // Only the URL and the title are URL-decoded; the other extras are used as given.
            String requestUrl = Uri.decode(intent.getStringExtra("requestUrl"));
            String pageTitle = Uri.decode(intent.getStringExtra("pageTitle"));
            String needLogin = intent.getStringExtra("needLogin");
            String serviceType = intent.getStringExtra("serviceType");
            String smartProgramID = intent.getStringExtra("smartProgramID");
            String isShowTitle = "true";
            int requestId = 0;
            // requestId arrives as a string; a missing or non-numeric value makes Integer.valueOf
            // throw, which is logged and leaves requestId at 0. For example "42" gives 42 and
            // "abc" gives 0.
            try {
                isShowTitle = intent.getStringExtra("isShowTitle");
                requestId = Integer.valueOf(intent.getStringExtra("requestId"));
            } catch (Exception e) {
                HCLog.e(TAG, "parse requestId failed " + e.toString());
            }
            String smartProgramTitle = intent.getStringExtra("smartProgramTitle");
            String company = intent.getStringExtra("company");
            String level = intent.getStringExtra("level");
            ghConfigModel = new GHConfigModel();
            if (requestUrl != null) {
                ghConfigModel.setRequestURL(requestUrl);
            }
            ghConfigModel.setRequestId(requestId);
            if (pageTitle != null) {
                ghConfigModel.setPageTitle(pageTitle);
            }
            if (needLogin != null) {
                ghConfigModel.setNeedLogin(needLogin);
            }
            if (serviceType != null) {
                ghConfigModel.setServiceType(serviceType);
            }
            if (smartProgramID != null) {
                ghConfigModel.setSmartProgramID(smartProgramID);
            }
            if (smartProgramTitle != null) {
                ghConfigModel.setSmartProgramTitle(smartProgramTitle);
            }
            if (company != null) {
                ghConfigModel.setCompany(company);
            }
            if (level != null) {
                ghConfigModel.setLevel(level);
            }
            // parseBoolean is true only for "true" in any letter case; any other value, null
            // included, gives false.
            ghConfigModel.setShowTitle(Boolean.parseBoolean(isShowTitle));
        }
        if (ghConfigModel == null) {
            return super.isShowTitleBar();
        }
        // The model becomes its own JavaScript interface object, which initViewAndEventListeners
        // exposes to the page as "webView". Status bar height and locale are refreshed on each
        // call, whichever way the model was obtained.
        ghConfigModel.setJavascriptInterface(ghConfigModel);
        ghConfigModel.setStatusBarHeight(DeviceUtil.getStatusBarHeight(this));
        ghConfigModel.setLocale(LanguageUtil.getSelectedLocale(this));
        return ghConfigModel.isShowTitle();
    }

    /**
     * 决定是否显示状态栏，由配置模型决定
     *
     * @return 是否显示状态栏
     */
    @Override
    protected boolean isShowStatusBar() {
        if (ghConfigModel == null) {
            return super.isShowStatusBar();
        }
        return ghConfigModel.isShowStatusBar();
    }

    @Override
    protected boolean isPreventScreenShot() {
        if (ghConfigModel == null) {
            return super.isPreventScreenShot();
        }
        return ghConfigModel.isPreventScreenShot();
    }

    @Override
    protected boolean isWebViewTop() {
        if (ghConfigModel == null) {
            return super.isWebViewTop();
        }
        return ghConfigModel.isWebViewTop();
    }

    /**
     * 没有智能化应用ID时，标题栏右侧显示关闭图标
     *
     * @return 标题栏icon
     */
    @Override
    protected int getTitleRightIconResId() {
        // Without a model or smart program ID, a close icon is shown, and clicking it goes through
        // onRightIconClick.
        if (ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getSmartProgramID())) {
            return R.mipmap.img_smart_program_close;
        }
        return super.getTitleRightIconResId();
    }

    @Override
    protected boolean isSmartProgram() {
        if (ghConfigModel != null) {
            return !StringUtil.isEmpty(ghConfigModel.getSmartProgramID());
        }
        return false;
    }

    @Override
    protected void onRightIconClick() {
        // Hands RESULT_OK with resultData "finishProgram" back to the caller before finishing.
        Intent intent = new Intent();
        intent.putExtra("resultData", "finishProgram");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getTitleContentText() {
        if (ghConfigModel != null && !StringUtil.isEmpty(ghConfigModel.getPageTitle())) {
            return ghConfigModel.getPageTitle();
        }
        return super.getTitleContentText();
    }

    /**
     * 标题文字的颜色
     *
     * @return 标题文字颜色
     */
    @Override
    protected int getTitleContentColor() {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        if (ghConfigModel != null && !StringUtil.isEmpty(ghConfigModel.getTitleColor())) {
            return Color.parseColor(ghConfigModel.getTitleColor());
        }
        return super.getTitleContentColor();
    }

    /**
     * 标题栏的背景颜色
     *
     * @return 标题背景颜色
     */
    @Override
    protected int getTitleLayoutColor() {
        if (ghConfigModel != null && !StringUtil.isEmpty(ghConfigModel.getNavigatorColor())) {
            return Color.parseColor(ghConfigModel.getNavigatorColor());
        }
        return super.getTitleLayoutColor();
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("JavascriptInterface")
    protected void initViewAndEventListeners(View rootView) {
        AndroidBug5497Workaround.assistActivity(this);
        progressBar = rootView.findViewById(R.id.pb);
        webviewContainer = rootView.findViewById(R.id.webviewContainer);
        // Smart programs get the factory's view for their ID; other pages get a new GHWebView on
        // the application context.
        if (isSmartProgram()) {
            if (ghConfigModel != null) {
                webView = GHWebViewFactory.getWebViewInstance(getApplication(), ghConfigModel.getSmartProgramID());
            } else {
                webView = new GHWebView(getApplication());
            }
        } else {
            webView = new GHWebView(getApplication());
        }
        webView.settingWebView();
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A view from the factory may still sit in an earlier container, and addView throws
        // IllegalStateException for a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webviewContainer.addView(webView);
        loading = rootView.findViewById(R.id.loading);
        // The interface is set by isShowTitleBar, so it is present whenever a model was built
        // there.
        if (ghConfigModel != null && ghConfigModel.getJavascriptInterface() != null) {
            webView.addJavascriptInterface(ghConfigModel.getJavascriptInterface(), "webView");
        }
    }

    @Override
    protected void initData() {
        // Without a model the activity finishes at once. Otherwise isFirstStart makes the
        // following resumeData a no-op, so the page is not loaded twice.
        if (ghConfigModel == null) {
            HCLog.e(TAG, "ghConfigModel is null!");
            this.finish();
            return;
        }
        isFirstStart = true;
        loadPage();
    }

    /**
     * Each call builds a new controller around the same web view and loads the page on the UI
     * thread.
     */
    private void loadPage() {
        runOnUiThread(() -> {
            webLoaderControl = new WebLoaderControl(GalaxyHybridActivity.this, ghConfigModel, webView);
            webLoaderControl.loadPage();
        });
    }

    /**
     * There are three paths. Without a controller the base back handling runs. A plain page steps
     * back in web history or falls through to the base. A smart program is asked through
     * window.backButtonClick() and answers with an EventBus BACK_BUTTON_CLICK_RESULT event.
     */
    @Override
    public void onBackClick() {
        if (webLoaderControl != null) {
            if (isSmartProgram()) {
                // Dropping the previous subscriber first means repeated presses leave only one
                // subscriber to act on the answer.
                unregisterBackClickSubscriber();
                backClickSubscriber = new Object() {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    public void backButtonClick(EventData<Boolean> event) {
                        if (EventId.BACK_BUTTON_CLICK_RESULT.equals(event.getEvent())) {
                            // True lets the page close: the timeout is cancelled, the controller
                            // torn down and the activity finished. False cancels the timeout and
                            // steps back in web history, or runs the base back handling when there
                            // is no history.
                            if (event.getData()) {
                                if (handle != null) {
                                    handle.removeMessages(HANDLE_MSG_JS_FINISH_ACTIVITY);
                                }
                                if (webLoaderControl != null) {
                                    webLoaderControl.onDestroy();
                                    webLoaderControl = null;
                                }
                                finish();
                            } else {
                                if (handle != null) {
                                    handle.removeMessages(HANDLE_MSG_JS_FINISH_ACTIVITY);
                                }
                                if (webLoaderControl != null && webLoaderControl.ghWebView.canGoBack()) {
                                    webLoaderControl.ghWebView.goBack();
                                } else {
                                    GalaxyHybridActivity.super.onBackClick();
                                }
                            }
                            // The subscriber unregisters itself after its first matching event;
                            // events with other IDs leave it registered.
                            EventBus.getDefault().unregister(this);
                        }
                    }
                };
                EventBus.getDefault().register(backClickSubscriber);
                webLoaderControl.callJsMethod("javascript:window.backButtonClick();");
                // finish the page if the JS side does not answer in time
                if (handle != null) {
                    // If no answer arrives within 3000 ms, MyHandle tears down the controller and
                    // finishes the activity.
                    handle.sendEmptyMessageDelayed(HANDLE_MSG_JS_FINISH_ACTIVITY, 3000);
                }
            } else {
                if (webLoaderControl.ghWebView.canGoBack()) {
                    webLoaderControl.ghWebView.goBack();
                } else {
                    super.onBackClick();
                }
            }
        } else {
            super.onBackClick();
        }
    }

    /**
     * Unregisters only when a subscriber is held and still registered, since it may already have
     * removed itself; the field is cleared in either case.
     */
    private void unregisterBackClickSubscriber() {
        if (backClickSubscriber != null && EventBus.getDefault().isRegistered(backClickSubscriber)) {
            EventBus.getDefault().unregister(backClickSubscriber);
        }
        backClickSubscriber = null;
    }

    @Override
    public WebLoaderControl getWebLoaderControl() {
        return webLoaderControl;
    }

    @Override
    public GHWebView getGHWebView() {
        return webView;
    }

    @Override
    public void setGHConfigModel(GHConfigModel ghConfigModel) {
        this.ghConfigModel = ghConfigModel;
    }

    @Override
    public GHConfigModel getGHConfigModel() {
        return ghConfigModel;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public TextView getLoading() {
        return loading;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the controller, which made the requests.
        webLoaderControl.onResult(requestCode, resultCode, data);
    }

    /**
     * 设置title
     *
     * @param title label
     */
    @Override
    public void setTitle(String title) {
        refreshTitleContentText(title);
    }

    /**
     * The first call after initData only clears isFirstStart; later calls reload the page once if
     * isNeedLoginStart is set.
     */
    @Override
    protected void resumeData() {
        if (isFirstStart) {
            isFirstStart = false;
            return;
        }
        if (isNeedLoginStart) {
            isNeedLoginStart = false;
            loadPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public Activity getCurActivity() {
        return GalaxyHybridActivity.this;
    }

    /**
     * Reacts only to HANDLE_MSG_JS_FINISH_ACTIVITY, and only while the activity is still reachable
     * and neither destroyed nor finishing, so a timeout that fires after the page has closed does
     * nothing.
     */
    static class MyHandle extends Handler {
        WeakReference<GalaxyHybridActivity> activityWeakReference;

        public MyHandle(GalaxyHybridActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_MSG_JS_FINISH_ACTIVITY) {
                if (activityWeakReference != null && activityWeakReference.get() != null
                        && !activityWeakReference.get().isDestroyed() && !activityWeakReference.get().isFinishing()) {
                    // Same teardown as a confirmed close: destroy the controller, clear it, then
                    // finish.
                    activityWeakReference.get().webLoaderControl.onDestroy();
                    activityWeakReference.get().webLoaderControl = null;
                    activityWeakReference.get().finish();
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
