package com.branoro.events;

/** The network changed. */
public class ConnectionChangeEvent {
    private final int type;

    public ConnectionChangeEvent(int type) {
        this.type = type;
    }

    /** The ConnectivityManager type of the new network; -1 when there is none. */
    public int getType() {
        return type;
    }
}
