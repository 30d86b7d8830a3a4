package com.branoro.events;

/** A contact card was saved. */
public class VcardContactEvent {
}
