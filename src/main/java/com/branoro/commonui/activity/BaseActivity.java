package com.branoro.commonui.activity;

import android.app.Dialog;

import com.branoro.commonui.util.DialogUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** The base of the shared modules' screens: Rx streams bound to ActivityEvent, a loading dialog. */
public abstract class BaseActivity extends RxAppCompatActivity {

    private Dialog loading;

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            if (loading == null) loading = DialogUtil.showDialog(this);
            loading.setCancelable(cancelable);
            loading.setCanceledOnTouchOutside(cancelable);
            loading.show();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            if (loading != null && loading.isShowing()) loading.dismiss();
        });
    }
}
