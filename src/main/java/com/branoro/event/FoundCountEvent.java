package com.branoro.event;

/** The unread count of the Found tab. */
public class FoundCountEvent {
    private final int count;

    public FoundCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
