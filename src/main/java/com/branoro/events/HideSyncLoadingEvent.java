/*
 * Carries a progress value and a description with the request to close; both are fixed when the
 * event is built.
 */
package com.branoro.events;

/** The organisation sync ended: its progress screen closes. */
public class HideSyncLoadingEvent {
    private final int progress;
    private final String description;

    public HideSyncLoadingEvent(int progress, String description) {
        this.progress = progress;
        this.description = description;
    }

    public int getProgress() {
        return progress;
    }

    public String getDescription() {
        return description;
    }
}
