package com.branoro.event;

/** The state of a video meeting changed. */
public class ConferenceStatusRefreshEvent {
}
