package com.branoro.events;

/** The main screen's bottom bar should be refreshed. */
public class BottomBarEvent {
}
