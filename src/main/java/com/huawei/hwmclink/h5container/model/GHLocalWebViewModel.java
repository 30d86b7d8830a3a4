package com.huawei.hwmclink.h5container.model;

import java.io.Serializable;

/**
 * What GHLocalWebViewActivity shows: a template from the assets (by template and file name, or by
 * path), the content put into its {{{content}}} place, and the title.
 */
public class GHLocalWebViewModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String templateName;
    private String localHTMLFileName;
    private String localHTMLFilePath;
    private String navigationTitle;
    private String localHTMLString;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getLocalHTMLFileName() {
        return localHTMLFileName;
    }

    public void setLocalHTMLFileName(String localHTMLFileName) {
        this.localHTMLFileName = localHTMLFileName;
    }

    public String getLocalHTMLFilePath() {
        return localHTMLFilePath;
    }

    public void setLocalHTMLFilePath(String localHTMLFilePath) {
        this.localHTMLFilePath = localHTMLFilePath;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    public String getLocalHTMLString() {
        return localHTMLString;
    }

    public void setLocalHTMLString(String localHTMLString) {
        this.localHTMLString = localHTMLString;
    }
}
