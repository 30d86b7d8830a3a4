package com.huawei.hwmchat.view.adapter;

import android.view.View;

import com.huawei.hwmchat.model.ChatItemModel;

/**
 * Touches on a message row: long press on the bubble, tap on the "send failed" mark.
 */
public interface ChatAdapterListener {
    void onLongClick(View view, ChatItemModel model);

    void onFailTipClick(View view, ChatItemModel model);
}
