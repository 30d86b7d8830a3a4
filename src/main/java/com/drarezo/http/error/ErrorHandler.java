/*
 * Turns a request failure into a short toast and recognises result codes that mean an expired
 * access token. showError picks the message by exception type, and showToast then shows it on the
 * main thread. When called from another thread, showToast posts the message through an RxJava
 * observable that is observed on the main thread. parseResult checks a Result's code against
 * EXPIRE_CODE and returns an exception for the caller to throw or ignore.
 */
package com.drarezo.http.error;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.drarezo.http.R;
import com.drarezo.http.result.Result;
import com.drarezo.http.util.PropertiesUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorHandler {
    private static final String TAG = ErrorHandler.class.getSimpleName();


    /**
     * These are the result codes that parseResult treats as an expired token. The check is a
     * linear scan, so order does not matter.
     */
    public static final int[] EXPIRE_CODE = {60004, 30004, 15010, 46001, 58103, 61004};


    /**
     * Exceptions other than the four checked types produce no toast at all.
     */
    public static void showError(Context context, Throwable e) {
        if (e instanceof McHttpException) {
            //default to HTTP error message
            if (TextUtils.isEmpty(e.getMessage())) {
                // For an McHttpException without a message, the numeric error code is the
                // properties key. If no entry exists, the code text itself is shown: code 500 with
                // no "500" entry displays "500".
                PropertiesUtil properties = HttpMessage.getInstance(context).getHttpProperties();
                String code = String.valueOf(((McHttpException) e).getErrorCode());
                showToast(context, properties.getString(code, code));
            } else {
                showToast(context, e.getMessage());
            }
        } else if (e instanceof SocketTimeoutException) {
            showToast(context, context.getString(R.string.http_connect_timeout));
        } else if (e instanceof UnknownHostException) {
            showToast(context, context.getString(R.string.http_connect_failed));
        } else if (e instanceof HttpException) {
                showToast(context, e.getMessage());
        }
    }

    private static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A toast is created on the main looper; off it, the message is handed to the main thread and
     * the toast is built there. In both branches the shown toast is also passed to the analytics
     * hook.
     */
    private static void showToast(final Context context, final String message) {
        if (isInMainThread()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            Observable.just(message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String message) throws Exception {
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    });
        }
    }


    public static AccessTokenExpiredException parseResult(Result result) {
        for (int code : EXPIRE_CODE) {
            if (code == result.getCode()) {
                return new AccessTokenExpiredException(result.getCode(), result.getMsg());
            }
        }
        // Null means the code is not one of EXPIRE_CODE, which includes a Result whose code was
        // never set.
        return null;
    }
}
