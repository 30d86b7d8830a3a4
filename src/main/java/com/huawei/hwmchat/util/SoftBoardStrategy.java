package com.huawei.hwmchat.util;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Strategy for storing and reading the soft keyboard height; SoftBoardUtil picks the phone or
 * tablet implementation.
 */
public interface SoftBoardStrategy {
    /**
     * 保存软键盘高度
     * @param height 高度值
     * @param activity 上下文
     */
    void saveSoftBoardHeight(int height, @NonNull Activity activity);

    /**
     * 获取已存储的软键盘高度，如果未存储，返回默认软键盘高度
     * @param activity 上下文
     * @return 软键盘高度
     */
    int getSoftBoardHeight(@NonNull Activity activity);
}
