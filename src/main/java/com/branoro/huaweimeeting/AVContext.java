package com.branoro.huaweimeeting;

import android.widget.ImageView;

/**
 * AV 模块全局接口
 */
public interface AVContext {

    /**
     * 获取基础 App Key
     * */
    String getBaseAppKey();

    /**
     * 获取当前登录人的 id
     * */
    String getUid();

    /**
     * 加载头像
     * @param view 需要加载头像的视图
     * @param uid 加载头像的用户id
     */
    void loadProfilePicture(ImageView view, String uid);

}
