package com.branoro.events;

/** The phone's time zone changed. */
public class TimeZoneChangeEvent {
}
