package com.huawei.hwmclink.h5container.localmanager;

import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmclink.h5container.htmlbuilder.GHHTMLBuildModel;
import com.huawei.hwmclink.h5container.htmlbuilder.GHLocalHTMLBuilder;
import com.huawei.hwmclink.h5container.model.GHLocalWebViewModel;
import com.huawei.hwmfoundation.utils.StringUtil;

import java.io.File;

/**
 * 本地资源管理实现
 *
 */
public class GHWebViewManager {
    private static final String GALAXY_BUNDLE_NAME = "Galaxy";

    private static final String HTML_SUFFIX = ".html";

    private static final String GENERAL_HTML_NAME = "general";


    private WebView webView;

    private GHLocalWebViewModel localWebViewModel;

    private static GHWebViewManager instance;

    private GHWebViewManager() {
    }

    /**
     * The instance is created lazily on the first call; later calls return the same object.
     */
    public static GHWebViewManager getInstance() {
        if (instance == null) {
            instance = new GHWebViewManager();
        }
        return instance;
    }

    /**
     * Overwrites any model and WebView stored earlier and returns the shared instance, so calls
     * can be chained into loadLocalHTML.
     */
    public GHWebViewManager initWithModel(GHLocalWebViewModel localWebViewModel, WebView webView) {
        this.localWebViewModel = localWebViewModel;
        this.webView = webView;
        return instance;
    }

    /**
     * 加载本地HTML
     *  工具提供的便捷接口，参数不全以及错误场景会加载 Galaxy/general/general.html
     */
    public void loadLocalHTML() {
        String localFilePath;
        // Template plus file name wins. For example, template "Foo" and file "bar" give
        // "Foo/bar.html". A full file path is used next, and the general page is the fallback.
        if (!StringUtil.isEmpty(localWebViewModel.getTemplateName())
                && !StringUtil.isEmpty(localWebViewModel.getLocalHTMLFileName())) {
            localFilePath = localWebViewModel.getTemplateName() + File.separator
                    + localWebViewModel.getLocalHTMLFileName() + HTML_SUFFIX;

        } else if (!StringUtil.isEmpty(localWebViewModel.getLocalHTMLFilePath())) {
            localFilePath = localWebViewModel.getLocalHTMLFilePath();

        } else {
            localFilePath = GALAXY_BUNDLE_NAME + File.separator + GENERAL_HTML_NAME
                    + File.separator + GENERAL_HTML_NAME + HTML_SUFFIX;
        }
        if (StringUtil.isEmpty(localFilePath)) {
            return;
        }
        // The builder gets the chosen path and the model's HTML string, and later returns the
        // finished HTML in a GHHTMLBuildModel.
        GHLocalHTMLBuilder.getInstance().buildWithHTMLFilePath(webView.getContext(), localFilePath,
                localWebViewModel.getLocalHTMLString(),
                (GHHTMLBuildModel model) -> {
                    String templateName = localWebViewModel.getTemplateName();
                    if (StringUtil.isEmpty(templateName)) {
                        templateName = GALAXY_BUNDLE_NAME + File.separator + GENERAL_HTML_NAME;
                    }

                    String baseUrl = "file:///android_asset/" + templateName + File.separator;
                    String htmlString = model.getHtmlString();
                    webView.loadDataWithBaseURL(baseUrl, htmlString, "text/html", "UTF-8", null);
                    VdsAgent.loadDataWithBaseURL((View) webView, baseUrl, htmlString, "text/html", "UTF-8", null);
                });
    }
}
