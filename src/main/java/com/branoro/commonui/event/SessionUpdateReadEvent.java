package com.branoro.commonui.event;

/** A session was read elsewhere: its unread count is refreshed. */
public class SessionUpdateReadEvent {
    public final String sid;

    public SessionUpdateReadEvent(String sid) {
        this.sid = sid;
    }
}
