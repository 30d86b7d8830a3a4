/*
 * Holds the single MucCore and the listener lists for the process. init must run first: it builds
 * the core, resets both lists and installs the login store and the password watcher as the first
 * auth listeners. The static helpers read the current login through getLoginInfo and turn an
 * absent login into null, so callers never see MucAuthException. Listeners registered with a
 * lifecycle owner are removed when that owner is destroyed.
 */
package com.drarezo.muc.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;

import com.drarezo.http.error.McHttpException;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.callback.MucPwdInvalidCallback;
import com.drarezo.muc.api.error.MucAuthException;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.muc.core.MucCoreImpl;
import com.drarezo.muc.core.MucLoginStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the user-centre login: started once with {@link #init}, then asked for the logged-in
 * user and told who listens to logins.
 */
public class MucSdk {
    /**
     * The application context when one exists, so no Activity is kept alive by this static field.
     */
    private static Context context;
    private static MucCore instance;
    /**
     * Copy-on-write lists let a listener be added or removed while the list is being iterated,
     * which happens when a lifecycle owner is destroyed during a notification.
     */
    private static final List<MucAuthListener> AUTH_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<MucPwdInvalidCallback> PWD_INVALID_CALLBACKS = new CopyOnWriteArrayList<>();

    public static void init(Context context, MucOption option) {
        MucSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance = new MucCoreImpl(MucSdk.context, option);
        // A repeated init drops every listener registered earlier, including those with owners,
        // and installs only the two built-in ones again.
        AUTH_LISTENERS.clear();
        PWD_INVALID_CALLBACKS.clear();
        AUTH_LISTENERS.add(new MucLoginStore());
        AUTH_LISTENERS.add(new PwdInvalidWatcher());
    }

    public static MucCore getInstance() {
        if (instance == null) {
            // Fails fast instead of returning null when init has not been called.
            throw new IllegalStateException("MucSdk.init was not called");
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static List<MucAuthListener> getAuthListener() {
        // Returns the live list itself, so changes made through it affect every later
        // notification.
        return AUTH_LISTENERS;
    }

    /**
     * Adds a login listener; with an owner it is removed when the owner is destroyed.
     */
    public static void regAuthCallback(MucAuthListener listener, @Nullable LifecycleOwner owner) {
        AUTH_LISTENERS.add(listener);
        // Without an owner, the listener stays registered until the next init.
        removeOnDestroy(owner, () -> AUTH_LISTENERS.remove(listener));
    }

    /**
     * Adds a callback for an automatic login that the server refused; with an owner it is
     * removed when the owner is destroyed.
     */
    public static void regPwdInvalid(MucPwdInvalidCallback callback, @Nullable LifecycleOwner owner) {
        PWD_INVALID_CALLBACKS.add(callback);
        removeOnDestroy(owner, () -> PWD_INVALID_CALLBACKS.remove(callback));
    }

    private static void removeOnDestroy(@Nullable LifecycleOwner owner, Runnable remove) {
        if (owner != null) {
            // The observer reacts only to ON_DESTROY and runs the removal then.
            owner.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    remove.run();
                }
            });
        }
    }

    /**
     * True while a login is at hand, stored or just made.
     */
    public static boolean canLogin() {
        // Any stored or in-memory login counts; this is false before init and when the core throws
        // MucAuthException.
        return loginInfo() != null;
    }

    @Nullable
    private static LoginInfo loginInfo() {
        if (instance == null) {
            return null;
        }
        try {
            // getLoginInfo can throw MucAuthException when nobody is logged in, and this method
            // turns that into null.
            return instance.getLoginInfo();
        } catch (MucAuthException e) {
            return null;
        }
    }

    public static UserInfo curUserInfo() {
        LoginInfo info = loginInfo();
        // Null when there is no login, so uid and empId below are null in that case too.
        return info != null ? info.getUserInfo() : null;
    }

    public static String uid() {
        UserInfo userInfo = curUserInfo();
        return userInfo != null ? userInfo.getUid() : null;
    }

    public static String empId() {
        UserInfo userInfo = curUserInfo();
        return userInfo != null ? userInfo.getEmpId() : null;
    }

    public static String accessToken() {
        LoginInfo info = loginInfo();
        return info != null ? info.getAccessToken() : null;
    }

    public static String appKey() {
        // Null before init; afterwards it is the key from the option passed to init.
        return instance != null ? instance.getOption().appKey : null;
    }

    /**
     * Forgets the stored login and the one in memory.
     */
    public static void clearLoginInfo() {
        // The stored login is cleared even before init; the in-memory logout runs only once a core
        // exists.
        MucCoreImpl.clearLoginInfo();
        if (instance != null) {
            instance.logout();
        }
    }

    /**
     * Watches automatic logins: one that the server refuses means the stored password is void.
     */
    private static class PwdInvalidWatcher implements MucAuthListener {
        /**
         * Written in onStartLogin and read in onLoginFail, which may run on other threads;
         * volatile makes the latest value visible there.
         */
        private volatile boolean autoLogin;

        @Override
        public void onLoginSuccess(LoginInfo data) {
        }

        @Override
        public void onLoginFail(Throwable throwable) {
            // Only server errors (McHttpException) during an automatic login mark the password as
            // invalid. Other failures, and failures of password logins, are ignored.
            if (autoLogin && throwable instanceof McHttpException) {
                McHttpException e = (McHttpException) throwable;
                for (MucPwdInvalidCallback callback : PWD_INVALID_CALLBACKS) {
                    // The numeric error code is passed as text, for example 401 becomes "401".
                    callback.onInvalid(String.valueOf(e.getErrorCode()), e.getMessage());
                }
            }
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onStartLogin(boolean keepAuth) {
            // Remembers whether the login now starting is automatic, for the failure check above.
            autoLogin = keepAuth;
        }
    }
}
