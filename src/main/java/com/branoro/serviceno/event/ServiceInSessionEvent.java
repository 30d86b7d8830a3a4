package com.branoro.serviceno.event;

/** A service account's chat was opened or left: its session's unread count is cleared. */
public class ServiceInSessionEvent {
    private final int sid;
    private final boolean in;

    public ServiceInSessionEvent(int sid, boolean in) {
        this.sid = sid;
        this.in = in;
    }

    public int getSid() {
        return sid;
    }

    public boolean isIn() {
        return in;
    }
}
