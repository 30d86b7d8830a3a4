package com.branoro.serviceno.event;

/** Asks the sessions to change how a service account's messages are received (muted or not). */
public class ServiceRecModeChangeRequestEvent {
    private final int sid;
    private final boolean mute;

    public ServiceRecModeChangeRequestEvent(int sid, boolean mute) {
        this.sid = sid;
        this.mute = mute;
    }

    public int getSid() {
        return sid;
    }

    public boolean isMute() {
        return mute;
    }
}
