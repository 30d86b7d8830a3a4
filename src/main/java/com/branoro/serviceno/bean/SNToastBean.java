/*
 * Shows short toasts from any thread through one process-wide instance that holds the application
 * context. Each toast is created, shown and then passed to VdsAgent.showToast. When the caller is
 * not on the main thread, the same steps are sent to Android's main thread through an empty RxJava
 * Observable, whose terminate callback does the work.
 */
package com.branoro.serviceno.bean;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

public class SNToastBean {

    /**
     * Created on the first getInstance call and never reset, so the context argument of later
     * calls is ignored.
     */
    private static SNToastBean instance;
    Context context;

    private SNToastBean(Context context) {
        this.context = context;
    }

    public static SNToastBean getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's avoids holding an Activity
            // in a static field.
            instance = new SNToastBean(context.getApplicationContext());
        }
        return instance;
    }

    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        // An empty Observable completes as soon as it is subscribed; subscribing on the
        // main-thread scheduler makes that completion, and so the doOnTerminate toast code, run on
        // the UI thread.
        Observable.empty()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }).subscribe();
    }

    /**
     * Toast.makeText reads the int as a string resource id. Unlike the String overload, there is
     * no empty check here.
     */
    public void showToast(int message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        Observable.empty()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }).subscribe();
    }
}
