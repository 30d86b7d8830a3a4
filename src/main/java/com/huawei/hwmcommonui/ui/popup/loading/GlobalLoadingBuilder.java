/*
 * Creates a GlobalLoading and shows it only when no other loading is registered with
 * GlobalLoadingController and the owning activity is still alive. Setters configure the dialog
 * directly and return the builder for chaining. show applies the constructor's text and registers
 * the dialog before displaying it.
 */
package com.huawei.hwmcommonui.ui.popup.loading;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmlogger.HCLog;

public class GlobalLoadingBuilder {

    private static final String TAG = GlobalLoadingBuilder.class.getSimpleName();
    private GlobalLoading dialog;
    private String mDesc;

    public GlobalLoadingBuilder(Context context) {
        dialog = new GlobalLoading(context);
    }

    public GlobalLoadingBuilder(Context context, String desc) {
        dialog = new GlobalLoading(context);
        mDesc = desc;
    }

    public GlobalLoadingBuilder(Context context, String desc, boolean isNeedFocus) {
        dialog = new GlobalLoading(context, isNeedFocus);
        mDesc = desc;
    }

    /**
     * 设置文字desc
     *
     * @param title
     * @return GlobalLoadingBuilder
     */
    public GlobalLoadingBuilder setDesc(String title) {
        // Empty or null text is ignored, keeping whatever text the dialog already has.
        if (!TextUtils.isEmpty(title)) {
            dialog.setDesc(title);
        }

        return this;
    }

    /**
     * 设置是都可以取消
     *
     * @param cancelable
     * @return GlobalLoadingBuilder
     */
    public GlobalLoadingBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置点击屏幕是都可以取消
     *
     * @param canceledOnTouchOutside
     * @return GlobalLoadingBuilder
     */
    public GlobalLoadingBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * show
     *
     * @return GlobalLoading
     */
    public GlobalLoading show() {
        try {
            if (dialog != null) {
                // The dialog's context is cast to ContextWrapper to reach the base context; if
                // that is an activity that is finishing or destroyed, the dialog is returned
                // without being shown.
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return dialog;
                    }
                }

                // This runs after any setDesc call, so a non-empty constructor text replaces it:
                // built with 'Loading' and then given setDesc('Saving'), the dialog shows
                // 'Loading'.
                if (!TextUtils.isEmpty(mDesc)) {
                    dialog.setDesc(mDesc);
                }
                // With one loading already registered, this dialog is neither registered nor
                // shown, yet it is still returned.
                if (GlobalLoadingController.getLoadingSize() == 0) {
                    GlobalLoadingController.addLoading(dialog);
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            }
        } catch (Exception e) {
            HCLog.e(TAG, "[show]: " + e.toString());
        }
        return dialog;
    }

    /**
     * dissmiss
     */
    public void dismiss() {
        // Dismisses through the controller, not through this builder's own dialog field.
        GlobalLoadingController.dismissLoading();
    }

    /**
     * create dialog
     *
     * @return GlobalLoading
     */
    public GlobalLoading create() {
        return dialog;
    }

    /**
     * 返回loading
     *
     * @return GlobalLoading
     */
    public GlobalLoading getLoading() {
        return dialog;
    }
}
