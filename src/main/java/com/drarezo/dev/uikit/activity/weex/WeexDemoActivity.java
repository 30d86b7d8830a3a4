package com.drarezo.dev.uikit.activity.weex;

import android.os.Bundle;

import com.drarezo.weex.WeexActivity;

/** The Weex demo of the developer menu: the Weex page screen on the demo bundle of the developer server. */
public class WeexDemoActivity extends WeexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_PAGE_NAME, "index.js").putExtra(EXTRA_BUNDLE_URL, "http://dev-server.example/weex/index.js");
        super.onCreate(savedInstanceState);
    }
}
