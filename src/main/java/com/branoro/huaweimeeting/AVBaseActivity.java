package com.branoro.huaweimeeting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drarezo.widget.dialog.McTipsDialogDelegate;

/**
 * Base of the app's meeting screens: colours the status bar (getStatusBarColor) and has a tips
 * dialog (loading, messages) of its own.
 */
public abstract class AVBaseActivity extends AppCompatActivity {
    private McTipsDialogDelegate tipsDialogDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getStatusBarColor());
    }

    /**
     * Colour of the status bar while this screen shows.
     */
    public abstract int getStatusBarColor();

    public Activity getActivity() {
        return this;
    }

    /**
     * Shows a loading tip (cancelable or not) until hideTipsDialog.
     */
    public void showLoading(boolean cancelable) {
        if (tipsDialogDelegate == null) {
            tipsDialogDelegate = new McTipsDialogDelegate(this);
        }
        tipsDialogDelegate.showLoading(cancelable);
    }

    public void hideTipsDialog() {
        if (tipsDialogDelegate != null) {
            tipsDialogDelegate.hideTipsDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (tipsDialogDelegate != null) {
            tipsDialogDelegate.onDestroy();
        }
        super.onDestroy();
    }
}
