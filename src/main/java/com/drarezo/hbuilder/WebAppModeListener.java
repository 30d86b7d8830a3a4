package com.drarezo.hbuilder;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Web-app mode of a downloaded module (identifier): the app under its "www" folder starts at its
 * index page.
 */
public class WebAppModeListener extends WebViewModeListener {
    public WebAppModeListener(Activity activity, ViewGroup container, String url, String identifier) {
        super(activity, container, url + "/www/index.html");
    }
}
