package com.huawei.hwmclink.h5container.htmlbuilder;

/**
 * The HTML a local template was filled into.
 */
public class GHHTMLBuildModel {
    private String htmlString;

    public String getHtmlString() {
        return htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }
}
