package com.branoro.events;

/** How messages of a service account are received changed. */
public class RecModeChangeEvent {
}
