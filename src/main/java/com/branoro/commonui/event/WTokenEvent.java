package com.branoro.commonui.event;

/** The wallet token was renewed. */
public class WTokenEvent {
}
