package com.branoro.commonui.event;

/** The wallet token is being renewed. */
public class WTokenStartEvent {
}
