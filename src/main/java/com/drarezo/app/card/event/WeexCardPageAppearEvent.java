package com.drarezo.app.card.event;

/** The workplace became visible or hidden. */
public class WeexCardPageAppearEvent {
    private final boolean visible;

    public WeexCardPageAppearEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
