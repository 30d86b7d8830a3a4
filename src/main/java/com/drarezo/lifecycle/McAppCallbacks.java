package com.drarezo.lifecycle;

/** Hears the app as a whole start up and go to the foreground or background. */
public interface McAppCallbacks {

    /** Once, when the callbacks are registered in the starting process. */
    void onAppStartup();

    /** The first activity became visible again; the time spent in the background. */
    void onAppForeground(long sessionTimeMillis);

    /** The last visible activity stopped; the time spent in the foreground. */
    void onAppBackground(long sessionTimeMillis);
}
