package com.drarezo.push.events;

/**
 * Result of the Xiaomi push registration: whether it worked and the registration id it gave.
 */
public class MiRegisterEvent {
    private final boolean success;
    private final String regId;

    public MiRegisterEvent(boolean success, String regId) {
        this.success = success;
        this.regId = regId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRegId() {
        return regId;
    }
}
