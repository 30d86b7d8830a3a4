/*
 * Connects a hybrid WebView page to native code and drives its loading, navigation and lifecycle.
 * The constructor wires the web view to a PageLoad shared by its web client, chrome client and the
 * script object named jsBridge, then registers the JSBridge API classes for the config's level.
 * The activity that owns it forwards resume, pause, destroy and activity results here, and these
 * turn into callbacks to page scripts through AutoCallbackEvent. Named ports live in a map that
 * AutoCallbackEvent also holds, so adding or removing one changes what AutoCallbackEvent sees.
 */
package com.huawei.hwmclink.jsbridge.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmclink.core.ui.widget.SegActionCallBack;
import com.huawei.hwmclink.core.util.device.PhotoSelector;
import com.huawei.hwmclink.jsbridge.api.AddressBookApi;
import com.huawei.hwmclink.jsbridge.api.AppletApi;
import com.huawei.hwmclink.jsbridge.api.ComponentApi;
import com.huawei.hwmclink.jsbridge.api.ConfApi;
import com.huawei.hwmclink.jsbridge.api.ContactApi;
import com.huawei.hwmclink.jsbridge.api.CorporateContactInfoApi;
import com.huawei.hwmclink.jsbridge.api.DeviceApi;
import com.huawei.hwmclink.jsbridge.api.EditionApi;
import com.huawei.hwmclink.jsbridge.api.FileApi;
import com.huawei.hwmclink.jsbridge.api.FoundationApi;
import com.huawei.hwmclink.jsbridge.api.HeadPortraitInfoApi;
import com.huawei.hwmclink.jsbridge.api.ImApi;
import com.huawei.hwmclink.jsbridge.api.ImageApi;
import com.huawei.hwmclink.jsbridge.api.LoggerApi;
import com.huawei.hwmclink.jsbridge.api.MediaApi;
import com.huawei.hwmclink.jsbridge.api.NavigatorApi;
import com.huawei.hwmclink.jsbridge.api.NotifyApi;
import com.huawei.hwmclink.jsbridge.api.PermissionApi;
import com.huawei.hwmclink.jsbridge.api.RouterApi;
import com.huawei.hwmclink.jsbridge.api.StatusBarApi;
import com.huawei.hwmclink.jsbridge.api.TupApi;
import com.huawei.hwmclink.jsbridge.api.UTApi;
import com.huawei.hwmclink.jsbridge.api.UserApi;
import com.huawei.hwmclink.jsbridge.bridge.JSBridge;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebChromeClient;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebChromeJsObject;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewClient;
import com.huawei.hwmclink.jsbridge.view.webview.IActivityResult;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebLoaderControl implements IActivityResult, SegActionCallBack, DownloadListener {
    private static final String TAG = WebLoaderControl.class.getSimpleName();

    /**
     * Request code that onResult checks to read the RESULT_DATA string extra from a returned
     * Intent.
     */
    public static int INTENT_REQUEST_CODE = 0x00001010;

    /**
     * Request code that onResult checks to read the picture taken through PhotoSelector.
     */
    public static int CAMERA_REQUEST_CODE = 0x00001012;

    public static final String RESULT_DATA = "resultData";

    public static final String BACK_TO_LAUNCHER = "backToLauncher";

    public static final String FINISH_PROGRAM = "finishProgram";

    public static String BLANK = "about:blank";

    public GHWebView ghWebView;

    private GalaxyHybridViewController viewController;

    private PageLoad pageLoad;

    public GHConfigModel ghConfigModel;

    /**
     * The same map instance is handed to AutoCallbackEvent in the constructor, so addPort and
     * removePort also change that object's view of the ports.
     */
    private HashMap<String, String> portMap = new HashMap<>();

    public AutoCallbackEvent autoCallbackEvent;

    private PhotoSelector photoSelector;

    /**
     * Order matters: autoCallbackEvent exists before the web view clients are set, and the bridge
     * APIs are registered only after initWebView has wired up the view.
     */
    public WebLoaderControl(GalaxyHybridViewController controller, GHConfigModel configModel,
            GHWebView webView) {
        this.viewController = controller;
        this.ghConfigModel = configModel;
        this.ghWebView = webView;
        autoCallbackEvent = new AutoCallbackEvent(webView, portMap);
        photoSelector = new PhotoSelector();
        initWebView();
        registerFrmApi();
    }

    /**
     * An empty level falls back to "1", which registers every API class listed. Any other level
     * value registers nothing here.
     */
    private void registerFrmApi() {
        // 默认级别1
        String level = ghConfigModel.getLevel();
        HCLog.d(TAG, "registerFrmApi level = " + level);
        level = StringUtil.isEmpty(level) ? "1" : level;

        switch (level) {
            case "1":
                JSBridge.register(ComponentApi.RegisterName, ComponentApi.class);
                JSBridge.register(FileApi.RegisterName, FileApi.class);
                JSBridge.register(UserApi.RegisterName, UserApi.class);
                JSBridge.register(DeviceApi.RegisterName, DeviceApi.class);
                JSBridge.register(FoundationApi.RegisterName, FoundationApi.class);
                JSBridge.register(RouterApi.RegisterName, RouterApi.class);
                JSBridge.register(ImageApi.RegisterName, ImageApi.class);
                JSBridge.register(NavigatorApi.RegisterName, NavigatorApi.class);

                JSBridge.register(TupApi.RegisterName, TupApi.class);
                JSBridge.register(CorporateContactInfoApi.RegisterName, CorporateContactInfoApi.class);
                JSBridge.register(HeadPortraitInfoApi.RegisterName, HeadPortraitInfoApi.class);
                JSBridge.register(NotifyApi.RegisterName, NotifyApi.class);

                JSBridge.register(AppletApi.RegisterName, AppletApi.class);
                JSBridge.register(AddressBookApi.RegisterName, AddressBookApi.class);
                JSBridge.register(ImApi.RegisterName, ImApi.class);
                JSBridge.register(ConfApi.RegisterName, ConfApi.class);
                JSBridge.register(ContactApi.RegisterName, ContactApi.class);
                JSBridge.register(LoggerApi.RegisterName, LoggerApi.class);
                JSBridge.register(MediaApi.RegisterName, MediaApi.class);
                JSBridge.register(PermissionApi.RegisterName, PermissionApi.class);
                JSBridge.register(StatusBarApi.RegisterName, StatusBarApi.class);
                JSBridge.register(UTApi.RegisterName, UTApi.class);
                JSBridge.register(EditionApi.RegisterName, EditionApi.class);
                break;
            default:
                break;
        }
    }

    private void initWebView() {
        // A single PageLoad is shared by the view client, the chrome client and the script object,
        // so history and file chooser state stay in one place.
        pageLoad = new PageLoad(viewController);
        ghWebView.setWebViewClient(new GHWebViewClient(pageLoad));
        GHWebChromeClient chromeClient = new GHWebChromeClient(pageLoad);
        ghWebView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient((WebView) ghWebView, chromeClient);
        // Page scripts reach GHWebChromeJsObject under the global name jsBridge.
        ghWebView.addJavascriptInterface(new GHWebChromeJsObject(pageLoad), "jsBridge");
        ghWebView.setDownloadListener(this);
    }

    /**
     * With no config the hosting activity is finished and nothing loads. Otherwise the request URL
     * is percent-decoded before loading, so "a%20b" becomes "a b".
     */
    public void loadPage() {
        if (ghConfigModel == null) {
            viewController.getCurActivity().finish();
        } else {
            String url = Uri.decode(ghConfigModel.getRequestURL());
            ghWebView.loadUrl(url);
            VdsAgent.loadUrl((View) ghWebView, url);
        }
    }

    /**
     * The script runs inside a Runnable posted to the web view, so the call can come from any
     * thread. The same string goes to evaluateJavascript on KitKat and later and is loaded as a
     * URL on older versions, so it has to work in both ways.
     */
    public void callJsMethod(String url) {
        HCLog.d(TAG, "callJsMethod. url: " + url);
        ghWebView.post(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ghWebView.evaluateJavascript(url, null);
            } else {
                ghWebView.loadUrl(url);
                VdsAgent.loadUrl((View) ghWebView, url);
            }
        });
    }

    public void setHasConfig(boolean hasConfig) {
        this.pageLoad.setHasConfig(hasConfig);
    }

    /**
     * Uses the URL history kept by PageLoad. With history [a, b, c], reload loads c again, while
     * going back loads b and removes c, leaving [a, b]. Going back with a single entry, or with
     * empty history, finishes the activity. Reload with empty history starts over through
     * loadPage.
     */
    public void loadLastPage(boolean isReLoad) {
        List<String> historyUrl = pageLoad.getHistoryUrl();

        if (historyUrl.isEmpty()) {
            if (isReLoad) {
                loadPage();
            } else {
                viewController.getCurActivity().finish();
            }
        } else {
            if (isReLoad) {
                String lastUrl = historyUrl.get(historyUrl.size() - 1);
                ghWebView.loadUrl(lastUrl);
                VdsAgent.loadUrl((View) ghWebView, lastUrl);
            } else {
                if (historyUrl.size() == 1) {
                    viewController.getCurActivity().finish();
                } else {
                    String url = historyUrl.get(historyUrl.size() - 2);
                    // The last entry is removed only after the one before it has been read, so the
                    // URL loaded next becomes the new last entry.
                    historyUrl.remove(historyUrl.size() - 1);
                    ghWebView.loadUrl(url);
                    VdsAgent.loadUrl((View) ghWebView, url);
                }
            }
        }
    }

    /**
     * Adding a name that already exists replaces its URL.
     */
    public void addPort(String portName, String portUrl) {
        portMap.put(portName, portUrl);
    }

    public void removePort(String portName) {
        portMap.remove(portName);
    }

    public boolean containsPort(String portName) {
        return portMap.containsKey(portName);
    }

    public void setPhotoSelect(PhotoSelector photoSelector) {
        this.photoSelector = photoSelector;
    }

    public PhotoSelector getPhotoSelect() {
        return this.photoSelector;
    }

    /**
     * The page gets OnPageResume only if it registered for that event. The page is notified before
     * the web view itself resumes.
     */
    public void onResume() {
        if (autoCallbackEvent.isRegist("OnPageResume")) {
            autoCallbackEvent.onPageResume();
        }

        ghWebView.onResume();
    }

    /**
     * The pause callback is sent before the web view pauses, so page scripts can still react to
     * it.
     */
    public void onPause() {
        if (autoCallbackEvent.isRegist("OnPagePause")) {
            autoCallbackEvent.onPagePause();
        }

        ghWebView.onPause();
    }

    /**
     * The view is detached from its parent and its cache and history are cleared first. A smart
     * program keeps its WebView: it loads about:blank and returns before stopLoading and destroy.
     */
    public void onDestroy() {
        if (ghWebView != null) {
            ViewParent parent = ghWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(ghWebView);
            }

            ghWebView.clearCache(true);
            ghWebView.clearHistory();

            // 小程序只加载空白页，不销毁WebView
            if (!TextUtils.isEmpty(viewController.getGHConfigModel().getSmartProgramID())) {
                ghWebView.loadUrl(BLANK);
                VdsAgent.loadUrl((View) ghWebView, BLANK);
                return;
            }

            ghWebView.stopLoading();
            ghWebView.removeAllViews();
            ghWebView.destroy();
            HCLog.i(TAG, "destroy webview");
            System.gc();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the page, but the file chooser below is told about every
        // result code.
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> resultData = new HashMap<>();
            resultData.put("resultCode", resultCode);

            if (requestCode == INTENT_REQUEST_CODE) {
                // A null Intent counts as an empty result, so it reaches the page callback in the
                // final else branch.
                String result = (data == null ? "" : data.getStringExtra(RESULT_DATA));
                // FINISH_PROGRAM is passed on to the previous activity with the same extra, so a
                // chain of these screens can close one after another.
                if (FINISH_PROGRAM.equals(result)) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_DATA, FINISH_PROGRAM);
                    viewController.getCurActivity().setResult(Activity.RESULT_OK, intent);
                    viewController.getCurActivity().finish();
                } else if (BACK_TO_LAUNCHER.equals(result)) {
                    if (viewController.getGHConfigModel() == null) {
                        return;
                    }
                    HCLog.d(TAG, "viewController.getGHConfigModel().isLauncher() = " + viewController.getGHConfigModel()
                            .isLauncher());
                    // A launcher page goes back to the first history entry instead of finishing.
                    // If currentIndex is 3, goBackOrForward(-3) moves to index 0.
                    if (viewController.getGHConfigModel().isLauncher()) {
                        HCLog.d(TAG, "ghWebView.canGoBack() = " + ghWebView.canGoBack());
                        if (ghWebView.canGoBack()) {
                            WebBackForwardList webBackForwardList = ghWebView.copyBackForwardList();
                            int size = webBackForwardList.getSize();
                            int currentIndex = webBackForwardList.getCurrentIndex();

                            HCLog.d(TAG, "currentIndex = " + currentIndex + ", size = " + size);
                            ghWebView.goBackOrForward(-currentIndex);
                        }
                    } else {
                        // If this page is not the launcher, it returns BACK_TO_LAUNCHER to the
                        // previous activity and finishes, so the request moves back until a
                        // launcher page handles it.
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_DATA, BACK_TO_LAUNCHER);
                        viewController.getCurActivity().setResult(Activity.RESULT_OK, intent);
                        viewController.getCurActivity().finish();
                    }
                } else {
                    // Any other string, including an empty one, is sent to the page together with
                    // resultCode.
                    resultData.put("resultData", result);
                    autoCallbackEvent.onPageResult(resultData);
                }
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                if (photoSelector != null) {
                    // The URI arrives through a callback and is added to the same resultData map
                    // that already holds resultCode before onChoosePic runs.
                    photoSelector.handleCamera((uri) -> {
                        resultData.put("resultData", uri);
                        autoCallbackEvent.onChoosePic(resultData);
                    });
                }
            }
        }
        if (pageLoad != null) {
            // Runs after the branches above and is not limited to RESULT_OK, so the file chooser
            // can also see cancelled results.
            if (pageLoad.getFileChooser() != null) {
                pageLoad.getFileChooser().onChooseFileResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void segAction(int position) {
        // Sends the index of the selected segment to the page, for example {"index": 2} for the
        // third segment.
        Map<String, Object> result = new HashMap<>();
        result.put("index", position);
        autoCallbackEvent.onTitleChanged(result);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // 设置ACTION_VIEW这个intent将会打开一个浏览器来入下载的网址。
        Uri uri = Uri.parse(url);
        // Only the URL is used. The user agent, content disposition, MIME type and length are
        // ignored, and whatever app handles ACTION_VIEW does the download.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        viewController.getCurActivity().startActivity(intent);
    }
}
