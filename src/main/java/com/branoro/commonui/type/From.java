package com.branoro.commonui.type;

/** Where a web page is opened from, which decides its title bar. */
public enum From {
    MAIN,
    WEB,
    WEB_NO_TITLE,
    IM
}
