/*
 * Shared singleton that builds and shows a custom-view toast from settings kept between calls:
 * text, gravity, duration, width limit, line mode and truncation. showToast cancels the previous
 * toast and builds a new one from a weakly held context. It then swaps the toast's internal
 * handler for a wrapper that catches exceptions thrown during message dispatch. The reflection
 * lookups for that swap run once in the static block; if they fail, toasts still show, just
 * without the wrapper.
 */
package com.huawei.hwmcommonui.ui.popup.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ToastBuilder {
    private static final String TAG = ToastBuilder.class.getSimpleName();

    private static Field sField_TN_Handler;

    private static Field sField_TN;

    /**
     * Sentinel meaning the platform's default toast position is kept.
     */
    private static final int DEFAULT_GRAVITY = -1;

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            HCLog.e(TAG, "[ToastBuilder]: " + e.toString());
        }
    }

    private static volatile ToastBuilder instance = null;

    private ToastBuilder() {
    }

    /**
     * Double-checked locking on the volatile field creates only one instance across threads.
     */
    public static ToastBuilder getInstance() {
        if (instance == null) {
            synchronized (ToastBuilder.class) {
                if (instance == null) {
                    instance = new ToastBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Held weakly so the static singleton does not keep an activity alive; once the context is
     * collected, showToast shows nothing.
     */
    private WeakReference<Context> mContextReference;

    private String mText = "";

    /**
     * Null before the first show, or when no context was available at the last show.
     */
    public Toast getmToast() {
        return mToast;
    }

    private Toast mToast;

    private volatile boolean mIsSingleLine = false;

    private int mGravity = DEFAULT_GRAVITY;

    private int mDuration = Toast.LENGTH_SHORT;

    private volatile int mMaxTextWidth;

    private volatile TextUtils.TruncateAt mTruncateAt;

    public ToastBuilder setmContextReference(Context context) {
        mContextReference = new WeakReference<>(context);
        return this;
    }

    public ToastBuilder setmText(String text) {
        this.mText = text;
        return this;
    }

    public ToastBuilder setmGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public ToastBuilder setmDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public ToastBuilder setMaxTextWidth(int maxTextWidth) {
        this.mMaxTextWidth = maxTextWidth;
        return this;
    }

    public ToastBuilder setSingleLine(boolean isSingleLine) {
        this.mIsSingleLine = isSingleLine;
        return this;
    }

    public ToastBuilder setTruncateAt(TextUtils.TruncateAt truncateAt) {
        this.mTruncateAt = truncateAt;
        return this;
    }

    /**
     * 取消已有的Toast，构造并显示新的Toast
     */
    public void showToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        // Settings stay on the singleton between calls, so any setting not changed carries over
        // from the previous toast.
        buildToast();
        hook(mToast);
        // mToast stays null when no context was available; hook has already logged its failure on
        // that null toast.
        if (mToast == null) {
            return;
        }
        mToast.show();
        VdsAgent.showToast(mToast);
    }

    /**
     * 构造 Toast
     */
    private void buildToast() {
        Context context = mContextReference == null ? null : mContextReference.get();
        if (context == null) {
            return;
        }
        // Made on the application context with null text; the text is shown through the custom
        // view set in buildView.
        mToast = Toast.makeText(context.getApplicationContext(), null, mDuration);
        buildView();
        if (mGravity != DEFAULT_GRAVITY) {
            mToast.setGravity(mGravity, 0, 0);
        }
    }

    /**
     * 构造 View
     */
    private void buildView() {
        if (mContextReference == null || mContextReference.get() == null) {
            return;
        }

        // Inflated with the stored context itself, not the application context used to create the
        // Toast.
        View view = LayoutInflater.from(mContextReference.get()).inflate(R.layout.toast_layout, null);
        ImageView imageView = view.findViewById(R.id.toast_img);
        TextView textView = view.findViewById(R.id.toast_text);
        // Zero or a negative value leaves the layout's own width limit in place.
        if (mMaxTextWidth > 0) {
            textView.setMaxWidth(mMaxTextWidth);
        }
        if (mIsSingleLine) {
            textView.setSingleLine();
        } else {
            textView.setSingleLine(false);
        }
        // Truncates at the end when no mode was set.
        if (mTruncateAt != null) {
            textView.setEllipsize(mTruncateAt);
        } else {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setText(mText);
        mToast.setView(view);
    }

    /**
     * Wraps the toast's internal handler around the original one. Any reflection failure,
     * including a missing field or a null toast, is logged and the toast is left unchanged.
     */
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
            Log.i("ToastUtil", "toast hook handler exception = " + e.toString());
        }
    }

    public static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        /**
         * Exceptions raised while a message is handled are logged here instead of propagating out
         * of the message loop.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.i("ToastUtil", "toast dispatch msg exception = " + e.toString());
            }
        }

        /**
         * Delegates to the original handler, so the toast's own show and hide behaviour is
         * unchanged.
         */
        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    /**
     * Cancels but keeps the reference; the next showToast cancels it again before replacing it.
     */
    public void cancelToastMessage() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
