package com.branoro.type;

/** How the main screen was reached. */
public enum MainFromType {
    LOGIN,
    NOTIFICATION,
    GUIDE,
    SPLASH
}
