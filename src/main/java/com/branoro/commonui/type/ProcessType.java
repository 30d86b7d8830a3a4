package com.branoro.commonui.type;

/** The app's processes: the main one and the ":tools" process of the web modules. */
public enum ProcessType {
    MAIN(""),
    TOOLS(":tools");

    private final String suffix;

    ProcessType(String suffix) {
        this.suffix = suffix;
    }

    /** The suffix of the process name after the package name ("" for the main process). */
    public String getProcessName() {
        return suffix;
    }
}
