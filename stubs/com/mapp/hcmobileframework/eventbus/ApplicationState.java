/* Stand-in for an event of the host mobile framework (com.mapp.hcmobileframework) that the meeting module posts on EventBus. */
package com.mapp.hcmobileframework.eventbus;

/**
 * EventBus event: the app went to the foreground or the background.
 */
public class ApplicationState {
    /**
     * Where the app is.
     */
    public enum State {
        FOREGROUND,
        BACKGROUND
    }

    private final State state;

    public ApplicationState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
