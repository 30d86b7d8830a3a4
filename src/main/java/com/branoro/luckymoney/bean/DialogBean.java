/*
 * Tracks a single loading dialog for the app through a lazily created singleton. showLoading and
 * hideLoading both post their work to the main looper, so the dialog field is touched only on the
 * main thread, and a hide posted after a show runs after it. Exceptions inside either task are
 * swallowed.
 */
package com.branoro.luckymoney.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.util.DialogUtil;

public class DialogBean {
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static DialogBean instance;
    private Dialog mDialog;

    private DialogBean() {
    }

    public static DialogBean getInstance() {
        if (instance == null) {
            instance = new DialogBean();
        }
        return instance;
    }

    public void showLoading(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!activity.isFinishing()) {
                        // A dialog already on screen, possibly for another activity, is dismissed
                        // and replaced so that the new one belongs to this activity.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        if (mDialog == null) {
                            mDialog = DialogUtil.showDialog(activity);
                            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Clears the field only if it still refers to this dialog, so
                                    // a late dismissal of a replaced dialog cannot drop the newer
                                    // one.
                                    if (mDialog == dialog) {
                                        mDialog = null;
                                    }
                                }
                            });
                        }
                        // A dialog that exists but is not showing is reused here rather than
                        // rebuilt; both cancel flags let the user dismiss it with back or with an
                        // outside tap.
                        if (mDialog != null && !mDialog.isShowing()) {
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);
                            Dialog dialog = mDialog;
                            dialog.show();
                            VdsAgent.showDialog(dialog);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    public void hideLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Does nothing when no dialog is showing; a dialog that exists but is hidden
                    // stays referenced.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}
