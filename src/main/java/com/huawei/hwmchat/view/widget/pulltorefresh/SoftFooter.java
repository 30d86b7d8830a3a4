package com.huawei.hwmchat.view.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * "Loading more" row at the end of the chat list: a small spinner, collapsed while hidden.
 */
public class SoftFooter extends LinearLayout {
    private final ProgressBar progressBar;

    public SoftFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
        setPadding(0, 0, 0, 0);
    }

    public void hide() {
        progressBar.setVisibility(View.GONE);
    }
}
