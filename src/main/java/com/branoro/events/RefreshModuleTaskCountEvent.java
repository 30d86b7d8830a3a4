package com.branoro.events;

/** A module's task count (badge) should be refreshed. */
public class RefreshModuleTaskCountEvent {
    private final String identifier;

    public RefreshModuleTaskCountEvent(String identifier) {
        this.identifier = identifier;
    }

    /** The module whose badge count should be fetched again. */
    public String getIdentifier() {
        return identifier;
    }
}
