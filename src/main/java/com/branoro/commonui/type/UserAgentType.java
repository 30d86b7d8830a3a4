package com.branoro.commonui.type;

/** The source a web module was opened from, added to the web view's user agent. */
public enum UserAgentType {
    AppStore,
    FOUND,
    IMPush,
    ServiceNo;

    /** The pattern added to the user agent; its two %s take the app version and the language. */
    public String getAgent() {
        return " Connect/%s " + name() + " Language/%s";
    }
}
