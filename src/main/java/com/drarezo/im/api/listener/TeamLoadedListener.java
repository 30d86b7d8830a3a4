package com.drarezo.im.api.listener;

/** Told when loading the user's groups after login failed. */
public interface TeamLoadedListener {
    void failed();
}
