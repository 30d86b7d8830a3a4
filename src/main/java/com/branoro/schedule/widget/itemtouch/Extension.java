package com.branoro.schedule.widget.itemtouch;

/** A row that a swipe opens to show its actions, as wide as getActionWidth(). */
public interface Extension {
    float getActionWidth();
}
