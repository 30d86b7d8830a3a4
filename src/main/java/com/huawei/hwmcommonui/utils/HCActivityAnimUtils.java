package com.huawei.hwmcommonui.utils;

import android.app.Activity;

import com.mapp.hccommonui.R;

/**
 * 页面切换动效工具类
 *
 */
public class HCActivityAnimUtils {

    /**
     * Activity 关闭动画
     *
     * @param context Activity 上下文对象
     */
    public static void finishActivityAnim(Activity context) {
        // Must be called right after finish() to replace that transition.
        context.overridePendingTransition(R.anim.close_enter_anim, R.anim.close_exit_anim);
    }

    /**
     * Activity 滑入动画
     *
     * @param context Activity 上下文对象
     */
    public static void startNewActivityAnim(Activity context) {
        // Must be called right after startActivity to replace that transition.
        context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

}
