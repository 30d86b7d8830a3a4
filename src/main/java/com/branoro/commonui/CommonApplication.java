/*
 * Keeps the one Application instance in a static field, assigned in both attachBaseContext and
 * onCreate, so the static getters return it even before onCreate runs. onCreate sets up the shared
 * helpers, then registers activity lifecycle callbacks that count started activities. When that
 * count goes from 0 to 1, each registered McAppCallbacks gets onAppForeground; when it goes from 1
 * to 0, each gets onAppBackground. Both calls receive the milliseconds since the previous switch.
 * Everything else is abstract and is supplied by the concrete app.
 */
package com.branoro.commonui;

import com.branoro.common.sdk.util.URL;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.drarezo.base.AppManager;
import com.drarezo.lifecycle.McAppCallbacks;
import com.drarezo.log.MLog;
import com.branoro.commonui.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

/**
 * The base of the app's Application: the one instance the shared modules reach through
 * {@link #getApp()}, whether the app is in the background, and what the modules ask of the app
 * (the signed-in user, pictures of contacts, logout), which the app implements.
 */
public abstract class CommonApplication extends Application {

    /**
     * Null until attachBaseContext runs; afterwards it holds this instance for the life of the
     * process.
     */
    private static CommonApplication app;

    /**
     * A copy-on-write list lets callbacks be added while a lifecycle loop is iterating, and each
     * loop walks a snapshot.
     */
    private final List<McAppCallbacks> appCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Counts activities that have been started and not yet stopped; zero means background.
     */
    private int startedActivities;
    /**
     * Starts at the time this object is built, so the first foreground call reports the time since
     * then: built at 1000 ms and first activity started at 1800 ms gives a session of 800.
     */
    private long lastSwitch = SystemClock.elapsedRealtime();

    public static CommonApplication getApp() {
        return app;
    }

    public static CommonApplication getAppContext() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here already so code that runs between attach and onCreate, such as content
        // providers, finds the instance.
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The app's version, build and storage paths, read by the sign-in and the start screens.
        URL.init(this);
        MLog.getLogFolderPath(this);
        AppManager.register(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value, so only the first start fires: A
                // started (0 to 1) fires, B started over it (1 to 2) does not.
                if (startedActivities++ == 0) {
                    long session = SystemClock.elapsedRealtime() - lastSwitch;
                    lastSwitch = SystemClock.elapsedRealtime();
                    for (McAppCallbacks callbacks : appCallbacks) callbacks.onAppForeground(session);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below zero on a stop with no matching
                // start. The pre-decrement fires only on 1 to 0: with A and B started, stopping B
                // leaves 1, and stopping A fires with the time spent in the foreground.
                if (startedActivities > 0 && --startedActivities == 0) {
                    long session = SystemClock.elapsedRealtime() - lastSwitch;
                    lastSwitch = SystemClock.elapsedRealtime();
                    for (McAppCallbacks callbacks : appCallbacks) callbacks.onAppBackground(session);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Registers app-wide callbacks; their onAppStartup runs at once. */
    public void registerMcAppCallbacks(McAppCallbacks callbacks) {
        // onAppStartup runs synchronously on the caller's thread; foreground or background
        // switches that happened before registering are not replayed.
        appCallbacks.add(callbacks);
        callbacks.onAppStartup();
    }

    /** True while no activity of the app is visible. */
    public boolean isAppBackground() {
        // The count is zero before any activity starts, so this is true during startup.
        return startedActivities == 0;
    }

    /** The user's picture, with no listener. */
    public void loadHeadImage(ImageView imageView, String uid, String defaultName) {
        // Passes uid on to the three-argument loadProfilePicture with a null listener.
        loadProfilePicture(imageView, uid, null);
    }

    public abstract String getLastUid();

    public abstract String getLastName();

    public abstract boolean isLogin();

    public abstract Observable<String> logout();

    public abstract String getBaseAppKey();

    public abstract String getAccessToken();

    public abstract String getNickName(String uid);

    public abstract String getNickName(String uid, String nick);

    public abstract List<UserInfo> getMembersById(String id);

    public abstract Observable preLoadUsers(String... uids);

    public abstract void glidePause(Context context);

    public abstract void glideResume(Context context);

    public abstract void loadProfilePicture(ImageView head, String uid, @Nullable RequestListener<Drawable> listener);

    public abstract void loadProfilePicture(ImageView head, String uid, boolean thumb, @Nullable RequestListener<Drawable> listener);

    public abstract void loadUrlImage(ImageView imageView, String url, int defaultRes);

    public abstract void loadProfile(TextView textView, String format, String uid, String orgVersion);

    /** Watches the activity for links to open; the handle goes back to {@link #unRegLinkBean}. */
    public abstract Object regLinkBean(FragmentActivity activity);

    public abstract void unRegLinkBean(Object handle);

    public abstract void reportException(Throwable e);

    public abstract void reportError(Exception e);
}
