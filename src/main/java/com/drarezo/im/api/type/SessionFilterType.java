package com.drarezo.im.api.type;

/**
 * Filters of the conversation list.
 */
public enum SessionFilterType {
    ALL, UNREAD, GROUP, SERVICE_NO
}
