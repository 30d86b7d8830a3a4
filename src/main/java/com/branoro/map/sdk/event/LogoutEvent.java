package com.branoro.map.sdk.event;

/**
 * The user logged out: module screens and web processes close their session.
 */
public class LogoutEvent {
}
