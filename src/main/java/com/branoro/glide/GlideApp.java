/*
 * Static entry points that pass straight through to Glide.get and the Glide.with overloads, so the
 * rest of the app writes GlideApp.with(...). The RequestManager returned follows the lifecycle of
 * what it is given: an activity, a fragment, a view's host, or the whole app for an application
 * context.
 */
package com.branoro.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide (what Glide's annotation processor makes for an AppGlideModule): the
 * app's module, McGlideModule, is applied through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * An application context gives a manager that lives as long as the app, while an activity
     * context is treated like that activity.
     */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }
}
