/*
 * Holds the views that message rows share, on top of SimpleHolder's name view; TextMessageHolder
 * adds the text view.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views common to message rows.
 */
public class MessageHolder extends SimpleHolder {
    public View root;
    public View chatNameArea;
    public View clickArea;
    public ImageView failTipIv;
    public ProgressBar sendProgressbar;
    public TextView tvExternalLabel;
    public TextView tvDesc;
}
