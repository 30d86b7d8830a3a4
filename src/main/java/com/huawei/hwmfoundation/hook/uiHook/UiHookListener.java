/*
 * Receives the page-start, page-close and view-click events that UiHookDispatcher forwards.
 */
package com.huawei.hwmfoundation.hook.uiHook;

public interface UiHookListener {
    public void onPageStart(String pageName);

    public void onPageClose(String pageName);


    public void onViewClick(String pageName, String viewName);
}
