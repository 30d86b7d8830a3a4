package com.branoro.model;

/** A row of the developer menu: its title and what a tap on it does. */
public class DeveloperModeAction {
    private final String name;
    private final Runnable action;

    public DeveloperModeAction(String name, Runnable action) {
        this.name = name;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    /** Does what the row stands for. */
    public void run() {
        action.run();
    }
}
