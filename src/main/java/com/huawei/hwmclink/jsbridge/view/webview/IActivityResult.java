package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Intent;

/**
 * Gets the results of the screens a page opened.
 */
public interface IActivityResult {
    void onResult(int requestCode, int resultCode, Intent data);
}
