package com.branoro.events;

/** The user signed in (to the shared modules). */
public class LoginEventMc {
}
