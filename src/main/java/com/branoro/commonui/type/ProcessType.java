package com.branoro.commonui.type;

/** The app's processes: the main one and the ":tools" process of the web modules. */
public enum ProcessType {
    MAIN,
    TOOLS
}
