package com.branoro.events;

/** The theme changed: screens redraw. */
public class RefreshThemeEventMc {
}
