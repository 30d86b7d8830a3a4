package com.branoro.events;

/** The user's extended profile should be loaded again. */
public class RefreshExtInfoEvent {
}
