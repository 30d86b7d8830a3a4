package com.huawei.hwmcommonui.ui.dependency;

import android.content.Context;

/**
 * description: 分享代理类
 */
public interface IShareModel {

    /**
     * 处理点击分享后的动作
     * @param context context
     */
    void handleShareAction(Context context);

    /**
     * 获取PopUpWindow列表功能图片
     * @return 图片资源
     */
    int getPopupWinIconRes();

    /**
     * 获取PopUpWindow列表功能名称
     * @return 名称资源
     */
    int getPopupWinItemNameRes();

}
