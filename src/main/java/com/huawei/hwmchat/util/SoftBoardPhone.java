package com.huawei.hwmchat.util;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Phone strategy that uses DimenInfo and ignores orientation and the activity.
 */
public class SoftBoardPhone implements SoftBoardStrategy {

    /**
     * 保存软键盘高度
     * @param height 高度值
     * @param activity 上下文
     */
    @Override
    public void saveSoftBoardHeight(int height, @NonNull Activity activity) {
        // Height checks, if any, are left to DimenInfo.
        DimenInfo.saveSoftBoardHeight(height);
    }

    /**
     * 获取已存储的软键盘高度，如果未存储，返回默认软键盘高度
     * @param activity 上下文
     * @return 软键盘高度
     */
    @Override
    public int getSoftBoardHeight(@NonNull Activity activity) {
        return DimenInfo.getSoftBoardHeight();
    }
}
