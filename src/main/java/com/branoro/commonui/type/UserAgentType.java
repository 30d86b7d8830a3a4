package com.branoro.commonui.type;

/** The source a web module was opened from, added to the web view's user agent. */
public enum UserAgentType {
    AppStore,
    FOUND,
    IMPush,
    ServiceNo
}
