/*
 * Base activity that routes its onCreate and onDestroy through UiHook's page-open and page-close
 * around advice, and that manages a single loading dialog. Each lifecycle method packs itself, its
 * arguments and a join point into a closure. When the advice proceeds, the closure calls a static
 * aroundBody method, which reaches the real superclass method through a private super$ accessor.
 * The join point static parts are built in the static initializer, so they exist before any
 * instance runs onCreate. showLoading and hideLoading both post to the UI thread and share
 * mDialog.
 */
package com.branoro.schedule.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.commonui.activity.BaseActivity;
import com.branoro.commonui.util.DialogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MdBaseActivity extends BaseActivity {

    /**
     * The loading dialog currently held; it is set to null once dismissed, but kept for reuse if
     * it exists and isn't showing.
     */
    private Dialog mDialog;

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private static void ajc$preClinit() {
        Factory factory = new Factory("MdBaseActivity.java", MdBaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.schedule.activity.MdBaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 17);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.branoro.schedule.activity.MdBaseActivity", "", "", "", "void"), 22);
    }

    static {
        ajc$preClinit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            UiHook.aspectOf().aroundJoinPageOpenPoint(new MdBaseActivity$AjcClosure1(new Object[]{this, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Static so the closure can call it; the super call must go through super$onCreate because a
     * static method cannot use super.
     */
    static final void onCreate_aroundBody0(MdBaseActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            UiHook.aspectOf().aroundJoinPageClosePoint(new MdBaseActivity$AjcClosure3(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onDestroy_aroundBody2(MdBaseActivity activity, JoinPoint joinPoint) {
        activity.super$onDestroy();
    }

    public void onEvent(ExitActionEvent event) {
        finish();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showLoading(boolean canceledOnTouchOutside) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MdBaseActivity.this.isFinishing()) {
                    return;
                }
                // A dialog already on screen is dismissed and replaced with a fresh one, while one
                // that exists but is hidden is reused and only shown again.
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                if (mDialog == null) {
                    mDialog = DialogUtil.showDialog(activity);
                }
                if (mDialog != null) {
                    if (!mDialog.isShowing()) {
                        // The same flag controls both back-key cancel and outside-touch cancel.
                        mDialog.setCancelable(canceledOnTouchOutside);
                        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                        mDialog.show();
                        VdsAgent.showDialog(mDialog);
                    }
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Casting to the type parameter lets a checked Throwable from the advice escape without
        // being wrapped; the RuntimeException return type lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    public static class ExitActionEvent {

    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
