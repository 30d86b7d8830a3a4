package com.branoro.commonui.event;

/** A session was read elsewhere: unread counts are refreshed. */
public class SessionUpdateReadEvent {
}
