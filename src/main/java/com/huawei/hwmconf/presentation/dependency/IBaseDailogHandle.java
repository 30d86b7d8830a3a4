package com.huawei.hwmconf.presentation.dependency;

import android.app.Dialog;
import android.content.Context;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * Dialog factory methods supplied by the host application.
 */
public interface IBaseDailogHandle {

    /**
     * 提示信息
     *
     * @param title     标题
     * @param message   信息
     * @param text      确定按钮
     * @param listener  回调
     * @param context   上下文
     */
    void promptDialog(String title, String message, String text, ButtonParams.OnDialogButtonClick listener,
        Context context);

    /**
     * 带复选框的对话框
     *
     * @param message   弹框的主要消息
     * @param text      弹框的主要消息
     * @param leftText  左边按钮内容
     * @param icon      icon
     * @param isChecked 复选框的勾选状态
     * @param listener1 回调1
     * @param listener2 回调2
     * @param context   上下文
     */
    void showCheckBoxDialog(String message, String text, String leftText, int icon,
        boolean isChecked, ButtonParams.OnDialogButtonClick listener1, ButtonParams.OnDialogButtonClick listener2,
        Context context);

    /**
     * 双通道消息弹窗
     * @param message 弹窗消息
     * @param checked 是否勾选
     * @param listener 点击事件
     * @param context 上下文
     */
    void confirmAlertDialog(String message, boolean checked,
        ButtonParams.OnDialogButtonClick listener, Context context);

    /**
     * 双按钮消息对话框
     * @param title   标题
     * @param message 消息
     * @param leftText 左按钮字符
     * @param leftListener 左按钮回调
     * @param rightText 右按钮字符
     * @param rightListener 右按钮回调
     * @param context activity
     */
    Dialog twoButtonAlertDialog(String title, String message, String leftText, ButtonParams.OnDialogButtonClick leftListener,
        String rightText, ButtonParams.OnDialogButtonClick rightListener, Context context);

    /**
     * confirmAlertDialog
     *
     * @param message   弹窗消息
     * @param listener  和回调
     * @param context   上下文
     */
    void confirmAlertDialog(String message, ButtonParams.OnDialogButtonClick listener, Context context);
}
