package com.branoro.event;

/** The sign-in server's list of file servers arrived. */
public class MucServerListOkEvent {
}
