package com.branoro.events;

/** A web page asks to show or hide the title bar. */
public class TitleBarEvent {
    /** Whether the title bar is shown. */
    public boolean show;

    public TitleBarEvent(boolean show) {
        this.show = show;
    }
}
