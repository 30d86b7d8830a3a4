/*
 * An immutable progress report: a percentage and a description, both set once in the constructor.
 */
package com.branoro.events;

/** Progress of the organisation (contacts) sync. */
public class SyncOrganizationEvent {
    private final int progress;
    private final String description;

    public SyncOrganizationEvent(int progress, String description) {
        this.progress = progress;
        this.description = description;
    }

    /** Percent done, 0..100. */
    public int getProgress() {
        return progress;
    }

    public String getDescription() {
        return description;
    }
}
