/*
 * Routes a WebView's page events to an ILoadPage, using the superclass as a fallback: request
 * interception, URL forwarding, page start and finish, and load errors all go to loadPage. Links
 * whose scheme is not http or https open as ACTION_VIEW intents from the controller's current
 * activity. A null or empty page URL is replaced by a default server address read from DBConfig.
 * Network images stay blocked between onPageStarted and onPageFinished through the shared
 * blockLoadingNetworkImage flag, so a finish only clears a block that a start has set.
 */
package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.cloudlink.db.DBConfig;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.URLUtils;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class GHWebViewClient extends NBSWebViewClient {
    private static final String TAG = "GHWebViewClient";
    private static final String VALID_DOMAIN = ".huaweicloud.com";


    /**
     * Set in onPageStarted and cleared in onPageFinished; it makes the finish-time settings reset
     * run once for each started page that had a valid URL.
     */
    private boolean blockLoadingNetworkImage = false;

    /**
     * The callbacks dereference it without a null check, so the constructor argument must be
     * non-null.
     */
    private ILoadPage loadPage;

    public GHWebViewClient(ILoadPage loadPage) {
        this.loadPage = loadPage;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Intentionally empty.
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // WebView calls this overload on its own only below API 21, so interception goes to
        // loadPage there; on newer versions the request overload is the one that consults
        // loadPage.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldInterceptRequest(view, url);
        } else {
            return loadPage.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse = loadPage.shouldInterceptRequest(view, request.getUrl().toString());
        }
        // loadPage gets the first chance, and a null result falls through to the superclass
        // response.
        if (webResourceResponse == null) {
            webResourceResponse = super.shouldInterceptRequest(view, request);
        }
        return webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // loadPage sees every URL before the scheme check, including URLs that are then handed to
        // the system.
        loadPage.forwardUrl(view, url);

        try {
            // Non-web schemes are handed to the system
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With an explicit null component and selector, the system resolves the intent by
                // browsable-activity matching.
                intent.setComponent(null);
                intent.setSelector(null);
                loadPage.getViewController().getCurActivity().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // A missing handler, a failure in the controller chain or a null url all end here, and
            // the load is still reported as handled, so the WebView does not try to load it.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only redirects are forwarded to loadPage here, and only from API 24, where isRedirect is
        // available.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            if(request.isRedirect()){
                loadPage.forwardUrl(view, url);
            }
        }
        return super.shouldOverrideUrlLoading(view,request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        HCLog.d(TAG, "onPageStarted url = " + url);
        // A null or empty URL loads the default cloud address instead and returns early, so the
        // image block is not set and loadPage.onPageStarted is not called for it.
        if (!validURL(url)) {
            String defaultUrl = DBConfig.Default.getServerAddressCloud();
            view.loadUrl(defaultUrl);
            // Repeats the same load through VdsAgent right after WebView.loadUrl.
            VdsAgent.loadUrl((View) view, defaultUrl);
            super.onPageStarted(view, defaultUrl, favicon);
            return;
        }

        // Images are blocked until the page has finished loading
        this.blockLoadingNetworkImage = true;
        view.getSettings().setBlockNetworkImage(true);
        super.onPageStarted(view, url, favicon);

        // loadPage is notified only after the image block is in place.
        loadPage.onPageStarted(view, url, favicon);
    }

    private boolean validURL(String url) {
        // Accepts any non-null, non-empty string; the scheme and host are not checked.
        if (url == null || url.length() <= 0) {
            return false;
        }

        return true;
    }

    @SuppressWarnings({ "unused" })
    private boolean validNativeUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }

        return isMatch(url, "^(file:///).*$");
    }

    @SuppressWarnings({ "unused" })
    private boolean validStrByRule(String url, String rule) {
        boolean valid = false;
        if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(rule)) {
            rule = "^(" + rule + ").*$";
            valid = isMatch(url, rule);
        }

        return valid;
    }

    @SuppressWarnings({ "unused" })
    private boolean validWhiteList(String url) {
        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (Exception e) {
            return false;
        }

        String urlHost = urlObj.getHost().toLowerCase();
        String[] validDomains =
                {
                        "huaweicloud.com",
                        "huaweicloud.wjx.cn",
                        "auth.huaweicloud.com",
                        "ulanqab.huawei.com",
                };
        boolean hit = false;
        for (String locDomain : validDomains) {
            // The leading dot lets the bare domain match too: for a listed domain d, host d
            // becomes .d and matches [anything]\.d$, but a host ending in xd with no dot before d
            // does not.
            String urlHostReg = "." + urlHost;
            if (isMatch(urlHostReg, "([\\s\\S]*)\\." + locDomain + "$")) {
                hit = true;
                break;
            }
        }

        // A whitelisted host also needs the needGalaxy=true query parameter
        if (hit) {
            Map<?, ?> params = URLUtils.getParams(url);
            String key = "needGalaxy";
            String queryed = (String) params.get(key);
            if (StringUtil.isEmpty(queryed) || !"true".equals(queryed)) {
                hit = false;
            }
        }

        return hit;
    }

    private boolean isMatch(String str, String rexStr) {
        // The pattern is compiled on every call, and matches() requires the whole string to match,
        // not just a prefix.
        Pattern pattern = Pattern.compile(rexStr);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    // Builds a javascript: URL that appends the asset's content as a script to the page head
    private String getInjectScript(WebView webView, String assetPath) {
        InputStream open = null;
        String injectScript = null;
        try {
            open = webView.getContext().getAssets().open(assetPath);
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = open.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            // The asset bytes are Base64-encoded without line breaks and decoded in the page by
            // atob, so quotes or newlines in the script cannot break the single-quoted JS string.
            injectScript = "javascript:(function() {" + "var parent = document.getElementsByTagName('head').item(0);"
                    + "var script = document.createElement('script');" + "script.type = 'text/javascript';"
                    + "script.innerHTML = window.atob('" + Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)
                    + "');" + "parent.appendChild(script)" + "})()";
            HCLog.d(TAG, "getInjectScript | injectScript = " + injectScript);
        } catch (IOException e) {
            // A read failure is logged and null is returned.
            HCLog.e(TAG, "[getInjectScript]: " + e.toString());
        } finally {
            FileUtil.closeStream(open);
        }
        return injectScript;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        HCLog.d(TAG, "onPageFinished url = " + url);
        super.onPageFinished(view, url);

        loadPage.onPageFinished(view, url);

        // Only the valid-URL branch of onPageStarted sets the flag; along with unblocking images,
        // the reset turns off content access and geolocation.
        if (blockLoadingNetworkImage) {
            view.getSettings().setAllowContentAccess(false);
            view.getSettings().setGeolocationEnabled(false);
            view.getSettings().setBlockNetworkImage(false);
            this.blockLoadingNetworkImage = false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // From API 23 resource errors reach the same loadPage.onReceivedError as the legacy
        // overload, carrying the request URL, the error code and the description.
        loadPage.onReceivedError(view, request.getUrl().toString(), error.getErrorCode(), error.getDescription()
                .toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        loadPage.onReceivedError(view, failingUrl, errorCode, description);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // The HTTP status and reason phrase stand in for the error code and description; for
        // example a 404 response arrives as errorCode 404 with its phrase.
        int errorCode = errorResponse.getStatusCode();
        String description = errorResponse.getReasonPhrase();
        loadPage.onReceivedError(view, request.getUrl().toString(), errorCode, description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
