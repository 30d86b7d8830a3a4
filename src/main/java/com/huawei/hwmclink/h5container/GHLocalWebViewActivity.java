/*
 * Shows bundled HTML pages inside the app in a GHWebView. The caller passes a serializable
 * GHLocalWebViewModel under LOCAL_WEBVIEW_MODEL. initData configures the WebView and a logging
 * client, sets the navigation title from the model, and hands model and view to GHWebViewManager
 * to load the local page. initData dereferences the view found in initViewAndEventListeners, so
 * that lookup must have run first. Back presses walk the page history before closing the activity.
 */
package com.huawei.hwmclink.h5container;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.huawei.hwmclink.R;
import com.huawei.hwmclink.h5container.localmanager.GHWebViewManager;
import com.huawei.hwmclink.h5container.model.GHLocalWebViewModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * description: 应用内H5容器Activity
 */
public class GHLocalWebViewActivity extends HCBaseActivity {
    /**
     * Intent extra key under which callers must put the GHLocalWebViewModel; under any other key
     * no page is loaded.
     */
    public static final String LOCAL_WEBVIEW_MODEL = "local_web_view_model";

    private static final String TAG = GHLocalWebViewActivity.class.getSimpleName();

    private GHWebView mWebView;

    @Override
    protected String getTAG() {
        return GHLocalWebViewActivity.class.getSimpleName();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hcgalaxy_container;
    }

    @Override
    protected void initViewAndEventListeners(View rootView) {
        mWebView = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        //disable safe browsing on API level 26 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }

        // In debuggable builds, remote debugging is switched on for every WebView in the process, not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The client only logs page starts and otherwise keeps the behaviour of NBSWebViewClient.
        mWebView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HCLog.d(TAG, "onPageStarted | url = " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        Intent intent = getIntent();
        // Without an intent or a model the method returns after the client is set, so the WebView
        // stays empty.
        if (intent == null) {
            return;
        }
        GHLocalWebViewModel localWebViewModel = (GHLocalWebViewModel) (intent.getSerializableExtra(LOCAL_WEBVIEW_MODEL));
        if (localWebViewModel == null) {
            return;
        }

        // An empty title leaves the current title text unchanged.
        if (!StringUtil.isEmpty(localWebViewModel.getNavigationTitle())) {
            refreshTitleContentText(localWebViewModel.getNavigationTitle());
        }

        // loadLocalHTML runs on the object initWithModel returns, after the model and the view
        // have been bound.
        GHWebViewManager.getInstance()
                .initWithModel(localWebViewModel, mWebView)
                .loadLocalHTML();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReflectUtil.setFieldsNull(this);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through in-page history, so pages reached through links lead back to
        // the first one before the activity closes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 不做处理，直接返回模板内容
     *
     * @param content 返回的模板
     * @return String 直接返回模板内容
     */
    private String handleTemplateTrans(String content) {
        return content;
    }
}
