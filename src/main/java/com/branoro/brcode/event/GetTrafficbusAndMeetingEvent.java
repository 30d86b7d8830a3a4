package com.branoro.brcode.event;

/**
 * A scanned shuttle-bus or meeting check-in code, for the screen that asked for it.
 */
public class GetTrafficbusAndMeetingEvent {
    private final String result;

    public GetTrafficbusAndMeetingEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
