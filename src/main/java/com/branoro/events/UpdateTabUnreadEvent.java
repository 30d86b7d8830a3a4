package com.branoro.events;

/** The unread badge of a main-screen tab changed. */
public class UpdateTabUnreadEvent {
    private final int index;
    private final String unread;

    public UpdateTabUnreadEvent(int index, String unread) {
        this.index = index;
        this.unread = unread;
    }

    public int getIndex() {
        return index;
    }

    public String getUnread() {
        return unread;
    }
}
