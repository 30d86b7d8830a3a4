/*
 * Abstract fragment that shows a hybrid web page or mini program in a web view and passes calls
 * between native code and the page's JavaScript. In onCreate the subclass builds a GHConfigModel,
 * which is filled with device data and whose smart program ID keys the TUP callback registration.
 * initViewAndEventListeners gets or creates the GHWebView and puts it in the container. initData
 * then creates a WebLoaderControl that loads the page and carries every later JavaScript call,
 * back action and activity result. onDestroy releases the controller and removes the callbacks
 * under the same ID, so the config model must stay set until then.
 */
package com.huawei.hwmclink.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.manager.EventBusSubcriberManager;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewFactory;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;

public abstract class GalaxyHybridFragment extends HCBaseFragment implements GalaxyHybridViewController {
    private static final String TAG = GalaxyHybridFragment.class.getSimpleName();

    /**
     * Null until loadPage runs its posted task or callJsInternal creates it lazily.
     */
    WebLoaderControl webLoaderControl; // 普通的webview管理类
    private boolean isFirstStart = false; // 当前页面onStart是否为第一次
    private boolean isNeedLoginStart = false; // 当前页面onStart是否为登录页面跳转过来
    /**
     * Kept from onAttach so callJsMethod can still reach a UI thread while getActivity() returns
     * null.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.galaxy_hybrid_activity;
    }

    /**
     * Passes native TUP results to the page: code 0 with message "ok" becomes
     * "javascript:window.notifyJsTupCallback(0,ok);", so the message is inserted as written and is
     * read as a JavaScript expression.
     */
    TupCallback mTupCallback = new TupCallback() {
        @Override
        public void onCallback(final int code, final String message) {
            // WebView calls must run on the main thread; the call is dropped if no controller
            // exists yet.
            getActivity().runOnUiThread(()-> {
                if (webLoaderControl != null) {
                    webLoaderControl.callJsMethod("javascript:window.notifyJsTupCallback(" + code + "," + message + ");");
                }
            });
        }
    };

    @Override
    public TextView getLoading() {
        return loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is set before registration because its smart program ID is the registration
        // key; getContext() is available here, so status bar height and locale get filled.
        setGHConfigModel(buildConfigModel());
        TupCallbackManager.getInstance().addJsCallback(ghConfigModel.getSmartProgramID(), mTupCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract GHConfigModel buildConfigModel();

    /**
     * Covers a JavaScript call that arrives before loadPage has run: it builds a controller on the
     * current webView, starts the page load, then sends the call.
     */
    private void callJsInternal(String method) {
        if (webLoaderControl == null) {
            HCLog.e(TAG, "webLoaderControl is null when callJsMethod");
            webLoaderControl = new WebLoaderControl(this, ghConfigModel, webView);
            webLoaderControl.loadPage();
        }
        webLoaderControl.callJsMethod(method);
    }

    /**
     * If both getActivity() and the cached activity are null, the call is silently dropped.
     */
    public void callJsMethod(String method) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> callJsInternal(method));
        }
        else if (activity != null)
        {
            activity.runOnUiThread(() -> callJsInternal(method));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released and the callbacks are removed by program ID before the fields
        // are nulled, because both removals read the ID from ghConfigModel.
        webLoaderControl.onDestroy();

        // 移除小程序回调通知
        TupCallbackManager.getInstance().removeJsCallback(ghConfigModel.getSmartProgramID());
        // 移除其他消息回调
        EventBusSubcriberManager.removeSubcriber(ghConfigModel.getSmartProgramID());

        // 置空本对象的字段
        ReflectUtil.setFieldsNull(this);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int getTitleRightIconResId() {
        // A non-empty program ID keeps the base icon; plain pages get the close icon.
        if (!StringUtil.isEmpty(ghConfigModel.getSmartProgramID())) {
            return super.getTitleRightIconResId();
        }
        return R.mipmap.img_smart_program_close;
    }

    @Override
    protected boolean isSmartProgram() {
        return !StringUtil.isEmpty(ghConfigModel.getSmartProgramID());
    }

    @Override
    public String getSmartProgramID() {
        // Null-safe, unlike isSmartProgram, which assumes the config is already set.
        return ghConfigModel != null ? ghConfigModel.getSmartProgramID() : null;
    }

    @Override
    protected String getTitleContentText() {
        if (ghConfigModel != null &&
                !StringUtil.isEmpty(ghConfigModel.getPageTitle())) {
            return ghConfigModel.getPageTitle();
        }
        return super.getTitleContentText();
    }

    @Override
    protected int getTitleContentColor() {
        if (ghConfigModel != null &&
                !StringUtil.isEmpty(ghConfigModel.getTitleColor())) {
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for an unparseable string.
            return Color.parseColor(ghConfigModel.getTitleColor());
        }
        return super.getTitleContentColor();
    }

    @Override
    protected int getTitleLayoutColor() {
        if (ghConfigModel != null &&
                !StringUtil.isEmpty(ghConfigModel.getNavigatorColor())) {
            return Color.parseColor(ghConfigModel.getNavigatorColor());
        }
        return super.getTitleLayoutColor();
    }

    /**
     * Left empty, so tapping the right icon does nothing.
     */
    @Override
    protected void onRightIconClick() {
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViewAndEventListeners(View view) {
        AndroidBug5497Workaround.assistActivity(getActivity());
        progressBar = view.findViewById(R.id.pb);
        webviewContainer = view.findViewById(R.id.webviewContainer);
        // Mini programs get their web view from the factory keyed by program ID; plain pages get a
        // fresh GHWebView built on the application context.
        if (isSmartProgram()) {
            webView = GHWebViewFactory.getWebViewInstance(getCurActivity().getApplication(),
                    ghConfigModel.getSmartProgramID());
        }
        else {
            webView = new GHWebView(getCurActivity().getApplication());
        }
        webView.settingWebView();
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A view can have only one parent, so addView would throw IllegalStateException if a
        // reused web view were still attached elsewhere.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webviewContainer.addView(webView);
        loading = view.findViewById(R.id.loading);
        if (ghConfigModel != null && ghConfigModel.getJavascriptInterface() != null) {
            // The config model is its own JavaScript interface (see setGHConfigModel), so the page
            // reaches it as window.webView.
            webView.addJavascriptInterface(ghConfigModel.getJavascriptInterface(), "webView");
        }
        if (Foundation.getCrashReporter() != null) {
            // Semicolons in the user agent are replaced with spaces before the string is stored as
            // crash header data.
            Foundation.getCrashReporter().putHeaderData(getContext(), "webViewVersion",
                    webView.getSettings().getUserAgentString().replaceAll(";", " "));
        }
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // Without a config nothing can be loaded, so the host activity is closed.
        if (ghConfigModel == null) {
            HCLog.e(TAG, "ghConfigModel is null!");
            getActivity().finish();
            return;
        }
        // Marks that the next resumeData call follows this initial load and must not reload.
        isFirstStart = true;
        loadPage();
    }

    private void loadPage() {
        if (getActivity()!=null) {
            getActivity().runOnUiThread(() -> {
                // Each loadPage call builds a new controller that replaces any earlier one.
                webLoaderControl = new WebLoaderControl(this, ghConfigModel, webView);
                webLoaderControl.loadPage();
            });
        }
        else {
            // A Handler built without arguments binds to the calling thread's Looper, so the
            // controller is created later on that thread.
            new Handler().post(() -> {
                webLoaderControl = new WebLoaderControl(this, ghConfigModel, webView);
                webLoaderControl.loadPage();
            });
        }

    }

    /**
     * title点击回调
     */
    @Override
    public void onBackClick() {
        // Mini programs pass the back action to the page's backButtonClick; other pages step back
        // through web history and fall back to the base behaviour when there is none.
        if (isSmartProgram()) {
            webLoaderControl.callJsMethod("javascript:window.backButtonClick();");
            return;
        }
        if (webLoaderControl.ghWebView.canGoBack()) {
            webLoaderControl.ghWebView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public Activity getCurActivity() {
        return getActivity();
    }

    @Override
    public WebLoaderControl getWebLoaderControl() {
        return webLoaderControl;
    }

    private GHWebView webView;

    @Override
    public GHWebView getGHWebView() {
        return webView;
    }

    private GHConfigModel ghConfigModel;

    @Override
    public void setGHConfigModel(GHConfigModel ghConfigModel) {
        if (getContext() != null) {
            // Status bar height and locale are only set while a context is attached; otherwise
            // they keep whatever the model already had.
            ghConfigModel.setStatusBarHeight(DeviceUtil.getStatusBarHeight(getContext()));
            ghConfigModel.setLocale(LanguageUtil.getSelectedLocale(getContext()));
        }
        ghConfigModel.setJavascriptInterface(ghConfigModel);
        this.ghConfigModel = ghConfigModel;
    }

    @Override
    public GHConfigModel getGHConfigModel() {
        return ghConfigModel;
    }

    private ProgressBar progressBar;

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities the page started, so the controller can finish pending
        // requests.
        webLoaderControl.onResult(requestCode, resultCode, data);
    }

    private LinearLayout webviewContainer;
    private TextView loading;
    @Override
    public void setTitle(String title) {
        refreshTitleContentText(title);
    }

    @Override
    protected void resumeData() {
        // The first resume after initData is skipped because the page has just loaded; later
        // resumes reload only when isNeedLoginStart is set.
        if (isFirstStart) {
            isFirstStart = false;
            return;
        }

        if (isNeedLoginStart) {
            isNeedLoginStart = false;
            loadPage();
        }
    }
    /**
     * Empty override, so permission results are not passed on to the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

    }
}
