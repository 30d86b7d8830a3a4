package com.branoro.events;

/** An assistant's session was removed: its screens close. */
public class AidSessionRemoveEvent {
    /** The type of assistant whose session was removed. */
    public int aidType;

    public AidSessionRemoveEvent(int aidType) {
        this.aidType = aidType;
    }
}
