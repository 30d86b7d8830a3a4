package com.branoro.events;

/** Result of the sign-in at the sign-in server. */
public class McLoginEvent {
    private final boolean success;

    private McLoginEvent(boolean success) {
        this.success = success;
    }

    public static McLoginEvent success() {
        return new McLoginEvent(true);
    }

    public boolean isSuccess() {
        return success;
    }
}
