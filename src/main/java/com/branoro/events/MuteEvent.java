package com.branoro.events;

/** A session's do-not-disturb setting changed. */
public class MuteEvent {
}
