package com.drarezo.im.api.listener;

/** Told when the user's desktop client goes on or off line. */
public interface OnlineStatusListener {
    void pcChange(boolean isOnline);
}
