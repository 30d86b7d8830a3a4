package com.huawei.hwmchat.view.adapter;

import android.widget.TextView;

/**
 * Views of a chat row: the date prompt keeps its text in chatNameTv.
 */
public class SimpleHolder {
    public TextView chatNameTv;
}
