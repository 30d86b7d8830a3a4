package com.branoro.serviceno.event;

/** A service account's menu or card asks the app to open the module with this identifier. */
public class ServiceOpenIdentifierEvent {
    private final String identifier;
    private final String extra;

    public ServiceOpenIdentifierEvent(String identifier, String extra) {
        this.identifier = identifier;
        this.extra = extra;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getExtra() {
        return extra;
    }
}
