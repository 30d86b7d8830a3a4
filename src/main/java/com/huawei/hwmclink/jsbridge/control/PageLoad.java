package com.huawei.hwmclink.jsbridge.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmclink.jsbridge.view.webview.ILoadPage;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the page's loading for its host: the loading text, the pages visited (for going back),
 * the title (the page's own unless the host configured one) and the file chooser.
 */
public class PageLoad implements ILoadPage {
    private static final String TAG = PageLoad.class.getSimpleName();
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x00001011;

    private final GalaxyHybridViewController viewController;
    private final List<String> historyUrl = new ArrayList<>();
    private final FileChooser fileChooser = new FileChooser();
    private boolean hasConfig;

    public PageLoad(GalaxyHybridViewController viewController) {
        this.viewController = viewController;
    }

    @Override
    public GalaxyHybridViewController getViewController() {
        return viewController;
    }

    public List<String> getHistoryUrl() {
        return historyUrl;
    }

    public void setHasConfig(boolean hasConfig) {
        this.hasConfig = hasConfig;
    }

    public FileChooser getFileChooser() {
        return fileChooser;
    }

    /**
     * The page's title becomes the screen's unless the host gave one.
     */
    public void onTitle(String title) {
        boolean configured = hasConfig || (viewController.getGHConfigModel() != null
                && !StringUtil.isEmpty(viewController.getGHConfigModel().getPageTitle()));
        if (!configured && !StringUtil.isEmpty(title) && !title.startsWith("file:") && !title.startsWith("http")) {
            viewController.setTitle(title);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        forwardUrl(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TextView loading = viewController.getLoading();
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, String url, int errorCode, String description) {
        HCLog.e(TAG, "load error " + errorCode + " " + description);
        TextView loading = viewController.getLoading();
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            loading.setText(description);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public void forwardUrl(WebView view, String url) {
        if (url == null || WebLoaderControl.BLANK.equals(url)) {
            return;
        }
        if (historyUrl.isEmpty() || !historyUrl.get(historyUrl.size() - 1).equals(url)) {
            historyUrl.add(url);
        }
    }

    /**
     * The page's &lt;input type=file&gt;: opens the system chooser and hands back what was picked.
     */
    public class FileChooser {
        private ValueCallback<Uri[]> pending;

        public boolean open(ValueCallback<Uri[]> callback, Intent intent) {
            if (pending != null) {
                pending.onReceiveValue(null);
            }
            pending = callback;
            Activity activity = viewController.getCurActivity();
            try {
                activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                return true;
            } catch (ActivityNotFoundException e) {
                pending = null;
                return false;
            }
        }

        public void onChooseFileResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != FILE_CHOOSER_REQUEST_CODE || pending == null) {
                return;
            }
            pending.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            pending = null;
        }
    }
}
