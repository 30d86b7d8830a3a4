package com.branoro.commonui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.branoro.commonui.util.DialogUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** The base of the shared modules' screens: Rx streams bound to ActivityEvent, a loading dialog. */
public abstract class BaseActivity extends RxAppCompatActivity {

    private Dialog loading;
    /** Set before onCreate by screens that draw their own bar: the window gets no action bar. */
    protected boolean noActionBar;
    protected Activity activity = this;
    protected Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (noActionBar) supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        application = getApplication();
    }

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
