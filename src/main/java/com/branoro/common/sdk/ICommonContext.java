package com.branoro.common.sdk;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.branoro.commonui.model.UserInfo;

/** What the shared modules ask of the app beyond CommonApplication: screens, language, settings. */
public interface ICommonContext {

    /** The activity on top. */
    Activity getCurrentActivity();

    /** Finishes the activities above the given one. */
    void goBackToActivity(@NonNull Class<?> cls);

    /** The language the user chose. */
    String getLanguage();

    /** How messages of a service account are received (1 or 2). */
    int getServiceRecMode(int aid);

    /** The base address of the app's REST servers. */
    String getHost();

    /** A boolean switch of the build by its name. */
    boolean buildConfigVBoolean(String key);

    long getAccessTokenUpdateTime();

    boolean isDebug();

    boolean isFullPathMode();

    String getServerPackageName();

    UserInfo getUserByUid(String uid);

    /** Hands the extra data of a web module's start (a String or JSONObject) to the plug-ins. */
    void createH5Extra(Object extra);

    void reportException(Throwable e);
}
