package com.huawei.hwmclink.h5container.htmlbuilder;

/**
 * Receives the HTML built from a local template.
 */
public interface GHLocalHTMLBuildCallback {
    void onCompletion(GHHTMLBuildModel model);
}
