/*
 * Contract for a screen's loading and tips dialogs. BaseActivity implements it by passing each
 * call to a TipsDialogDelegate on the UI thread.
 */
package com.drarezo.base;

/** Loading and short tips dialogs of a screen. */
public interface ITipsDialog {

    void showLoading();

    void showLoading(boolean cancelable);

    void showLoading(String message, boolean cancelable);

    void showTips(int drawableId, String tips);

    void showTips(int drawableId, String tips, long delay);

    void showTips(int drawableId, String tips, boolean delayDismiss);

    void hideTipsDialog();

    boolean isShowing();

    TipsDialogDelegate getTipsDialogDelegate();
}
